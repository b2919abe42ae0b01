/*
 * Defines a two-way mapping between content Uris and Files, set up through an onCreate callback
 * that receives an MMContext. Either conversion may return null when it cannot map the input.
 */
package com.ixlaren.memobile.utils.mmps.interfaces;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixlaren.memobile.utils.mmps.templates.MMContext;

import java.io.File;

/**
 * MMPS的执行策略
 *
 */
public interface IMMPathStrategy {

    /**
     * No-op strategy: onCreate does nothing and both conversions always return null, so callers
     * get the failure result for every input.
     */
    IMMPathStrategy DEFAULT = new IMMPathStrategy() {
        @Override
        public void onCreate(@NonNull MMContext context) {

        }

        @Nullable
        @Override
        public File getFileForUri(@NonNull Uri uri) {
            return null;
        }

        @Nullable
        @Override
        public Uri getUriForFile(@NonNull File file) {
            return null;
        }
    };

    /**
     * 将一个uri类型转换成file类型
     *
     * @param uri 需要转换的uri类型
     * @return 如果转换成功，则返回File类型。失败则返回{@code null}
     */
    @Nullable
    File getFileForUri(@NonNull Uri uri);

    /**
     * 将一个File类型转换成uri类型
     *
     * @param file 需要转换的file类型
     * @return 如果转换成功，则返回Uri类型。失败则返回{@code null}
     */
    @Nullable
    Uri getUriForFile(@NonNull File file);

    /**
     * 初始化回调
     *
     * @param context MMPS的context
     */
    void onCreate(@NonNull MMContext context);
}
