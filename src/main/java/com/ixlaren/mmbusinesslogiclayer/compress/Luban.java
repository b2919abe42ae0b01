/*
 * Shrinks images in two steps. First, a power-of-two subsample on decode brings the image within a
 * pixel limit. Then it is re-encoded at a set quality, which in the custom gear is lowered step by
 * step until the bytes fit maxSize. Settings are gathered by chained setters into one builder and
 * read only when a launch method or observable runs, so they must be set before that. launch()
 * handles only the first file; the multi-file listener, asListObservable and compressAll handle
 * every file in order, and outputFile names each result.
 */
package com.ixlaren.mmbusinesslogiclayer.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;

/**
 * 图片压缩：按档位缩小尺寸并降低质量。
 * 档位3（默认）把长边缩到1280像素以内、质量60；档位4（自定义）按setMaxWidth/setMaxHeight限制尺寸，
 * 并逐步降低质量直到不超过setMaxSize（KB）。结果写到缓存目录（或指定的目标文件）
 */
public class Luban {
    public static final int THIRD_GEAR = 3;
    /**
     * Only CUSTOM_GEAR is tested. Any other gear value, THIRD_GEAR included, gets the 1280-pixel
     * and quality-60 limits.
     */
    public static final int CUSTOM_GEAR = 4;

    private static final String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final int THIRD_GEAR_MAX_SIDE = 1280;
    private static final int THIRD_GEAR_QUALITY = 60;

    /**
     * Holds every setting. The setters below write into it and return this for chaining.
     */
    private final LubanBuilder mBuilder;
    private final List<File> mFiles;
    private final File mTargetFile;

    private Luban(File cacheDir, List<File> files, File targetFile) {
        mBuilder = new LubanBuilder(cacheDir);
        mFiles = files;
        mTargetFile = targetFile;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(getCacheDir(context), Collections.singletonList(file), null);
    }

    public static Luban compress(Context context, List<File> files) {
        // The list is copied, so later changes to the caller's list do not change which files are
        // compressed.
        return new Luban(getCacheDir(context), new ArrayList<>(files), null);
    }

    /**
     * 压缩到指定的目标文件；目标是目录时，写到目录里一个新命名的文件
     */
    public static Luban compress(File file, File targetFile) {
        // With a directory target, no fixed file is set and results get generated names inside
        // that directory. Otherwise the file's parent directory serves for any generated names.
        if (targetFile.isDirectory()) {
            return new Luban(targetFile, Collections.singletonList(file), null);
        }
        return new Luban(targetFile.getParentFile(), Collections.singletonList(file), targetFile);
    }

