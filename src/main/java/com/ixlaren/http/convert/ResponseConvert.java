/*
 * Template for response converters: convert checks the response first, then delegates to
 * doConvert, so subclasses receive only a 2xx status with a non-null body.
 */
package com.ixlaren.http.convert;

import com.ixlaren.common.util.Attributes;
import com.ixlaren.http.Converter;

import java.io.IOException;

import okhttp3.Response;

/**
 * 响应进行转化的时候，需要经过一次检验
 * 子类通过覆写doConvert函数进行具体转换，AttributeModelConvert就是如此
 */
public abstract class ResponseConvert<R> implements Converter<Response, R> {

    @Override
    public R convert(Response response, Attributes attributes) throws IOException {
        checkResponse(response);
        return doConvert(response, attributes);
    }

    protected void checkResponse(Response response) throws IOException {
        // isSuccessful covers codes 200 to 299; a 404, for example, fails with a message ending in
        // 'code is: 404'.
        if (!response.isSuccessful()) {
            throw new IOException("unexcepted response , code is: " + response.code());
        }

        if (response.body() == null) {
            throw new IOException("response can not bee null for current convert: " + getClass().getName());
        }
    }

    protected abstract R doConvert(Response response, Attributes attributes) throws IOException;
}
