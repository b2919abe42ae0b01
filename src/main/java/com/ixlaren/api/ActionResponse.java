/*
 * Base response type that adds an action name resolved on first use and a success test over the
 * transport code.
 */
package com.ixlaren.api;

import com.ixlaren.transport.TransportResponse;

/**
 * A response of an action (which is sent back from jim)
 *
 */
public abstract class ActionResponse<T extends ActionResponse> extends TransportResponse {

    protected transient String action;

    public ActionResponse() {
    }

    public ActionResponse(String action) {
        this.action = action;
    }


    public String action() {
        // Falls back to the "_action" header on first read and caches it, so an action given to
        // the constructor wins.
        if (action == null) {
            action = (String) getHeader("_action");
        }
        return action;
    }

    /**
     * 返回请求是否成功
     *
     * @return
     */
    public boolean isSuccess() {
        // True only when getCode() equals SUCCESS's "0000"; any other or null code counts as
        // failure.
        return ServerCode.isSucceed(getCode());
    }

    public static class EmptyActionResponse extends ActionResponse {
        public final static EmptyActionResponse INSTANCE = new EmptyActionResponse();

        public EmptyActionResponse() {
        }

        public EmptyActionResponse(String action) {
            super(action);
        }
    }
}