    private static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), DEFAULT_DISK_CACHE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public Luban putGear(int gear) {
        mBuilder.gear = gear;
        return this;
    }

    /**
     * @param maxSize 最大文件大小（KB），只对自定义档位生效
     */
    public Luban setMaxSize(int maxSize) {
        mBuilder.maxSize = maxSize;
        return this;
    }

    public Luban setMaxWidth(int maxWidth) {
        mBuilder.maxWidth = maxWidth;
        return this;
    }

    public Luban setMaxHeight(int maxHeight) {
        mBuilder.maxHeight = maxHeight;
        return this;
    }

    public Luban setCompressFormat(Bitmap.CompressFormat compressFormat) {
        mBuilder.compressFormat = compressFormat;
        return this;
    }

    public Luban setFileName(String fileName) {
        mBuilder.fileName = fileName;
        return this;
    }

    /**
     * @param fileExtension 输出文件的后缀（不含点）
     */
    public Luban setFileExtension(String fileExtension) {
        mBuilder.fileExtension = fileExtension;
        return this;
    }

    /**
     * 同步压缩第一个文件
     */
    public File launch() throws IOException {
        // Files after the first are ignored. An empty list throws IndexOutOfBoundsException from
        // get(0).
        return compressOne(mFiles.get(0), 0);
    }

    /**
     * Runs entirely on the calling thread. Any Throwable reaches onError, including one thrown
     * inside onSuccess itself.
     */
    public void launch(OnCompressListener listener) {
        listener.onStart();
        try {
            listener.onSuccess(launch());
        } catch (Throwable e) {
            listener.onError(e);
        }
    }

    public void launch(OnMultiCompressListener listener) {
        listener.onStart();
        try {
            listener.onSuccess(compressAll());
        } catch (Throwable e) {
            listener.onError(e);
        }
    }

    public Observable<File> asObservable() {
        // fromCallable defers the work until subscription, and an IOException arrives through
        // onError. The thread is whatever the subscriber picks.
        return Observable.fromCallable(this::launch);
    }

    public Observable<List<File>> asListObservable() {
        return Observable.fromCallable(this::compressAll);
    }

    /**
     * Stops at the first failure. Files already written stay on disk, but the list is lost.
     */
    private List<File> compressAll() throws IOException {
        List<File> result = new ArrayList<>();
        for (int i = 0; i < mFiles.size(); i++) {
            result.add(compressOne(mFiles.get(i), i));
        }
        return result;
    }

    private File compressOne(File file, int index) throws IOException {
        if (file == null || !file.exists()) {
            throw new IOException("file to compress does not exist: " + file);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without loading pixels. For an
        // unreadable file they are -1, so the sample loop stops at 1 and the full decode below
        // returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;

        int maxWidth;
        int maxHeight;
        if (mBuilder.gear == CUSTOM_GEAR) {
            maxWidth = mBuilder.maxWidth;
            maxHeight = mBuilder.maxHeight;
        } else {
            maxWidth = THIRD_GEAR_MAX_SIDE;
            maxHeight = THIRD_GEAR_MAX_SIDE;
        }
        int sample = 1;
        // Doubles the sample until both sides fit, and a limit of 0 or less means no limit on that
        // side. For example, 4000x3000 with a 1280 limit gives 2000x1500 at sample 2, still too
        // wide, then 1000x750 at sample 4, which fits.
        while ((maxWidth > 0 && width / sample > maxWidth) || (maxHeight > 0 && height / sample > maxHeight)) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("file is not a decodable image: " + file);
        }

        int quality = mBuilder.gear == CUSTOM_GEAR ? 90 : THIRD_GEAR_QUALITY;
        // Encoding into memory lets the size be measured, and re-encoded, before anything touches
        // the disk.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(mBuilder.compressFormat, quality, out);
        if (mBuilder.gear == CUSTOM_GEAR && mBuilder.maxSize > 0) {
            // Drops quality 10 at a time, down to no lower than 10. For example, with maxSize 200,
            // each try is checked against 204800 bytes, and at most eight re-encodes (80 down to
            // 10) follow the first one at 90.
            while (out.size() > mBuilder.maxSize * 1024 && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(mBuilder.compressFormat, quality, out);
            }
        }
        // The encoded bytes are already held in out, so the bitmap's pixel memory can be freed
        // before writing.
        bitmap.recycle();

        File target = outputFile(file, index);
        FileOutputStream fos = new FileOutputStream(target);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
        return target;
    }

    /**
     * An explicit target file applies only to the first file (index 0). With a fileExtension set,
     * its extension is swapped: "photo.jpeg" with "webp" becomes "photo.webp".
     */
    private File outputFile(File source, int index) {
        if (mTargetFile != null && index == 0) {
            if (mBuilder.fileExtension == null) {
                return mTargetFile;
            }
            String name = mTargetFile.getName();
            int dot = name.lastIndexOf('.');
            String base = dot < 0 ? name : name.substring(0, dot);
            return new File(mTargetFile.getParentFile(), base + "." + mBuilder.fileExtension);
        }
        String ext = mBuilder.fileExtension != null ? mBuilder.fileExtension
                : (mBuilder.compressFormat == Bitmap.CompressFormat.PNG ? "png" : "jpg");
        // Named files get an index suffix after the first one: fileName "avatar" with index 2 and
        // PNG format gives "avatar_2.png". Unnamed files combine the current time, the index and
        // the source name's hash, so repeated runs do not overwrite one another.
        String base = mBuilder.fileName != null ? mBuilder.fileName + (index > 0 ? "_" + index : "")
                : System.currentTimeMillis() + "_" + index + "_" + source.getName().hashCode();
        File dir = mBuilder.cacheDir;
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, base + "." + ext);
    }
}
