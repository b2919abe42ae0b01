/*
 * Model with no members of its own beyond BaseModel; LogProducePresenter.initModel creates it.
 */
package com.ixlaren.memobile.activity.log_produce;

import com.ixlaren.memobile.base.BaseModel;

public class LogProduceModel extends BaseModel implements LogProduceContract.ILogProduceModel {

    public LogProduceModel(){

    }
}
