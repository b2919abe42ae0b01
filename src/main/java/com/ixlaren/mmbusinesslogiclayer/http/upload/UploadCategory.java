/*
 * Base for the upload descriptions. It pairs a fixed target category with the object sent to the
 * server and a per-upload UploadContext. Subclasses supply the category and build the interaction
 * object, and callers adjust either object through the chaining initializer methods before handing
 * the category on.
 */
package com.ixlaren.mmbusinesslogiclayer.http.upload;

import com.ixlaren.api.Initializer;
import com.ixlaren.resource.model.UploadContext;

/**
 * 上传类别：描述一次上传的目标服务器（普通地址、IM、CA）、交互对象（请求参数）及上传上下文
 *
 * @param <T> 与服务器交互的对象类型
 */
public abstract class UploadCategory<T> {

    /**
     * 上传的目标
     */
    public enum Category {
        /**
         * 普通上传，上传到指定地址
         */
        ORDINARY,
        /**
         * 上传到IM服务器
         */
        IM,
        /**
         * 上传到CA服务器
         */
        CA
    }

    private final Category category;
    private final T interactObj;
    /**
     * Created once per instance and never replaced, so changes made by initializeContext are the
     * ones getContext later returns.
     */
    private final UploadContext context = new UploadContext();

    protected UploadCategory(Category category, T interactObj) {
        this.category = category;
        this.interactObj = interactObj;
    }

    public Category getCategory() {
        return category;
    }

    /**
     * 与服务器交互的对象（上传请求参数）
     */
    public T getInteractObj() {
        return interactObj;
    }

    /**
     * 上传上下文（上传类型、流量统计等信息）
     */
    public UploadContext getContext() {
        return context;
    }

    /**
     * 初始化交互对象
     */
    public UploadCategory<T> initializeObj(Initializer<T> initializer) {
        // Mutates the stored object in place and returns this, so calls chain, e.g. new
        // ImUploadContext(p, -1).initializeObj(a).initializeContext(b).
        initializer.initialize(interactObj);
        return this;
    }

    /**
     * 初始化上传上下文
     */
    public UploadCategory<T> initializeContext(Initializer<UploadContext> initializer) {
        initializer.initialize(context);
        return this;
    }
}
