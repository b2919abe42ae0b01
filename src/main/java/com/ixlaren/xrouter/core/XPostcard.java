/*
 * Carries one navigation request: the path and group inherited from XRouteMeta, an optional uri,
 * an extras Bundle filled through the with methods, and launch options such as flags, transition
 * animations and an options bundle. Setters return this so calls chain, Logic.completion fills in
 * destination, type and provider, and navigation hands the postcard itself to XRouter.get().
 */
package com.ixlaren.xrouter.core;

import android.net.Uri;
import android.os.Bundle;

import com.ixlaren.annotations.model.XRouteMeta;
import com.ixlaren.xrouter.launcher.XRouter;
import com.ixlaren.xrouter.template.XProvider;

/**
 * 一次路由:目标路径、分组、参数以及跳转选项;由Logic.completion补全目标信息
 */
public final class XPostcard extends XRouteMeta {

    private Uri uri;

    private Object tag;

    private Bundle extras;

    /**
     * Stays -1 unless withFlags sets it.
     */
    private int flags = -1;

    /**
     * 拦截器处理超时时间,秒
     */
    private int timeout = 300;

    /**
     * Set by Logic.completion for X_PROVIDER routes, and left null there when Warehouse has no
     * instance.
     */
    private XProvider xProvider;

    /**
     * Only ever switched on: nothing here sets it back to false once greenChannel() has run.
     */
    private boolean greenChannel;

    private Bundle optionsCompat;

    private int enterAnim;

    private int exitAnim;

    public XPostcard() {
        this(null, null);
    }

    public XPostcard(String path, String group) {
        this(path, group, null, null);
    }

    public XPostcard(String path, String group, Uri uri, Bundle bundle) {
        setPath(path);
        setGroup(group);
        this.uri = uri;
        // Extras are never null after construction, so the with methods can write without a check;
        // a bundle passed here is used as is, not copied.
        this.extras = bundle == null ? new Bundle() : bundle;
    }

    public Uri getUri() {
        return uri;
    }

    public XPostcard setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public XPostcard setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Bundle getExtras() {
        return extras;
    }

    public XPostcard with(Bundle bundle) {
        // A null bundle keeps the current extras, so values added earlier survive; a non-null one
        // replaces them entirely rather than merging.
        if (bundle != null) {
            extras = bundle;
        }
        return this;
    }

    public XPostcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public XPostcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public XPostcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public XPostcard withBoolean(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public XPostcard withFlags(int flag) {
        this.flags = flag;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public XPostcard setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public XProvider getXProvider() {
        return xProvider;
    }

    public XPostcard setXProvider(XProvider xProvider) {
        this.xProvider = xProvider;
        return this;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    /**
     * 跳过拦截器
     */
    public XPostcard greenChannel() {
        this.greenChannel = true;
        return this;
    }

    public Bundle getOptionsBundle() {
        return optionsCompat;
    }

    public XPostcard withOptionsCompat(Bundle options) {
        this.optionsCompat = options;
        return this;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public XPostcard withTransition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(android.content.Context context) {
        return navigation(context, null);
    }

    public Object navigation(android.content.Context context, XNavigationCallback callback) {
        // All navigation overloads end here, passing a null context and callback when the caller
        // omitted them.
        return XRouter.get().navigation(context, this, -1, callback);
    }

    @Override
    public String toString() {
        return "XPostcard{uri=" + uri + ", tag=" + tag + ", flags=" + flags + ", greenChannel=" + greenChannel + ", " + super.toString() + "}";
    }
}
