/*
 * Glide module that registers the group icon loader factory so list models load as InputStreams;
 * applyOptions leaves the builder defaults unchanged.
 */
package com.ixlaren.memobile.image.glidemodule;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;
import java.util.List;

public class GroupIconModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // 注册群头像加载器，List.class 需转换为带泛型的 Class
        Class<List<LoadAvatarModel>> clazz = (Class) List.class;
        // A class literal cannot carry a generic type, so the raw List class is cast; Glide
        // therefore keys this registration on the erased List type.
        glide.register(clazz, InputStream.class, new GroupIconLoader.Factory());
    }
}
