/*
 * Provider contract for loading a user or group avatar into an ImageView, with the avatar kind
 * chosen by a VoipType and an optional circular crop.
 */
package com.ixlaren.memobile.image;

import android.widget.ImageView;

import com.ixlaren.memobile.NamedUser;
import com.ixlaren.memobile.mm.VoipType;
import com.ixlaren.xrouter.template.XProvider;

import org.jetbrains.annotations.NotNull;

/**
 * 按头像类型加载不同样式头像
 */
public interface TypedImageService extends XProvider {
    void loadUserHeadImg(@NotNull ImageView imageView, @NotNull NamedUser namedUser,
                         @NotNull VoipType voipType, boolean circleTransform);
}
