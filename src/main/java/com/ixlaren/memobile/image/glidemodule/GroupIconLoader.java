/*
 * Glide model loader that turns a list of LoadAvatarModel entries into an InputStream by handing
 * each request, with its target size, to a new GroupIconStreamFetcher. The nested Factory builds a
 * loader from the context Glide supplies, and its teardown has nothing to release.
 */
package com.ixlaren.memobile.image.glidemodule;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.InputStream;
import java.util.List;

public class GroupIconLoader implements ModelLoader<List<LoadAvatarModel>, InputStream> {
    /**
     * Kept only to pass into each fetcher it creates.
     */
    private final Context context;

    public GroupIconLoader(Context context) {
        this.context = context;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(List<LoadAvatarModel> model, int width, int height) {
        return new GroupIconStreamFetcher(context, model, width, height);
    }

    /**
     * 头像Model工厂类
     * 生成具体的{@link ModelLoader}对象
     */
    public static class Factory implements ModelLoaderFactory<List<LoadAvatarModel>, InputStream> {
        @Override
        public ModelLoader<List<LoadAvatarModel>, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new GroupIconLoader(context);
        }

        @Override
        public void teardown() {

        }
    }
}
