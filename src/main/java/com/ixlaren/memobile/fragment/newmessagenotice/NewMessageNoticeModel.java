/*
 * Model of the notice screen; it adds nothing to BaseModel and holds no state of its own.
 */
package com.ixlaren.memobile.fragment.newmessagenotice;

import com.ixlaren.memobile.base.BaseModel;

public class NewMessageNoticeModel extends BaseModel implements NewMessageNoticeContract.INewMessageNoticeModel {

    public NewMessageNoticeModel() {
    }
}
