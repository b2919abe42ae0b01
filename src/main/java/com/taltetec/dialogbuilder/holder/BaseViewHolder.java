package com.taltetec.dialogbuilder.holder;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltetec.dialogbuilder.bean.BaseBean;
import com.taltetec.dialogbuilder.util.ResourceUtils;

/**
 * 基础ViewHolder，根据实现不同的bindView方法将不同Bean类型渲染到不同View上
 *
 * @param <T> 实际数据类型
 * @param <V> 渲染View类型
 * @param <B> 数据Bean类型
 */
public abstract class BaseViewHolder<T, V extends View, B extends BaseBean<T>> extends RecyclerView.ViewHolder {

    /**
     * initView runs during the superclass constructor, before subclass field initializers and
     * constructor bodies.
     */
    BaseViewHolder(View itemView) {
        super(itemView);
        V realView = getItemView();
        initView(realView);
    }

    private V getItemView() {
        return (V) itemView;
    }

    /**
     * 绑定数据
     *
     * @param data 待绑定的数据
     */
    public void bind(BaseBean data) {
        // Unchecked cast: a bean of the wrong class fails with ClassCastException once the
        // subclass's bindView receives it.
        bindView((B) data, getItemView());
    }

    /**
     * 设置点击事件
     *
     * @param listener 点击事件
     */
    public void setClickListener(View.OnClickListener listener) {
        V realView = getItemView();
        // May be null, in which case no listener is set.
        View view = getClickableView(realView);
        if (null != view) {
            if (shouldSetClickable()) {
                ResourceUtils.setSelectableBackground(view);
            }
            view.setOnClickListener(listener);
            // setOnClickListener makes the view clickable even for a null listener. Clickable is
            // reset so the view stops consuming taps.
            if (listener == null) {
                view.setClickable(false);
            }
        }
    }

    abstract boolean shouldSetClickable();

    /**
     * 决定将点击事件设置在哪里
     *
     * @param realView 实际渲染View
     * @return 设置点击事件的View
     */
    @Nullable
    abstract View getClickableView(V realView);

    /**
     * 将不同的Bean渲染到不同的View上
     *
     * @param data     待渲染的数据
     * @param realView 渲染View
     */
    abstract void bindView(B data, V realView);

    /**
     * 初始化View
     *
     * @param realView 渲染View
     */
    abstract void initView(V realView);

}
