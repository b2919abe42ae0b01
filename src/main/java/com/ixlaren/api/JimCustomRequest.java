/*
 * Request whose transport payload is an arbitrary object fixed at creation, in place of the
 * inherited data map.
 */
package com.ixlaren.api;

/**
 * 自定义数据请求
 */
public class JimCustomRequest extends JimRequest {

    protected final Object transportData;

    public static JimCustomRequest newRequest(String action, Object transportData) {
        return new JimCustomRequest(action, transportData);
    }

    protected JimCustomRequest(String action, Object transportData) {
        super(action);
        this.transportData = transportData;
    }

    /**
     * Overrides the map, so values added with putData are not what getTransportData returns.
     */
    @Override
    public Object getTransportData() {
        return transportData;
    }
}
