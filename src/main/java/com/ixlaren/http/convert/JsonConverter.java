/*
 * Reads the whole body into a string and parses it with GsonUtils into the type that
 * Utils.getFirstParameterType finds on this concrete subclass.
 */
package com.ixlaren.http.convert;

import com.ixlaren.common.util.Attributes;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.http.Utils;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * json转化器
 */
public abstract class JsonConverter<R> extends ResponseConvert<R> {

    @Override
    public R doConvert(Response response, Attributes attributes) throws IOException {
        ResponseBody body = response.body();
        String streamBody = body.string();
        return GsonUtils.toClass(streamBody, Utils.getFirstParameterType(getClass()));
    }

}
