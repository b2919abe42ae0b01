package me.nereo.multi_image_selector.util;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * ImageRectUtils 是专门用于获取图片在 ImageView 中实际显示矩形的工具类。
 * <p>
 * 主要功能：
 * 1. 计算并提供图片在 ImageView 中实际渲染区域的矩形（考虑缩放、平移等因素）
 * 2. 支持异步等待布局完成后获取矩形信息
 * 3. 根据宽高与图片尺寸计算缩放比例
 * <p>
 * 实现原理：
 * - 使用 ImageView 的 Matrix 矩阵来确定图片的缩放和平移变换
 * - 使用 ViewTreeObserver 的预绘制监听器确保在绘制前获取数据
 */
public class ImageRectUtils {

    /**
     * RectCallback 是一个接口回调，用于在获取到图片矩形信息后通知结果。
     */
    public interface RectCallback {
        /**
         * 当矩形信息就绪时调用
         * <p>
         * 在此方法中提供图片在 ImageView 中的实际矩形区域。
         * 如果图片尚未加载，rect 为 null。
         *
         * @param rect 图像矩形信息，可能为 null
         */
        void onRectReady(RectF rect);
    }

    /**
     * 异步获取图片矩形信息
     * <p>
     * 该方法通过 ViewTreeObserver 的 OnPreDrawListener 机制实现，
     * 在 ImageView 预绘制时检查图片是否已加载，最多等待 1 秒。
     * <p>
     * 实现机制：
     * 1. 添加 ViewTreeObserver.OnPreDrawListener 监听器
     * 2. 每次 ImageView 预绘制时检查图片是否已加载
     * 3. 图片加载完成或超时后删除监听器并回调结果
     *
     * @param imageView 目标 ImageView
     * @param callback  结果回调
     */
    public static void waitForImageRect(final ImageView imageView, final RectCallback callback) {
        // A null ImageView is ignored, and the callback is never called.
        if (imageView != null) {
            // 记录方法开始执行的时间，用于超时判断
            final long startTime = SystemClock.uptimeMillis();

            // 获取 ViewTreeObserver 并添加预绘制监听器
            final ViewTreeObserver observer = imageView.getViewTreeObserver();
            // The check runs only during pre-draw passes, so the callback fires during a later
            // draw and never directly from this method. If the view never draws, the callback is
            // never called.
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // 获取 ImageView 的 Drawable 对象
                    Drawable drawable = imageView.getDrawable();

                    // 检查图片是否已加载或超时（最多等待1秒）
                    if (drawable != null || (SystemClock.uptimeMillis() - startTime) > 1000) {
                        // 图片已加载或超时，移除监听器
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // 如果图片已加载，获取其矩形信息
                        RectF rect = null;
                        // On timeout with no drawable, the callback receives null.
                        if (drawable != null) {
                            rect = getImageRect(imageView);
                        }

                        // 回调结果
                        if (callback != null) {
                            callback.onRectReady(rect);
                        }

                        // 允许继续绘制
                        return true;
                    }

                    // 继续等待图片加载，跳过本次绘制
                    return false;
                }
            });
        }
    }

    /**
     * 计算图片在 ImageView 中渲染的实际矩形区域
     * <p>
     * 计算方法：
     * 1. 从 ImageView 获取图片的原始尺寸和当前的 Matrix 变换矩阵
     * 2. 取出 Matrix 中的缩放系数和偏移量
     * 3. 根据原始尺寸、缩放系数和偏移量计算图片实际显示的矩形区域
     * <p>
     * 注意事项：
     * - 此方法返回的是图片在 ImageView 坐标系中的位置
     *
     * @param imageView 目标 ImageView
     * @return 图片在 ImageView 中渲染的实际矩形区域；没有 Drawable 时返回 null
     */
    public static RectF getImageRect(ImageView imageView) {
        // 创建结果矩形对象
        RectF result = new RectF();

        // 获取 ImageView 中的 Drawable对象
        Drawable d = imageView.getDrawable();

        if (d == null) {
            // 如果 Drawable 为空，则返回 null
            return null;
        }

        // 获取 Drawable 的原始边界（即图片的原始尺寸）
        Rect bounds = d.getBounds();

        // 获取 ImageView 当前的图像变换矩阵
        Matrix matrix = imageView.getImageMatrix();

        // 创建浮点数组来存储矩阵中的变换参数
        float[] mValues = new float[9];
        // Only the scale and translation entries are read, and skew and perspective are ignored.
        // The rect is exact only for matrices without skew or perspective. Example: bounds
        // 400x300, scale 2 and translation (40, 60) give (40, 60, 840, 660).
        matrix.getValues(mValues);
        // Matrix中各位置的含义：
        // [0] X轴缩放比例
        // [1] X轴倾斜度
        // [2] X轴平移距离
        // [3] Y轴倾斜度
        // [4] Y轴缩放比例
        // [5] Y轴平移距离
        // [6] X方向透视变换参数
        // [7] Y方向透视变换参数
        // [8] 透视缩放参数

        // 根据变换矩阵和原始尺寸计算图片在 ImageView 中的实际显示矩形
        // 计算左边界：X轴平移距离
        result.left = mValues[2];

        // 计算右边界：X轴平移距离 + 缩放后的宽度
        result.right = result.left + bounds.width() * mValues[Matrix.MSCALE_X];

        // 计算上边界：Y轴平移距离
        result.top = mValues[5];

        // 计算下边界：Y轴平移距离 + 缩放后的高度
        result.bottom = result.top + bounds.height() * mValues[Matrix.MSCALE_Y];

        return result;
    }

    /**
     * 根据宽高与图片尺寸计算缩放比例
     * <p>
     * 图片为正方形时按宽高中较小的一边计算；
     * 否则按图片较长的一边计算。
     *
     * @param width       宽度
     * @param height      高度
     * @param imageWidth  图片宽度
     * @param imageHeight 图片高度
     * @return 计算得出的缩放比例
     */
    public static float calculateScale(float width, float height, float imageWidth, float imageHeight) {
        // Example with width 1080 and height 1920: a 100x100 image gives 10.8 from the smaller
        // side, and a 400x200 image gives 2.7 from its width. A non-square image is scaled by its
        // long side alone, so its other side may exceed the given bound. A zero image size yields
        // infinity or NaN, not an exception.
        if (imageWidth == imageHeight) {
            // 图片是正方形时，根据宽高中较小的一边决定比例
            if (width > height) {
                // 高度较小，按高度计算
                return height / imageHeight;
            } else if (width < height) {
                // 宽度较小，按宽度计算
                return width / imageWidth;
            } else {
                // 宽高相等时，按宽度计算
                return width / imageWidth;
            }
        } else {
            // 图片是长方形时，根据图片较长的一边计算
            if (imageWidth > imageHeight) {
                // 图片宽度大于高度时，按宽度计算
                return width / imageWidth;
            } else {
                // 图片高度大于宽度时，按高度计算
                return height / imageHeight;
            }
        }
    }
}
