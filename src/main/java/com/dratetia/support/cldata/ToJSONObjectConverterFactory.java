/*
 * Lets Retrofit read and send org.json JSONObject bodies. Responses are parsed from the body text,
 * and requests are sent as UTF-8 JSON. For any other type it returns null, so Retrofit tries its
 * other converter factories.
 */
package com.dratetia.support.cldata;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class ToJSONObjectConverterFactory extends Converter.Factory {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (JSONObject.class.equals(type)) {
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        // A body that is not valid JSON becomes an IOException, so Retrofit
                        // reports it as a failed call. The body is closed whether parsing succeeds
                        // or fails.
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
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (JSONObject.class.equals(type)) {
            return new Converter<JSONObject, RequestBody>() {
                @Override
                public RequestBody convert(JSONObject value) throws IOException {
                    // toString gives compact JSON, and the charset in MEDIA_TYPE makes OkHttp
                    // encode it as UTF-8.
                    return RequestBody.create(MEDIA_TYPE, value.toString());
                }
            };
        }
        return null;
    }
}
