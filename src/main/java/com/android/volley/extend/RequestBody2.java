package com.android.volley.extend;

import java.io.IOException;

/**
 * The body of a request with params: url-encoded form or multipart.
 */
interface RequestBody2 {

    long getContentLength();

    byte[] toBytes() throws IOException;

    String getContentType();
}
