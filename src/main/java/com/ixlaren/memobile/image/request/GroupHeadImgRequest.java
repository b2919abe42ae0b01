/*
 * Puts a group's avatar into an ImageView. loadImg gets the group's member avatars from
 * ImageInnerCache or, failing that, from GroupService through getHeaderAvatars, then shows either
 * a fixed bitmap or a composed default icon. In the second case loadWithModelPaths finds each
 * member's file in memory or on disk, as requestOption allows. It then loads the combined icon
 * through loadGroupIcon and asks the network for the missing members or for all of them.
 * Builder.into builds a request and loads at once.
 */
package com.ixlaren.memobile.image.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixlaren.addressBook.model.Group;
import com.ixlaren.addressBook.service.GroupService;
import com.ixlaren.memobile.image.AvatarView;
import com.ixlaren.memobile.image.DrawUtils;
import com.ixlaren.memobile.image.ImageInnerCache;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.image.glidemodule.AvatarModel;
import com.ixlaren.memobile.image.glidemodule.AvatarModelComparator;
import com.ixlaren.memobile.image.glidemodule.LoadAvatarModel;
import com.ixlaren.mmbusinesslogiclayer.MMClient;
import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.mmbusinesslogiclayer.http.loader.FileMappingCache;
import com.ixlaren.mmbusinesslogiclayer.message.ChatType;
import com.ixlaren.persistencelayer.image.option.ImageLoadOption;
import com.ixlaren.persistencelayer.image.transform.CropCircleTransformation;
import com.ixlaren.resource.model.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 群头像请求参数
 */

public class GroupHeadImgRequest extends AbsHeadImgRequest{

    private AvatarModelComparator comparator = new AvatarModelComparator();
    private GroupService groupService;
    public static class Builder extends HeadImgBuilder<Builder> {
        public Builder() {
        }

        @Override
        public void into(ImageView iv) {
            GroupHeadImgRequest request = new GroupHeadImgRequest(this);
            request.loadImg(iv);
        }
    }

    private GroupHeadImgRequest(Builder builder) {
        super(builder);
        groupService=MMClient.get().getJimInstance(GroupService.class);
    }

    @Override
    void loadImg(ImageView iv) {
        // The cache holds one list per group id. Null means there is no entry yet, while an empty
        // list marks a group with nothing to compose, such as a system group.
        List<AvatarModel> headerAvatarList = ImageInnerCache.getGroupHI(id);
        if (headerAvatarList == null) {
            Group group = groupService.get(id);
            if (group != null && group.isSystem()) {
                fixedGroupHeadImg(iv, ImageManager.get().getDefaultSystemGroupHeadBitmap());
                // Caching an empty list makes later calls skip groupService and fall through to
                // the empty-list check below, which shows the same system bitmap.
                ImageInnerCache.putGroupHIMapping(id, new ArrayList<>());
                //系统群组请勿走次流程
                return;
            }
            headerAvatarList = getHeaderAvatars(group);
            // Only non-empty lists are cached, so a group that is unknown or has no members is
            // looked up again on the next call.
            if(headerAvatarList != null && headerAvatarList.isEmpty() == false) {
                ImageInnerCache.putGroupHIMapping(id, headerAvatarList);
            }
        }

        if (headerAvatarList == null || headerAvatarList.size() == 0){
            fixedGroupHeadImg(iv, ImageManager.get().getDefaultSystemGroupHeadBitmap());
            return;
        }

        // When a default normal-group bitmap exists, it wins outright: members are never looked up
        // and no network request is made.
        Bitmap normalGroupBitmap = ImageManager.get().getDefaultNormalGroupHeadBitmap();
        if (normalGroupBitmap != null){
            //有默认图，则用默认图
            fixedGroupHeadImg(iv, normalGroupBitmap);
            return;
        }

        //没有默认图，则继续走默认逻辑
        Bitmap b = ImageManager.get().getGroupDefaultIcon(headerAvatarList, iv, circle);
        Drawable defaultDrawable = getImgDefaultDrawable(iv, id, b);
        iv.setImageDrawable(defaultDrawable);

        if (iv instanceof AvatarView) {
            List<String> userIds = new ArrayList<>();
            for (AvatarModel a : headerAvatarList) {
                userIds.add(a.getUserId());
            }
            ((AvatarView) iv).setMultipleFilter(id,name, userIds, ChatType.GROUP.getCode());
        }
        loadWithModelPaths(iv, defaultDrawable, headerAvatarList);
    }

    /**
     * Shows a fixed bitmap, cropped to a circle of the view's size when circle is set. It marks an
     * AvatarView with the group id alone and reports success with null arguments.
     */
    private void fixedGroupHeadImg(ImageView iv, Bitmap normalGroupBitmap) {
        Bitmap bitmap = normalGroupBitmap;
        if (circle){
            int imgSize = ImageManager.get().getImageSize(iv);
            bitmap = DrawUtils.get().cropCircle(normalGroupBitmap, imgSize,imgSize);
        }
        iv.setImageDrawable(getImgDefaultDrawable(iv,id, bitmap));
        if (iv instanceof AvatarView) {
            ((AvatarView) iv).setSingleFilter(id, ChatType.GROUP.getCode());
        }
        if (listener != null) {
            listener.onSuccess(null, null);
        }
    }

