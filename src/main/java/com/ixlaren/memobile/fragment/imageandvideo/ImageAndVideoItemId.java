/*
 * String ids that tag the image and video switch rows.
 */
package com.ixlaren.memobile.fragment.imageandvideo;

class ImageAndVideoItemId {
    /**
     * 是否保存图片到系统相册id
     */
    final static String IMAGE_ID="image_id";
    /**
     * 视频是否保存到系统相册
     */
    final static String VIDEO_ID="video_id";
}
