/*
 * Wraps one HttpURLConnection in a chained builder. The get or post factory opens the connection
 * and the setters configure it. send writes an optional body, and code, ok or body then read the
 * response. Setters only work before send or the first response read, because after that the
 * connection is already made. body disconnects, so it is the last call on an instance, and every
 * IOException comes out unchecked as HttpRequestException.
 */
package com.dratetia.support.clutils.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @description 简单 HTTP 请求 (a plain HttpURLConnection request): set it up, then send, then read
 * code()/ok()/body(). An IO failure is thrown as HttpRequestException.
 */
public class HttpRequest {

    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }

    private final HttpURLConnection connection;
    private boolean sent;

    /**
     * Opening does not contact the server yet; a malformed URL or an unknown method fails here as
     * HttpRequestException.
     */
    private HttpRequest(String url, String method) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, "POST");
    }

    public HttpRequest connectTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
        return this;
    }

    public HttpRequest readTimeout(int timeout) {
        connection.setReadTimeout(timeout);
        return this;
    }

    public HttpRequest header(String name, String value) {
        connection.setRequestProperty(name, value);
        return this;
    }

    public HttpRequest userAgent(String userAgent) {
        return header("User-Agent", userAgent);
    }

    /** Writes the bytes as the request body. */
    public HttpRequest send(byte[] body) {
        try {
            // setDoOutput has to come before getOutputStream, which connects and sends the
            // headers.
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            sent = true;
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    public int code() {
        try {
            sent = true;
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
    }

    public boolean ok() {
        return code() == HttpURLConnection.HTTP_OK;
    }

    /** The response body as UTF-8 text (the error body for an error code). */
    public String body() {
        // Calling code() first forces the request out and picks the stream. Codes of 400 and above
        // keep their body in getErrorStream, where getInputStream would throw.
        int code = code();
        try {
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream can be null when the server sent no body, and that case yields ""
            // rather than an error.
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new HttpRequestException(e);
        } finally {
            // Runs on every path, including the empty-body return and a thrown exception.
            connection.disconnect();
        }
    }
}
