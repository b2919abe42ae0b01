/*
 * Reuses GroupModel unchanged as the group-file-share model.
 */
package com.ixlaren.memobile.fragment.groupfileshare;

import com.ixlaren.memobile.fragment.address.group.GroupModel;

public class GroupFileShareModel extends GroupModel implements GroupFileShareContract.IGroupFileShareModel {
}
