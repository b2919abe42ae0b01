/*
 * Turns the org-structure JSON tree into models. parseOrganInfo splits each OrganInfo's raw JSON
 * children into nested department OrganInfo objects and User entries, recursing into departments.
 * transform then maps that tree into Organ objects, so parsing must come first for users and
 * sub-departments to be present. md5 is cleared on any node whose level counter is not zero.
 */
package com.ixlaren.addressBook.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixlaren.addressBook.model.Organ;
import com.ixlaren.addressBook.model.OrganInfo;
import com.ixlaren.addressBook.model.OrganType;
import com.ixlaren.addressBook.model.User;
import com.ixlaren.common.Strings;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.common.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Desc 整体架构json对象的解析和转换
 */

public class OrganInfoUtils {

    /**
     * listLevel 1 keeps the root md5 (level 0); any other value clears it.
     */
    public static void parseOrganInfo(OrganInfo info, int listLevel) {
        md5SafeOrganInfo(info, listLevel == 1 ? 0 : 1);
    }

    /**
     * The counter grows before each department child, so every nested department gets a non-zero
     * level and loses its md5; e.g. a root at 0 with two departments passes 1 and then 2.
     */
    private static void md5SafeOrganInfo(OrganInfo info, int md5ValidateLevel) {
        if (md5ValidateLevel != 0)
            info.setMd5("");
        List<JsonObject> children = info.getChildren();
        // With null or empty children, users and sub-departments are left as they were.
        if (children != null && !children.isEmpty()) {
            List<Pair<Integer, User>> uPairs = new ArrayList<>();
            List<OrganInfo> organInfoList = new ArrayList<>();
            for (JsonObject child : children) {
                JsonElement dele = child.get("department");
                JsonElement uele = child.get("user");
                // A child with a "department" key counts as a department even if it also has
                // "user".
                if (dele != null) {
                    OrganInfo organInfo = (OrganInfo) GsonUtils.toClass(child, OrganInfo.class);
                    if (organInfo != null) {
                        ++md5ValidateLevel;
                        md5SafeOrganInfo(organInfo, md5ValidateLevel);
                        organInfoList.add(organInfo);
                    }
                } else if (uele != null) {
                    User user = (User) GsonUtils.toClass(child, User.class);
                    if (user != null)
                        uPairs.add(new Pair<>(uPairs.size(), user));
                }
            }
            // The index is each user's position among user children, so the sort keeps the order
            // they appeared in.
            Collections.sort(uPairs, (o1, o2) -> o1.first - o2.first);
            List<User> users = new ArrayList<>();
            for (Pair<Integer, User> pair : uPairs) {
                users.add(pair.second);
            }
            info.setUsers(users);
            info.setOrganInfoList(organInfoList);
        }
    }

    public static Organ transform(OrganInfo organInfo) {
        Organ organ = new Organ();
        organ.setOrganId(organInfo.getDepartmentId());
        organ.setOwner(organInfo.getCorpId());

        String parentId = organInfo.getParentId();
        // A blank parent id marks the top-level enterprise; anything else is a department.
        if (Strings.isBlank(parentId))
            organ.setType(OrganType.Enterprise.getType());
        else
            organ.setType(OrganType.Department.getType());

        organ.setMod(organInfo.getMod());
        organ.setParentId(parentId);
        organ.setMd5(organInfo.getMd5());
        organ.setName(organInfo.getName());
        String sn = organInfo.getSn();
        // A null sn leaves order unset; a non-numeric sn throws NumberFormatException.
        if (sn != null)
            organ.setOrder(Integer.parseInt(sn));
        organ.setUsers(organInfo.getUsers());

        List<Organ> organList = new ArrayList<>();
        List<OrganInfo> infoList = organInfo.getOrganInfoList();
        if (infoList != null && !infoList.isEmpty()) {
            for (OrganInfo info : infoList) {
                Organ transform = transform(info);
                if (transform != null)
                    organList.add(transform);
            }
        }
        // Leaf nodes get an empty list, not null.
        organ.setChildren(organList);
        return organ;
    }
}
