/*
 * Parses a response body into the type given by the listener and hands it to Volley as a success
 * or a ParseError. String, JSONObject and JSONArray targets are built directly, and any other type
 * goes through GsonHelper. When the cache dispatcher passes loadFromCache as true, Gson skips the
 * cache-excluded fields. A caller can set a custom cache key that replaces the inherited one.
 */
package com.android.volley.extend;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjectRequest<T> extends PolicyJsonRequest<T> {
    
    /**
     * This is the listener's type, or String when no listener is given.
     */
    private Type classType;
    private String customCacheKey;

    public ObjectRequest(int method, String url, RequestParams params, CachePolicy policy, ResponseListener<T> listener) {
        // The same listener object serves as both the success listener and the error listener.
        super(method, url, params, policy, listener, listener);
        
        if (listener == null) {
            classType = TypeToken.get(String.class).getType();
        } else {
            classType = listener.getClassType();
        }
    }
    
    public ObjectRequest(String url, RequestParams params, CachePolicy policy, ResponseListener<T> listener) {
        this(Method.GET, url, params, policy, listener);
    }
    
    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response, boolean loadFromCache)  {
        Response<T> result = null;
        try {
        
            String jsonString = new String(response.data, PolicyHttpHeaderParser.parseCharset(response.headers));
            if (VolleyLog.DEBUG) {
                String methodTypeString = (Method.GET == getMethod() ? "GET" : Method.POST == getMethod() ? "POST" : "Other");
                Log.v(VolleyLog.TAG, String.format(Locale.getDefault(), "%s : %s", methodTypeString, getUrl()));
                Log.v(VolleyLog.TAG, jsonString);
            }
            
            // Only an exact Class object matches these checks, so a parameterized type such as a
            // List of some class goes to Gson.
            if (String.class == classType) {
                result = Response.success((T)jsonString, HttpHeaderParser.parseCacheHeaders(response));
            } else if (JSONObject.class == classType) {
                result = Response.success((T)new JSONObject(jsonString.trim()), HttpHeaderParser.parseCacheHeaders(response));
            } else if (JSONArray.class == classType) {
                result = Response.success((T)new JSONArray(jsonString.trim()), HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // For example, the body "" makes Gson return null, so the else branch below
                // produces a ParseError instead of a null success.
                T object = GsonHelper.jsonToType(jsonString.trim(), classType, loadFromCache);
                if (null != object) {
                    result = Response.success(object, HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    String errorMessage = "Empty or error body" + jsonString;
                    ParseError error = new ParseError(new Exception(errorMessage));
                    VolleyLog.e(error, errorMessage);
                    result = Response.error(error);
                }
            }
            
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e(e, "UnsupportedEncodingException");
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            VolleyLog.e(e, "JsonSyntaxException");
            result = Response.error(new ParseError(e));
        } catch (Throwable e) {
            VolleyLog.e(e, "Throwable");
            result = Response.error(new ParseError(e));
        }
        
        return result;
    }

    @Override
    public String getCacheKey() {
        // A null or empty custom key falls back to the inherited key.
        return TextUtils.isEmpty(customCacheKey) ? super.getCacheKey() : customCacheKey;
    }
    
    /**
     * Set the key before the request is queued, because the cache dispatcher reads getCacheKey
     * when it looks up the entry.
     */
    public void setCacheKey(String customCacheKey) {
        this.customCacheKey = customCacheKey;
    }

}
