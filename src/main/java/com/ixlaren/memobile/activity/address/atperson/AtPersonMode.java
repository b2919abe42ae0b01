/*
 * Empty model for the member-pick screen; behavior comes from BaseModel.
 */
package com.ixlaren.memobile.activity.address.atperson;

import com.ixlaren.memobile.base.BaseModel;

public class AtPersonMode extends BaseModel implements IAtPersonMode {
}
