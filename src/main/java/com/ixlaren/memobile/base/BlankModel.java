package com.ixlaren.memobile.base;

import com.ixlaren.memobile.base.interfaces.IBlankModel;

/**
 * The model of screens that have no data of their own (the placeholder model of a presenter).
 */
public class BlankModel extends BaseModel implements IBlankModel {
}
