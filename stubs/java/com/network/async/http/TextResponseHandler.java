package com.network.async.http;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Stand-in for the async-http fork's text response handler (the fork's
 * TextHttpResponseHandler): decodes the body with the handler's charset and hands the text on.
 */
public abstract class TextResponseHandler extends HttpResponseHandler {

    public TextResponseHandler() {
        this(DEFAULT_CHARSET);
    }

    public TextResponseHandler(String encoding) {
        super();
        setCharset(encoding);
    }

    public abstract void onSuccess(int statusCode, Header[] headers, String responseString);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        onSuccess(statusCode, headers, TextHttpResponseHandler.getResponseString(responseBytes, getCharset()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
        onFailure(statusCode, headers, TextHttpResponseHandler.getResponseString(responseBytes, getCharset()), throwable);
    }
}
