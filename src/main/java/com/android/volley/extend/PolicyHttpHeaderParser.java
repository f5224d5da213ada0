/*
 * Reads the charset from a response's Content-Type header, falling back to UTF-8 when no charset
 * is named.
 */
package com.android.volley.extend;

import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Header parsing for policy requests: the API answers in UTF-8 when it names no charset.
 */
public class PolicyHttpHeaderParser extends HttpHeaderParser {

    private static final String DEFAULT_CHARSET = "UTF-8";

    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers == null ? null : headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            // Index 0 is the media type, so parameters start at 1. "application/json; charset=GBK"
            // yields GBK, while "charset=" splits into one part and falls through to UTF-8.
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return DEFAULT_CHARSET;
    }
}
