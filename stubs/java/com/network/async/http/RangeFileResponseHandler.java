package com.network.async.http;

import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;

import java.io.File;

/**
 * Stand-in for the async-http fork's ranged file download handler (the fork's
 * RangeFileAsyncHttpResponseHandler); the served loopj RangeFileAsyncHttpResponseHandler does the
 * work (updateRequestHeaders adds the Range header that resumes the download).
 */
public abstract class RangeFileResponseHandler extends RangeFileAsyncHttpResponseHandler implements ProgressHandler {

    public RangeFileResponseHandler(File file) {
        super(file);
    }
}
