/*
 * Returns the entire body as a string read fully into memory; OkHttp picks the charset from
 * Content-Type and defaults to UTF-8.
 */
package com.ixlaren.http.convert;

import com.ixlaren.common.util.Attributes;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 转换成String的转换器
 *
 */
public class StringConvert extends ResponseConvert<String> {

    @Override
    public String doConvert(Response response, Attributes attributes) throws IOException {
        ResponseBody body = response.body();
        return body.string();
    }
}