    /**
     * Every member goes into loadAvatarModelList, with a null path when no file was found.
     * isModelPathListEmpty stays true only if no member has a non-empty path. For example, with
     * three members of which two are on disk, the icon loads with two paths and the third member
     * waits in noCachePathModelList.
     */
    private void loadWithModelPaths(ImageView iv, Drawable defaultDrawable, List<AvatarModel> modelList) {
        List<LoadAvatarModel> loadAvatarModelList = new ArrayList<>();
        List<AvatarModel> noCachePathModelList = new ArrayList<>();
        boolean isModelPathListEmpty = true;
        for (AvatarModel avatarModel : modelList) {
            String userId = avatarModel.getUserId();
            String path = null;
            // Memory is tried first, and disk only when memory gave nothing. A disk hit is stored
            // in FileMappingCache, so the next lookup for this user stops at memory.
            if (requestOption.hasOption(RequestOption.MEMORY)) {
                path = FileMappingCache.getFilePath(userId);
            }
            if (path == null) {
                if (requestOption.hasOption(RequestOption.DISK)) {
                    Resource resource = decodeFromDisk(userId);
                    if (resource != null) {
                        path = resource.getFile().getAbsolutePath();
                        FileMappingCache.putFileMapping(userId, path);
                    }
                }
            }
            String name = avatarModel.getUserName();
            if (TextUtils.isEmpty(path) == false) {
                isModelPathListEmpty = false;
            } else {
                noCachePathModelList.add(avatarModel);
            }
            loadAvatarModelList.add(new LoadAvatarModel(userId, name, path));
        }
        // The combined icon is loaded only when at least one member has a file; otherwise the
        // placeholder set in loadImg stays in the view.
        if (!isModelPathListEmpty) {
            loadGroupIcon(iv, loadAvatarModelList, defaultDrawable);
        }

        if (requestOption.hasOption(RequestOption.NETWORK)) {
            RequestOption requestOp = forceRequestOption.forceNextOption(RequestOption.MEMORY, RequestOption.DISK);
            
            // If forceNextOption yields no option, only members without a local file are
            // requested, one call each. If it yields an option, every member is requested again,
            // found locally or not. With no uncached members and no forced option, nothing is
            // requested.
            if (!noCachePathModelList.isEmpty() && requestOp.isNone()) {
                //可以从远端获取，且经过本地缓存无法命中时，只手动请求”无缓存“的图片即可
                //复用用户头像的请求流程
                for (AvatarModel request : noCachePathModelList) {
                    requestAndPostEvent(requestOption, request.getUserId(), request.getUserName(), ChatType.GROUP, listener);
                }

            } else if (!requestOp.isNone()) {
                //立即需要从远端拉取图片，则需要全部重新请求一次
                for (AvatarModel request : modelList) {
                    requestAndPostEvent(requestOption, request.getUserId(), request.getUserName(), ChatType.GROUP, listener);
                }

            }
        } else {
            // Without the network, the listener gets an InvalidateCacheException only when no
            // member had a file; a partial hit raises no error here.
            if (isModelPathListEmpty) {
                if (listener != null) {
                    listener.onError(new InvalidateCacheException(requestOption));
                }
            }
        }
    }

    /**
     * 获取用于拼接群组头像的4个人
     * @param group
     * @return
     */
    @Nullable
    public static List<AvatarModel> getHeaderAvatars(Group group) {
        // Returns null for a null group or one with neither members nor heads, and an empty list
        // for a system group. Otherwise it returns the first four entries, taking heads only when
        // members is null or empty; for example, six members give members one to four in list
        // order.
        List<AvatarModel> list = null;
        if (group != null){
            if (group.isSystem()) {
                list = new ArrayList<>();
            } else {
                List<Group.GroupMember> members = group.getMembers();
                if (members == null || members.isEmpty()) {
                    members = group.getHeads();
                }

                if (members != null && !members.isEmpty()) {
                    list = new ArrayList<>();
                    for (Group.GroupMember member : members) {
                        if (list.size() < 4) {
                            list.add(new AvatarModel(member.getUserId(), member.getName()));
                        }
                    }
                }
            }
        }

        return list;
    }

    /**
     * Uses the app context from MMClient and no disk cache for the combined result. The list is
     * sorted in place with comparator first, so member order in the icon follows that comparator.
     */
    private void loadGroupIcon(ImageView imageView, List<LoadAvatarModel> loadAvatarModelList, Drawable defaultDrawable) {
        Context context = MMClient.get().app();
        ImageLoadOption.Builder builder = new ImageLoadOption.Builder()
                .listener(listener)
                .placeDrawable(defaultDrawable)
                .diskCacheStrategy(ImageLoadOption.DiskCache.NONE);
        if (circle){
            builder.transform(new CropCircleTransformation(context));
        }
        Collections.sort(loadAvatarModelList, comparator);
        ImageManager.get().image().load(loadAvatarModelList, imageView, builder.build(), context);
    }

}
