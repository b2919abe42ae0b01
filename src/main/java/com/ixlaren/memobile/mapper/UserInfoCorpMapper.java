/*
 * Groups a user's positions by corporation and produces one UserInfoCorp per corporation, with its
 * departments and duties joined by commas. The entrance list gives each corp id a display name,
 * and each position is matched to a corporation through its corp id. Positions whose corp has no
 * non-empty name are skipped, and an empty list is returned when either source list is null.
 */
package com.ixlaren.memobile.mapper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixlaren.addressBook.model.User;
import com.ixlaren.memobile.fragment.personinformation.bean.UserInfoCorp;
import com.ixlaren.mmbusinesslogiclayer.mapper.AbstractMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoCorpMapper extends AbstractMapper<User, List<UserInfoCorp>> {

    @Override
    public List<UserInfoCorp> transform(@NonNull User srcModel) {
        //企业名字
        List<User.Entrance> entranceList = srcModel.getEntrance();
        //部门
        List<User.Position> positionList = srcModel.getPosition();
        // If two entrances share a corp id, the later one's name overwrites the earlier.
        Map<String, String> corpsMap = new HashMap<>();
        List<UserInfoCorp> userInfoCorpList = new ArrayList<>();
        if (entranceList != null && positionList != null) {
            for (User.Entrance entrance : entranceList) {
//                    建立map
                corpsMap.put(entrance.getCorpId(), entrance.personalPriorName());
            }

            // Keyed by corporation name rather than id, so two corp ids with the same name merge
            // into one entry.
            Map<String, UserInfoCorp> infoMap = new HashMap<>();
            for (User.Position position : positionList) {
                String corpName = corpsMap.get(position.getCorpId());
                if (!TextUtils.isEmpty(corpName)) {
                    String department = position.getName();
                    String dutys = position.getPosition();
                    // The first position seen for a corporation seeds the entry, and later ones
                    // append any department or duty not already listed.
                    UserInfoCorp userInfoCorp = infoMap.get(corpName);
                    if (userInfoCorp == null) {
                        userInfoCorp = new UserInfoCorp();
                        userInfoCorp.setPosition(dutys);
                        userInfoCorp.setDepartment(department);
                        userInfoCorp.setCorporation(corpName);
                    } else {
                        String pastDepartment = userInfoCorp.getDepartment();
                        String pastDuty = userInfoCorp.getPosition();
                        // This compares against each entry of the accumulated text, so "A", "B", "A"
                        // gives "A,B".
                        if (!containsEntry(pastDepartment, department)) {
                            pastDepartment = pastDepartment + "," + department;
                        }
                        if (!containsEntry(pastDuty, dutys)) {
                            pastDuty = pastDuty + "," + dutys;
                        }
                        userInfoCorp.setDepartment(pastDepartment);
                        userInfoCorp.setPosition(pastDuty);
                    }
                    infoMap.put(corpName, userInfoCorp);
                }
            }
            // HashMap.values() has no defined order, so the list order is not tied to the input
            // order.
            userInfoCorpList.addAll(infoMap.values());
        }
        return userInfoCorpList;
    }

    /**
     * TextUtils.equals treats two nulls as equal. The split uses limit -1, so trailing empty
     * entries are kept. For example, joined "A,B" contains "B" but not "C".
     */
    private static boolean containsEntry(String joined, String value) {
        if (TextUtils.equals(joined, value)) {
            return true;
        }
        if (joined == null || value == null) {
            return false;
        }
        for (String entry : joined.split(",", -1)) {
            if (entry.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
