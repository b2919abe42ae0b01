/*
 * Mutable pair carrying a converted response body together with the Attributes of the exchange,
 * such as the response headers that AttributeModelConvert copies in, so callers get both from one
 * return value.
 */
package com.ixlaren.http.convert;

import com.ixlaren.common.util.Attributes;

/**
 * 包含属性值的对象, 如http请求，除了业务对象，也要返回一些header信息等
 */
public class AttributeModel<T> {

    private T model;
    private Attributes attributes;

    public AttributeModel(T model, Attributes attributes) {
        this.model = model;
        this.attributes = attributes;
    }

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public void setAttributes(Attributes attributes) {
        this.attributes = attributes;
    }
}
