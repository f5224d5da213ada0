/*
 * Collects request params in two insertion-ordered maps, one for plain values and one for files.
 * getParamString, getEntityBytes and getEntityContentType all flatten the values through
 * getParamsList. The body becomes multipart only when the file map is non-empty.
 */
package com.android.volley.extend;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Params of a PolicyJsonRequest: the query string of a GET, the body of a POST (an url-encoded
 * form, or multipart/form-data once a file is put). Keys keep the order they were put in.
 */
public class RequestParams {

    private static final String CHARSET = "UTF-8";

    /**
     * Values are whatever put stored, or a List that add builds up when a key repeats.
     */
    private final Map<String, Object> urlParams = new LinkedHashMap<>();
    private final Map<String, FileWrapper> fileParams = new LinkedHashMap<>();

    public RequestParams() {
    }

    /** Puts a value, its String form is sent; a null value is left out. A collection gives one pair per element. */
    public void put(String key, Object value) {
        // Null keys or values are dropped silently; a repeated put replaces the old value,
        // including any list built by add.
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file, String contentType) throws FileNotFoundException {
        // A missing file fails at once with its path as the message, or with the key as the
        // message when file is null.
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? key : file.getPath());
        }
        // A null key with an existing file is ignored without error.
        if (key != null) {
            fileParams.put(key, new FileWrapper(file, contentType));
        }
    }

    /** Adds a value to the key's values: the key then stands once for each value. */
    @SuppressWarnings("unchecked")
    public void add(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        // add("id","1") stores "1"; a second add("id","2") turns it into the list [1, 2], and
        // later adds append, giving id=1&id=2.
        Object old = urlParams.get(key);
        if (old == null) {
            urlParams.put(key, value);
        } else if (old instanceof List) {
            ((List<Object>) old).add(value);
        } else {
            List<Object> values = new ArrayList<>();
            values.add(old);
            values.add(value);
            urlParams.put(key, values);
        }
    }

    public boolean has(String key) {
        return urlParams.containsKey(key) || fileParams.containsKey(key);
    }

    public void remove(String key) {
        urlParams.remove(key);
        fileParams.remove(key);
    }

    /** The url-encoded pairs, for example "a=1&b=x%20y". */
    public String getParamString() {
        try {
            // Every Java platform supports UTF-8, so this catch only satisfies the checked
            // exception.
            return format(getParamsList(), CHARSET);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public byte[] getEntityBytes() throws IOException {
        // Each call builds a fresh body from the current maps, so params put in between calls are
        // included.
        return createBody().toBytes();
    }

    public String getEntityContentType() throws IOException {
        return createBody().getContentType();
    }

    private RequestBody2 createBody() throws IOException {
        // Without files, the params go out as a url-encoded form. Otherwise each param becomes a
        // multipart field, written before the files, which follow in the order they were put.
        if (fileParams.isEmpty()) {
            return new FormBody2(getParamsList(), CHARSET);
        }
        MultipartBody body = new MultipartBody();
        for (BasicNameValuePair pair : getParamsList()) {
            body.addFormField(pair.getName(), pair.getValue());
        }
        for (Map.Entry<String, FileWrapper> entry : fileParams.entrySet()) {
            body.addFile(entry.getKey(), entry.getValue().file, entry.getValue().contentType);
        }
        return body;
    }

    List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
            Object value = entry.getValue();
            // A collection value expands to one pair per element, e.g. put("ids", Arrays.asList(1,
            // 2)) gives ids=1 and ids=2; other values use String.valueOf.
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(item)));
                }
            } else {
                list.add(new BasicNameValuePair(entry.getKey(), String.valueOf(value)));
            }
        }
        return list;
    }

    /** Url-encodes the pairs as "name=value" joined by '&'; a null charset means UTF-8. */
    public static String format(List<BasicNameValuePair> params, String charset) throws UnsupportedEncodingException {
        String enc = charset == null ? CHARSET : charset;
        StringBuilder result = new StringBuilder();
        for (BasicNameValuePair pair : params) {
            if (result.length() > 0) {
                result.append('&');
            }
            result.append(URLEncoder.encode(pair.getName(), enc));
            result.append('=');
            // A null value still writes "name=" with nothing after it; a value such as "a&b"
            // encodes to a%26b.
            if (pair.getValue() != null) {
                result.append(URLEncoder.encode(pair.getValue(), enc));
            }
        }
        return result.toString();
    }

    @Override
    public String toString() {
        // Same as getParamString, so logging shows the encoded query.
        return getParamString();
    }

    public static class BasicNameValuePair {
        private final String name;
        private final String value;

        public BasicNameValuePair(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Pairs a file with its content type until the multipart body is built.
     */
    private static class FileWrapper {
        final File file;
        final String contentType;

        FileWrapper(File file, String contentType) {
            this.file = file;
            this.contentType = contentType;
        }
    }
}
