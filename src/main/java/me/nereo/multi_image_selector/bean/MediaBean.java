/*
 * Describes one media entry by local path, remote url, type and an arbitrary tag, with optional
 * crop info, edited-file path, QR code url and an original-size flag. The constructors chain down
 * to the five-argument one, filling the type with IMAGE and the tag and crop with null where they
 * are not given. Copies are shallow clones, and equality depends on whichever identifying field
 * both beans have.
 */
package me.nereo.multi_image_selector.bean;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 媒体数据
 */
public class MediaBean implements Serializable, Cloneable {

    private static final long serialVersionUID = -2378896182673362637L;
    @Retention(RetentionPolicy.SOURCE)
    private @interface MediaTypeDef {
    }

    //图片
    public static final String IMAGE = "image";
    //视频
    public static final String VIDEO = "video";
    //gif
    public static final String GIF = "gif";

    private String path; //本地地址
    private String url; //网络地址
    private String type; //类型

    /**
     * Any object; equals compares it only when both tags are non-null and of the same class.
     */
    private Object tag; //标签

    private CropInfo cropInfo;
    private String editPath;
    private String qrCodeUrl; //二维码

    private boolean original;//是否原图

    /**
     * Delegates to copy, a shallow Object.clone, so the copy shares its cropInfo and tag objects
     * with this bean.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public MediaBean() {
    }

    public MediaBean(@NonNull String path) {
        this(path, null);
    }

    /**
     * Type defaults to IMAGE here, in the path-only constructor and in the tag constructor.
     */
    public MediaBean(String path, String url) {
        this(path, url, IMAGE);
    }

    public MediaBean(String path, String url, @MediaTypeDef String type) {
        this(path, url, type, null);
    }

    public MediaBean(String path, String url, @NonNull Object tag) {
        this(path, url, IMAGE, tag);
    }

    public MediaBean(String path, String url, @MediaTypeDef String type, Object tag) {
        this(path, url, type, tag, null);
    }

    public MediaBean(String path, String url, @MediaTypeDef String type, Object tag, CropInfo cropInfo) {
        this.path = path;
        this.url = url;
        this.type = type;
        this.tag = tag;
        this.cropInfo = cropInfo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public CropInfo getCropInfo() {
        return cropInfo;
    }

    public void setCropInfo(CropInfo cropInfo) {
        this.cropInfo = cropInfo;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    /**
     * Checks fields in priority order and stops at the first one that both beans have non-empty.
     * Paths "a" and "b" give false even when the urls match. An empty path on either side moves
     * the check to url, then to tag. If nothing is shared the result is false, unless both
     * references are the same object.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof MediaBean)) {
            return false;
        }
        final MediaBean media = (MediaBean) obj;
        String path = media.getPath();
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(this.path)) {
            return path.equals(this.path);
        }
        String url = media.getUrl();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(this.url)) {
            return url.equals(this.url);
        }
        Object tag = media.getTag();
        if (tag != null && this.tag != null && tag.getClass() == this.tag.getClass()) {
            return tag.equals(this.tag);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // equals may match on path, url or tag depending on which are present, so only a
        // constant hash code is consistent with it.
        return 0;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String mQrCodeUrl) {
        this.qrCodeUrl = mQrCodeUrl;
    }

    /**
     * True only for a non-null, non-empty editPath.
     */
    public boolean hasEditPath() {
        return !TextUtils.isEmpty(editPath);
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String mEditPath) {
        this.editPath = mEditPath;
    }

    /**
     * Because the class implements Cloneable, super.clone does not throw here, and the fields are
     * copied without duplicating the objects they point to.
     */
    public MediaBean copy() {
        MediaBean copy = null;
        try {
            copy = (MediaBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copy;
    }

    @Override
    public String toString() {
        return "path:" + path + "\nurl:" + url + "\ntag:" + String.valueOf(tag);
    }
}
