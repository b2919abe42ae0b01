package com.ixlaren.api;

/**
 * Callback pair for an asynchronous action: one for the result, one for the failure.
 */
public interface ActionListener<Response> {

    /**
     * A response handler.
     */
    void onResponse(Response response);

    /**
     * A failure handler.
     */
    void onFailure(Throwable e);

}
