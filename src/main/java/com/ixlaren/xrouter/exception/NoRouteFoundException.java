/*
 * Unchecked exception that XRouter catches when Logic finds no route for a postcard or service.
 */
package com.ixlaren.xrouter.exception;

/**
 * @Description 没有找到路由
 */
public class NoRouteFoundException extends RuntimeException {

    public NoRouteFoundException(String detailMessage) {
        super(detailMessage);
    }
}
