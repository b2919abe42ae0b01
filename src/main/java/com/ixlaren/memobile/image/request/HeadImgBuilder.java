package com.ixlaren.memobile.image.request;

import android.widget.ImageView;

import com.ixlaren.mmbusinesslogiclayer.http.RequestOption;
import com.ixlaren.persistencelayer.image.callback.ImageRequestListener;

/**
 * 本地用于生成“多头像” 主键
 */
public abstract class HeadImgBuilder<T extends HeadImgBuilder> {
    protected String id, //根据该Id获取缓存图片信息
            name;//群名称，个人名字等
    protected boolean circle;//图片Bitmap是否转为圆形

    /**
     * All holds every flag (MEMORY, DISK and NETWORK) that GroupHeadImgRequest tests with
     * hasOption. The force option starts at NONE.
     */
    protected RequestOption
            //first env
            requestOption = RequestOption.newOption(RequestOption.All)
            //next env
            , forceRequestOption = RequestOption.newOption(RequestOption.NONE);

    protected ImageRequestListener listener;

    public T id(String id) {
        this.id = id;
        // This cast is unchecked. T must be the concrete builder class, so chained calls keep the
        // subclass type.
        return (T) this;
    }

    public T name(String name) {
        this.name = name;
        return (T) this;
    }

    public T circle(boolean circle) {
        this.circle = circle;
        return (T) this;
    }

    /**
     * 用于驱动本次请求的流转
     *
     * @param request {@link RequestOption#newOption(int)}
     * @return
     */
    public T requestOption(RequestOption request) {
        this.requestOption = request;
        return (T) this;
    }

    /**
     * 当{@link #requestOption}流转完毕，依然不满足条件时，强制驱动另一次请求的流转
     *
     * @param requestOption
     * @return
     */
    public T forceRequestOption(RequestOption requestOption) {
        this.forceRequestOption = requestOption;
        return (T) this;
    }

    /**
     * 设置监听器
     *
     * @param listener
     * @return
     */
    public T listener(ImageRequestListener listener) {
        this.listener = listener;
        return (T) this;
    }

    /**
     * 注意必须手动调用方可生效
     *
     * @param iv
     */
    public abstract void into(ImageView iv);
}
