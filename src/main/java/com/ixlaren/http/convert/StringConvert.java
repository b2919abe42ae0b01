package com.ixlaren.http.convert;

import com.ixlaren.common.util.Attributes;

import java.io.IOException;

import okhttp3.ae;
import okhttp3.af;

/**
 * 转换成String的转换器
 *
 */
public class StringConvert extends ResponseConvert<String> {

    @Override
    public String doConvert(ae response, Attributes attributes) throws IOException {
        af body = response.h();
        return body.g();
    }
}
