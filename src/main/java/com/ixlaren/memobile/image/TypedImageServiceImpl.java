/*
 * Implements the typed avatar service under its route path by delegating each request to
 * ImageManager; init needs no setup.
 */
package com.ixlaren.memobile.image;

import android.widget.ImageView;

import com.ixlaren.annotations.XRoute;
import com.ixlaren.memobile.NamedUser;
import com.ixlaren.memobile.mm.VoipType;
import com.ixlaren.message.model.ChatType;

import org.jetbrains.annotations.NotNull;

/**
 * 按头像类型加载不同样式头像
 */
@XRoute(path = "/image/service/typedImage")
public final class TypedImageServiceImpl implements TypedImageService {
    @Override
    public void init() {

    }

    /**
     * Only VoipType.USER maps to the user chat type code, and every other VoipType value is loaded
     * as a group avatar.
     */
    @Override
    public void loadUserHeadImg(@NotNull ImageView imageView, @NotNull NamedUser namedUser,
                                @NotNull VoipType voipType, boolean circleTransform) {
        //根据 voipType 区分用户与群组头像
        ImageManager.get().loadHeadImg(imageView, namedUser.getId(), namedUser.getName(),
                voipType == VoipType.USER ? ChatType.USER.getCode() : ChatType.GROUP.getCode(), circleTransform);
    }
}
