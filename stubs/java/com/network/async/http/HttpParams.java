package com.network.async.http;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;

/**
 * Stand-in: the async-http fork's request parameters (the fork's RequestParams) under the name and
 * in the form that DrivingTestApi uses; the served loopj RequestParams does the work (add, put).
 */
public class HttpParams extends RequestParams {

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putFile(String key, File file) throws FileNotFoundException {
        put(key, file);
    }

    public void putStream(String key, InputStream stream) {
        put(key, stream);
    }

    /** The values go as key[]=value1&amp;key[]=value2 ... */
    public void putList(String key, List<String> values) {
        put(key, values);
    }

    /** The url-encoded query string of the plain (not file or stream) params. */
    public String toQueryString() {
        return getParamString();
    }

    /** The request body, telling the handler (if any) of the upload's progress. */
    public HttpEntity getEntity(ProgressHandler progressHandler) throws IOException {
        return super.getEntity(progressHandler);
    }
}
