/*
 * Hands each request straight to the SpaceManager singleton on the caller's thread: listing chat
 * spaces, clearing its cache, and clearing the given chat spaces.
 */
package com.ixlaren.memobile.activity.clearstorage;

import com.ixlaren.memobile.base.BaseModel;
import com.ixlaren.memobile.fragment.spacemanagement.SpaceManager;
import com.ixlaren.memobile.fragment.spacemanagement.bean.ChatSpace;

import java.util.List;

public class ClearStorageModel extends BaseModel implements ClearStorageContract.IClearStorageModel {

    @Override
    public List<ChatSpace> buildClearStorageList() {
        return SpaceManager.get().getSpaceInfo();
    }

    @Override
    public void clearCacheOfClearStorageList() {
        SpaceManager.get().clearCache();
    }

    @Override
    public void clearStorage(List<ChatSpace> clearList) {
        SpaceManager.get().clearChatSpace(clearList);
    }
}
