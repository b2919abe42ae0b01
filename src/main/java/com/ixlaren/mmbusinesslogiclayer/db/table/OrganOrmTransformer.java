/*
 * Converts between the address book Organ model and its OrganOrm row, and on the way saves or
 * loads the organ's users and child organs through the injected services. transform copies the
 * fields, saves users and children, cleans the extras map and returns the row object.
 * untransformed copies the fields back and fills in users and children down to a given depth. Both
 * directions call userService or organService, so injection must be complete before either runs.
 */
package com.ixlaren.mmbusinesslogiclayer.db.table;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.addressBook.service.OrganService;
import com.ixlaren.addressBook.service.UserService;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractTransformer;
import com.ixlaren.mmbusinesslogiclayer.mapper.ExtrasCleanHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganOrmTransformer extends AbstractTransformer<Organ,OrganOrm> {

    @Inject
    UserService userService;

    @Inject
    OrganService organService;

    @Inject
    public OrganOrmTransformer(){}

    @Override
    public OrganOrm transform(@NonNull Organ organ) {
        OrganOrm organOrm = new OrganOrm();
        organOrm.setId(organ.getId());
        organOrm.setParentId(organ.getParentId());
        organOrm.setOrganId(organ.getOrganId());
        organOrm.setOwnerId(organ.getOwner());
        organOrm.setType(organ.getType());
        organOrm.setName(organ.getName());
        organOrm.setMd5(organ.getMd5());
        organOrm.setOrder(organ.getOrder());
        organOrm.setMod(organ.getMod());
        // Saving is a side effect of conversion and happens before the caller stores the returned
        // OrganOrm itself.
        saveRelations(organ);
        Map<String,Object> extras = organ.getExtras();
        // The map passed to cleanUp is the same reference that is stored on organOrm and still
        // held by organ.
        ExtrasCleanHelper.cleanUp(extras,Organ.class);
        organOrm.setExtras(extras);
        return organOrm;
    }

    @Override
    public List<OrganOrm> transform(@NonNull List<Organ> organs) {
        return super.transform(organs);
    }

    @Override
    public Organ untransformed(@NonNull OrganOrm srcModel) {
        // Depth 1 gives the organ its own users and direct children. Each child is then visited
        // with level 0, which returns at once.
        return untransformed(srcModel, 1);
    }


    public List<Organ> untransformed(@NonNull List<OrganOrm> models, int level) {
        List<Organ> organs = new ArrayList<>();
        for (OrganOrm model : models) {
            Organ organ = untransformed(model, level);
            if (organ != null)
                organs.add(organ);
        }
        return organs;
    }

    public Organ untransformed(@NonNull OrganOrm srcModel,int level) {
        Organ organ = new Organ();
        organ.setId(srcModel.getId());
        organ.setParentId(srcModel.getParentId());
        // Parent is left null, so only parentId links upward.
        organ.setParent(null);
        organ.setOwner(srcModel.getOwnerId());
        organ.setOrganId(srcModel.getOrganId());
        organ.setType(srcModel.getType());
        organ.setName(srcModel.getName());
        organ.setMd5(srcModel.getMd5());
        organ.setOrder(srcModel.getOrder());
        organ.setMod(srcModel.getMod());
        restoreRelations(organ,level);
        organ.setExtras(srcModel.getExtras());
        return organ;
    }
    public void saveRelations(Organ organ) {
        List<User> users = organ.getUsers();
        // A null or empty users or children list skips the matching save call.
        if(users!=null&&!users.isEmpty()){
            userService.saveUserListBlowOrgan(organ,users);
        }
        List<Organ> children = organ.getChildren();
        if(children!=null&&!children.isEmpty()){
            organService.saveList(children);
        }
    }
    private void restoreRelations(Organ organ,int level) {
        String organId = organ.getOrganId();
        String ownerId = organ.getOwner();
        // Returns without setting users or children when the organ id is empty or the depth is
        // used up. For example, level 2 fills the organ and each child through restoreRelations,
        // and the grandchildren are visited with level 0 and left as listChildren returned them.
        if(TextUtils.isEmpty(organId)||level<=0)return;

        List<User> users = organService.listUser(organId, ownerId);
        organ.setUsers(users);

        // level is passed to listChildren as well as driving the recursion below.
        List<Organ> children = organService.listChildren(organId, ownerId, level);
        if(children!=null&&!children.isEmpty()){
            for (Organ child : children) {
                restoreRelations(child, level - 1);
            }
        }
        // children is set even when it is null or empty, replacing any list already on the organ.
        organ.setChildren(children);
    }
}
