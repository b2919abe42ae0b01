/*
 * Converts an address book OrganUser into its OrganUserOrm row and back by copying id, user,
 * organ, owner, position, order and extras field by field. Unlike the organ transformer it touches
 * no services, and it cleans the extras map only on the way into the row form.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.OrganUser;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;

import java.util.Map;

public class OrganUserOrmTransformer extends AbstractTransformer<OrganUser, OrganUserOrm> {

    @Inject
    public OrganUserOrmTransformer(){}

    @Override
    public OrganUserOrm transform(@NonNull OrganUser organUser) {
        OrganUserOrm organUserOrm = new OrganUserOrm();
        organUserOrm.setId(organUser.getId());
        organUserOrm.setUserId(organUser.getUserId());
        organUserOrm.setOwnerId(organUser.getOwnerId());
        organUserOrm.setOrganId(organUser.getOrganId());
        organUserOrm.setPosition(organUser.getPosition());
        organUserOrm.setOrder(organUser.getOrder());
        Map<String,Object> extras = organUser.getExtras();
        // The cleaned map is the same reference later stored on organUserOrm and still held by
        // organUser.
        ExtrasCleanHelper.cleanUp(extras,OrganUser.class);
        organUserOrm.setExtras(extras);
        return organUserOrm;
    }

    @Override
    public OrganUser untransformed(@NonNull OrganUserOrm srcModel) {
        OrganUser organUser = new OrganUser();
        organUser.setId(srcModel.getId());
        organUser.setUserId(srcModel.getUserId());
        organUser.setOrganId(srcModel.getOrganId());
        organUser.setOwnerId(srcModel.getOwnerId());
        organUser.setPosition(srcModel.getPosition());
        organUser.setOrder(srcModel.getOrder());
        organUser.setExtras(srcModel.getExtras());
        return organUser;
    }
}
