package com.ixlaren.memobile.push;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ixlaren.api.ActionListener;

/**
 * 推送接口
 */
public interface IPush {
    /**
     * 推送对外实施第一步（初始化）
     */
    void initialize();

    /**
     * 获取推送服务商，用于获取通道
     */
    String getChannel();

    /**
     * 绑定上下文
     */
    void attachBaseApplicationContext(Context context);

    /**
     * 注册推送
     *
     * @param actionListener 回调
     */
    void register(@Nullable ActionListener<Boolean> actionListener);


    /**
     * 反注册推送
     *
     * @param actionListener 回调
     */
    void unregister(@Nullable ActionListener<Boolean> actionListener);

    /**
     * 设置别名
     *
     * @param alias          别名
     * @param actionListener 回调
     */
    void setAlias(String alias, @Nullable ActionListener<Boolean> actionListener);

    /**
     * 取消设置别名
     *
     * @param alias          别名
     * @param actionListener 回调
     */
    void unsetAlias(String alias, @Nullable ActionListener<Boolean> actionListener);

    /**
     * 设置标签
     *
     * @param tag            标签
     * @param actionListener 回调
     */
    void setTag(String tag, @Nullable ActionListener<Boolean> actionListener);

    /**
     * 取消设置标签
     *
     * @param tag            标签
     * @param actionListener 回调
     */
    void unsetTag(String tag, @Nullable ActionListener<Boolean> actionListener);

    /**
     * 唤起推送服务
     */
    void resume();

    /**
     * 停止推送服务
     */
    void stop(@Nullable ActionListener<Boolean> actionListener);

    /**
     * 是否停止了推送服务
     */
    boolean isStopped();

}
