package com.ixlaren.http.convert;

import com.ixlaren.common.util.Attributes;
import com.ixlaren.common.util.GsonUtils;
import com.ixlaren.http.Utils;

import java.io.IOException;

import okhttp3.ae;
import okhttp3.af;

/**
 * json转化器
 */
public abstract class JsonConverter<R> extends ResponseConvert<R> {

    @Override
    public R doConvert(ae response, Attributes attributes) throws IOException {
        af body = response.h();
        String streamBody = body.g();
        return GsonUtils.toClass(streamBody, Utils.getFirstParameterType(getClass()));
    }

}
