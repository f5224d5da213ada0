package com.dratetia.support.cldata;

import b.e;
import b.m;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

class ToStringConverterFactory extends e.a_2 {

    private static final MediaType MEDIA_TYPE = MediaType.parse("text/plain");

    @Override
    public e<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, m retrofit) {
        if (String.class.equals(type)) {
            return new e<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        return null;
    }

    @Override
    public e<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        if (String.class.equals(type)) {
            return new e<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) throws IOException {
                    return RequestBody.create(MEDIA_TYPE, value);
                }
            };
        }
        return null;
    }
}
