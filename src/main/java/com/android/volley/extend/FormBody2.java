/*
 * Turns a list of name/value pairs into an application/x-www-form-urlencoded body, once, at
 * construction. RequestParams.format builds the encoded string, which is then stored as bytes in
 * the chosen charset. The length, bytes and content type returned later all come from that one
 * stored array and header.
 */
package com.android.volley.extend;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 目前支持application/x-www-form-urlencoded编码，不支持multipart/form-data编码
 */
class FormBody2 implements RequestBody2 {
    protected final byte[] body;
    protected String charset;

    private String contentType;

    public FormBody2(List<RequestParams.BasicNameValuePair> params, String charset) throws UnsupportedEncodingException {
        String formParams = RequestParams.format(params, charset);
        // A null charset becomes UTF-8, and that value is used both to encode the body bytes and
        // in the Content-Type header.
        if (charset == null) {
            this.charset = "UTF-8";
        } else {
            this.charset = charset;
        }
        body = formParams.getBytes(this.charset);
        setContentType("application/x-www-form-urlencoded; charset=" + this.charset);
    }

    public FormBody2(List<RequestParams.BasicNameValuePair> params) throws UnsupportedEncodingException {
        this(params, "UTF-8");
    }

    @Override
    public long getContentLength() {
        return body.length;
    }

    @Override
    public byte[] toBytes() throws IOException {
        return body;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

}
