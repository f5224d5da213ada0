package com.dratetia.support.cldata;

import b.e;
import b.m;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class ToJSONObjectConverterFactory extends e.a_2 {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public e<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, m retrofit) {
        if (JSONObject.class.equals(type)) {
            return new e<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        return new JSONObject(value.string());
                    } catch (JSONException exp) {
                        throw new IOException(exp);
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
        if (JSONObject.class.equals(type)) {
            return new e<JSONObject, RequestBody>() {
                @Override
                public RequestBody convert(JSONObject value) throws IOException {
                    return RequestBody.create(MEDIA_TYPE, value.toString());
                }
            };
        }
        return null;
    }
}
