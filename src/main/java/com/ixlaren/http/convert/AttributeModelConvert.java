/*
 * Converts a response into its model with a converter that TypeRegister returns for this
 * subclass's first type argument, then copies the response headers into the attributes and returns
 * both together.
 */
package com.ixlaren.http.convert;

import com.ixlaren.common.util.Attributes;
import com.ixlaren.http.Converter;
import com.ixlaren.http.Utils;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class AttributeModelConvert<R> extends ResponseConvert<AttributeModel<R>> {

    @Override
    public AttributeModel<R> doConvert(Response response, Attributes attributes) throws IOException {
        Converter<Response, R> modelConvert = getModelConvert();
        R r= modelConvert.convert(response, attributes);
        // Runs after the model conversion, so the inner converter sees the attributes before the
        // headers are added.
        attributes.setAttribute(response.headers().toMultimap());
        return new AttributeModel<R>(r, attributes);
    }

    public Converter<Response, R> getModelConvert() throws IOException {
        // 找到当前对象的范型类型，根据类型找到TypeRegister中注册的转换类
        Type parameterType = Utils.getFirstParameterType(getClass());
        Converter<Response, R> convert = null;
        if (parameterType != null) {
            convert = TypeRegister.getTypeConverter(parameterType);
        }
        if (convert == null) {
            // Also reached when no type argument is found, because the lookup is skipped and
            // convert stays null.
            throw new IOException("could not find convert for clz: " + getClass().getName());
        }
        return convert;
    }
}
