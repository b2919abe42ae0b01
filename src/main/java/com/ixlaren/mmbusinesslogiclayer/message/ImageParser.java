/*
 * Builds and reads image message bodies on top of the attachment fields that RawParser provides.
 * buildSendContent starts from the map returned by build and adds the image's width and height
 * read from the file, a compress flag and a non-empty extension. transform and untransformed let
 * the parent handle the file fields, then move width and height between the map and an
 * ImageFileBean. Both session texts reuse one image label.
 */
package com.ixlaren.mmbusinesslogiclayer.message;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.ixlaren.message.model.Message;
import com.ixlaren.mmbusinesslogiclayer.mapper.SimpleMap;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ChatBean;
import com.ixlaren.mmbusinesslogiclayer.message.bean.ImageFileBean;
import com.ixlaren.mmbusinesslogiclayer.utils.ImgUtils;

import java.util.Map;

/**
 * 图片消息
 */

public class ImageParser extends RawParser<ImageFileBean> {

    /**
     * Key for the compress flag; its value is copied from the caller's params and is forced to
     * false for gif files.
     */
    public static final String COMPRESS = "compress";
    private static final String IMAGE_TYPE = "[图片]";

    //thumbnail
    public static final String THUMB_WIDTH = "thumbw";
    public static final String THUMB_HEIGHT = "thumbh";

    @Override
    public MsgType getMsgType() {
        return MsgType.IMG;
    }

    @Override
    public String buildSessionDisplay(Message message) {
        return displayGroupAndCallbackIfNeed(message, IMAGE_TYPE);
    }

    @Override
    public String buildDisplaySession(ChatBean chatBean) {
        return displayGroupAndCallbackIfNeed(chatBean,IMAGE_TYPE);
    }

    @Override
    public Map<String, Object> buildSendContent(SimpleMap params) {
        Map<String, Object> request = build(params);
        String filePath = params.getString(RAW_PATH);
        // The size is read from the path given in params, not from the request map.
        Pair<Integer,Integer> imgSize = ImgUtils.getImgSize(filePath);
        request.put(THUMB_WIDTH,imgSize.first);
        request.put(THUMB_HEIGHT,imgSize.second);
        request.put(COMPRESS, params.get(COMPRESS));
        String ext = (String) request.get(ATTACH_EXT);
        // build passes an empty default extension for images, so the extension can come back
        // empty. In that case it is worked out from the file here, with png as the fallback.
        if (TextUtils.isEmpty(ext)) {
            ext = ImgUtils.getImgExtension(filePath, "png");        //后缀为空时按png
        }
        request.put(ATTACH_EXT, ext);
        // The comparison is case-sensitive, so "GIF" does not match and keeps the caller's
        // compress value.
        boolean isGif = TextUtils.equals(ext,"gif");
        if (isGif){
            // For gif this overrides whatever compress value the caller passed in.
            request.put(COMPRESS, false);
        }
        return request;
    }

    @Override
    public ImageFileBean transform(@NonNull Map<String, Object> content) {
        SimpleMap body = new SimpleMap(content);
        ImageFileBean imageFileBean = super.transform(content);
        // Values come back through getDouble and are truncated to int, so 480.0 becomes 480.
        imageFileBean.setImgHeight((int) body.getDouble(THUMB_HEIGHT));
        imageFileBean.setImgWidth((int) body.getDouble(THUMB_WIDTH));
        return imageFileBean;
    }

    @Override
    public Map<String, Object> untransformed(@NonNull ImageFileBean bean) {
        // Mirrors transform: the parent's file fields plus the two size keys.
        Map<String, Object> request = super.untransformed(bean);
        request.put(THUMB_WIDTH, bean.getImgWidth());
        request.put(THUMB_HEIGHT, bean.getImgHeight());
        return request;
    }

    @Override
    protected ImageFileBean newInstance() {
        return new ImageFileBean();
    }
}
