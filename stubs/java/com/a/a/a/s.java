package com.a.a.a;

import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.network.async.http.ProgressHandler;

import java.io.File;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Stand-in for the async-http fork's ranged file download handler (com.a.a.a.s); the served loopj
 * RangeFileAsyncHttpResponseHandler does the work.
 */
public abstract class s extends RangeFileAsyncHttpResponseHandler implements ProgressHandler {

    public s(File file) {
        super(file);
    }

    /** Adds the Range header that resumes the download (loopj's updateRequestHeaders). */
    public void a(HttpUriRequest uriRequest) {
        updateRequestHeaders(uriRequest);
    }
}
