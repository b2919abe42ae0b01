/*
 * Two process-wide static LRU caches. LOCAL_HI_MAP holds generated bitmaps under caller-chosen
 * keys. GROUP_CACHE holds, per group id, the member AvatarModel list that
 * GroupHeadImgRequest.getHeaderAvatars derives from a Group. The reset methods recompute that list
 * and store it, and avatarEqualsCache compares a fresh list with the cached one. Group methods
 * synchronize on the class; Java monitors are reentrant, so their nested calls to one another do
 * not block.
 */
package com.ixlaren.memobile.image;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.LruCache;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.memobile.image.glidemodule.AvatarModel;
import com.ixlaren.memobile.image.request.GroupHeadImgRequest;
import com.ixlaren.mmbusinesslogiclayer.MMClient;

import java.util.List;

public class ImageInnerCache {

    /**
     * One thirty-second of the maximum heap, in bytes: a 256 MB heap gives 8 MB.
     */
    private static final int HI_CACHE_SIZE = (int) (Runtime.getRuntime().maxMemory() / 32);
    /**
     * 图片缓存map，用户生成图标的本地缓存
     */
    private static final LruCache<String, Bitmap> LOCAL_HI_MAP = new LruCache<String, Bitmap>(HI_CACHE_SIZE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Sizes entries in bytes, so the limit is a byte budget: a 100×100 ARGB_8888 bitmap
            // counts as 40,000.
            return value.getByteCount();
        }
    };

    /**
     * Without a sizeOf override, the 100 counts entries, one per group id.
     */
    private static final LruCache<String, List<AvatarModel>> GROUP_CACHE = new LruCache<>(100);

    // -------------------------------------------------------
    //
    // TEXT_CACHE
    //
    // -------------------------------------------------------

    @Nullable
    public static Bitmap getTextHI(String cacheKey) {
        return LOCAL_HI_MAP.get(cacheKey);
    }

    public static void putTextHIMapping(String cacheKey, Bitmap bitmap) {
        LOCAL_HI_MAP.put(cacheKey, bitmap);
    }

    // -------------------------------------------------------
    //
    // GROUP_CACHE
    //
    // -------------------------------------------------------

    @Nullable
    public synchronized static List<AvatarModel> getGroupHI(String cacheKey) {
        return GROUP_CACHE.get(cacheKey);
    }

    public synchronized static void putGroupHIMapping(String cacheKey, List<AvatarModel> userIds) {
        GROUP_CACHE.put(cacheKey, userIds);
    }

    /**
     * Looks the group up through GroupService, then stores its member list. When getHeaderAvatars
     * returns null, it stores nothing, leaves any older entry in place and returns false.
     */
    public synchronized static boolean resetGroupHIMapping(String groupId) {
        GroupService service = MMClient.get().getJimInstance(GroupService.class);
        Group group = service.get(groupId);
        List<AvatarModel> avatars = GroupHeadImgRequest.getHeaderAvatars(group);
        if (avatars != null) {
            putGroupHIMapping(groupId, avatars);
        }
        return avatars != null;
    }

    /**
     * Same as the id form without the service lookup; it reads the key from group.getGroupId().
     */
    public synchronized static boolean resetGroupHIMapping(Group group) {
        List<AvatarModel> avatars = GroupHeadImgRequest.getHeaderAvatars(group);
        if (avatars != null) {
            putGroupHIMapping(group.getGroupId(), avatars);
        }
        return avatars != null;
    }

    /**
     * The comparison ignores order. Each cached model removes one equal element from the fresh
     * list, and the result is equal when nothing is left. A cache of [a, b, c] therefore matches a
     * fresh [a, b]. A null group, or only one side null, gives false; both null gives true.
     */
    public synchronized static boolean avatarEqualsCache(Group group) {
        if (group != null) {
            String groupId = group.getGroupId();
            List<AvatarModel> avatarCaches = getGroupHI(groupId);
            List<AvatarModel> avatarLocalList = GroupHeadImgRequest.getHeaderAvatars(group);
            if (avatarCaches == null && avatarLocalList == null) {
                return true;
            } else if (avatarLocalList != null && avatarCaches != null) {
                for (AvatarModel am : avatarCaches) {
                    avatarLocalList.remove(am);
                }
                return avatarLocalList.isEmpty();
            }
        }
        return false;
    }

    /**
     * Computes the list again after the comparison. It returns true only when it has stored a new
     * non-null list.
     */
    public synchronized static boolean resetIfNotEqualsCache(Group group) {
        if (!avatarEqualsCache(group)) {
            List<AvatarModel> avatars = GroupHeadImgRequest.getHeaderAvatars(group);
            if (avatars != null) {
                putGroupHIMapping(group.getGroupId(), avatars);
                return true;
            }
        }
        return false;
    }
}
