/*
 * Builds a group avatar locally rather than fetching it. Each member's file is decoded at a square
 * size, with a generated default icon when there is no path or decoding fails. The bitmaps are
 * then composited by ImageManager, encoded as PNG and returned as a byte stream. getId joins each
 * member's file signature and user id into the cache key, so a changed file, member or member
 * order produces a different key.
 */
package com.ixlaren.memobile.image.glidemodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.ixlaren.memobile.image.ImageManager;
import com.ixlaren.memobile.image.SignatureUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明：
 * 加载Model，并将Model转换为InputStream
 * 实际加载方式归根为新生成图像，而非网络请求
 */

public class GroupIconStreamFetcher implements DataFetcher<InputStream> {

    private final Context context;
    private final List<LoadAvatarModel> loads;
    private final int width;
    private final int height;
    private final float dp;
    private StreamBitmapDecoder bitmapDecoder;

    public GroupIconStreamFetcher(Context context, List<LoadAvatarModel> loads, int width, int height) {
        this.context = context;
        this.loads = loads;
        this.width = width;
        this.height = height;
        this.dp = context.getResources().getDisplayMetrics().density;
        this.bitmapDecoder  = new StreamBitmapDecoder(context);
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        List<Bitmap> groupBitmaps = new ArrayList<>();
        // 使用真实头像
        int viewSize = Math.min(width, height);
        for (LoadAvatarModel avatar : loads) {
            // 字节流转位图对象
            Bitmap bitmap = null;
            // A null or empty path skips decoding and goes straight to the default icon.
            if (!TextUtils.isEmpty(avatar.getFilePath())) {
                File file = new File(avatar.getFilePath());
                InputStream in = null;
                try {
                    in = new FileInputStream(file);
                    // Any decode exception is swallowed and leaves bitmap null, which triggers the
                    // fallback below.
                    bitmap = bitmapDecoder.decode(in, viewSize, viewSize).get();
                } catch (Exception ignore) {
                } finally {
                    // The file stream is closed whatever the decode outcome, and errors on close
                    // are ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception ignore) {
                        }
                    }
                }
            }
            if (bitmap == null) {
                // 如果头像无法解码，使用默认头像
                bitmap = ImageManager.get().getDefaultUserIcon(avatar.getUserName(),
                        viewSize, false);
            }
            // The list keeps the order of loads, and that order is what drawGroupWithBitmaps
            // receives.
            groupBitmaps.add(bitmap);
        }
        Bitmap bitmap = ImageManager.get().drawGroupWithBitmaps(groupBitmaps,
                viewSize, false);
        return bitmap2InputStream(bitmap);
    }

    private InputStream bitmap2InputStream(Bitmap bm) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect; the encoded image is held fully
        // in memory as a byte array.
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return new ByteArrayInputStream(bos.toByteArray());
    }


    @Override
    public void cleanup() {
        // 不需要清理任何的内容
    }

    @Override
    public String getId() {
        // Example: two members with signatures s1 and s2 and ids u1 and u2 give "s1_u1s2_u2", with
        // no separator between members.
        StringBuilder sb = new StringBuilder();
        for (LoadAvatarModel avatar : loads) {
            sb.append(SignatureUtils.signature(avatar.getFilePath()));
            sb.append("_");
            sb.append(avatar.getUserId());
        }
        return sb.toString();
    }

    @Override
    public void cancel() {
    }
}
