/*
 * Orders AvatarModels by user id when both sides have one, otherwise by user name when both sides
 * have one, and otherwise treats them as equal.
 */
package com.ixlaren.memobile.image.glidemodule;

import android.support.annotation.NonNull;

import java.util.Comparator;

public class AvatarModelComparator implements Comparator<AvatarModel> {
    @Override
    public int compare(@NonNull AvatarModel lhs, @NonNull AvatarModel rhs) {
        String lUserId = lhs.getUserId();
        String rUserId = rhs.getUserId();
        String lUserName = lhs.getUserName();
        String rUserName = rhs.getUserName();
        // Example: ("a", null) against (null, "b") has neither both ids nor both names set, so the
        // result stays 0.
        int comparator = 0;
        if (lUserId != null && rUserId != null) {
            comparator = lUserId.compareTo(rUserId);
        } else if (lUserName != null && rUserName != null) {
            comparator = lUserName.compareTo(rUserName);
        }
        return comparator;
    }
}
