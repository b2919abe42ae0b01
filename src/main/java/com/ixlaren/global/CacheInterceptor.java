/*
 * Declares an interceptor contract that turns a request into a response, with setup and release
 * hooks.
 */
package com.ixlaren.global;

public interface CacheInterceptor<Request, Response> {

    void initialize();

    Response intercept(Request request);

    void recycle();
}
