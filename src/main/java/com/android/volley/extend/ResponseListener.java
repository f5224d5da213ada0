package com.android.volley.extend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Success and error listener of an ObjectRequest. The response type that ObjectRequest parses
 * into is the type argument of the (anonymous) subclass.
 */
public abstract class ResponseListener<T> implements Response.Listener<T>, Response.ErrorListener {

    private final Type classType;

    public ResponseListener() {
        Type found = null;
        for (Class<?> c = getClass(); c != ResponseListener.class && found == null; c = c.getSuperclass()) {
            Type superclass = c.getGenericSuperclass();
            if (superclass instanceof ParameterizedType
                    && ((ParameterizedType) superclass).getRawType() == ResponseListener.class) {
                found = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            }
        }
        // A raw subclass, or one whose argument is a type variable, names no type: the body is
        // handed on as a String.
        classType = found instanceof Class || found instanceof ParameterizedType ? found : String.class;
    }

    public Type getClassType() {
        return classType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VolleyLog.e(error, "request failed");
    }
}
