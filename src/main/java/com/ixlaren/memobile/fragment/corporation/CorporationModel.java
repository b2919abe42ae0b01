/*
 * Model for the corporations screen; it adds nothing to the base model and declares no requests.
 */
package com.ixlaren.memobile.fragment.corporation;

import com.ixlaren.memobile.base.BaseModel;

public class CorporationModel extends BaseModel implements CorporationContract.ICorporationModel {
}
