/*
 * Builds a multipart/form-data body separated by a random 30-character boundary. Text fields and
 * stream parts are written straight into an in-memory buffer as they are added. File parts are
 * kept as FilePart objects and read from disk only when toBytes runs. toBytes writes the buffer
 * first, then each file part in the order it was added, then the closing boundary, so all buffered
 * parts come before any file part. getContentLength adds up these same pieces without reading any
 * file.
 */
package com.android.volley.extend;

import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

class MultipartBody implements RequestBody2 {

    private static final String TAG = MultipartBody.class.getSimpleName();
    private static final String CONTENT_DISPOSITION_NAME = "Content-Disposition";
    private static final String CONTENT_TYPE_NAME = "Content-Type";
    private static final String CRLF_STRING = "\r\n";
    private static final byte[] CRLF_BYTES = CRLF_STRING.getBytes();
    private static final byte[] BINARY_ENCODING_HEADER = ("Content-Transfer-Encoding: binary\r\n").getBytes();
    /**
     * The boundary is 30 characters, each picked at random from BOUNDARY_CHARS, and it also
     * appears in getContentType.
     */
    private final String boundary;
    private final byte[] boundaryLine;
    /**
     * The closing line is "--", the boundary, "--" and CRLF: 2 + 30 + 2 + 2 = 36 bytes.
     */
    private final byte[] endBoundaryLine;

    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final List<FilePart> parts = new ArrayList<>();

    /**
     * Holds the serialized text and stream parts in the order their add methods were called.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * bytesWritten is reset to 0 at the start of each toBytes and raised through addWritten for
     * each chunk copied into the output.
     */
    private int bytesWritten;
    private int contentLength;

    public MultipartBody() {
        StringBuilder buf = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 30; ++i) {
            buf.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }
        boundary = buf.toString();
        boundaryLine = ("--" + boundary + CRLF_STRING).getBytes();
        endBoundaryLine = ("--" + boundary + "--" + CRLF_STRING).getBytes();
    }

    /**
     * Each field is written as: boundary line, Content-Disposition, Content-Type, a blank line,
     * the value bytes, then CRLF. An IOException is logged and the field may be left half written.
     */
    public void addPart(String key, String value, String contentType) {

        try {
            buffer.write(boundaryLine);
            buffer.write(contentDispositionHeader(key));
            buffer.write(contentTypeHeader(contentType));
            buffer.write(CRLF_BYTES);
            // String.getBytes() with no argument encodes with the platform default charset.
            buffer.write(value.getBytes());
            buffer.write(CRLF_BYTES);
        } catch (IOException e) {
            Log.e(TAG, "addPart ByteArrayOutputStream exception", e);
        }
    }

    /**
     * Adds form parts as {@code multipart/form-data}
     *
     * @param key
     * @param value
     * @param charset if null, uses UTF-8
     */
    public void addFormFieldWithCharset(String key, String value, String charset) {
        // A null charset yields the header value "text/plain; charset=UTF-8".
        addPart(key, value,
                "text/plain; charset=" + (charset != null ? charset : "UTF-8"));
    }

    /**
     * Adds form parts as {@code multipart/form-data}
     *
     * @param key
     * @param value
     */
    public void addFormField(String key, String value) {
        addFormFieldWithCharset(key, value, null);
    }

    public void addFile(String key, File file) {
        addFile(key, file, null);
    }

    public void addFile(String key, File file, String contentType) {
        // Only the header bytes are built here; the file's contents and length are read when the
        // body is measured or serialized.
        parts.add(new FilePart(key, file, contentTypeOrDefault(contentType)));
    }

    public void addFile(String key, File file, String contentType, String filename) {
        parts.add(new FilePart(key, file, contentTypeOrDefault(contentType), filename));
    }

    /**
     * Copies the whole stream into the buffer in 4096-byte chunks. The stream itself is not closed
     * here.
     */
    public void addStreamPart(String key, String filename, InputStream in, String contentType)
            throws IOException {
        buffer.write(boundaryLine);
        buffer.write(contentDispositionFileHeader(key, filename));
        buffer.write(contentTypeHeader(contentType));
        buffer.write(BINARY_ENCODING_HEADER);
        buffer.write(CRLF_BYTES);
        byte[] buf = new byte[4096];
        int read;
        while ((read = in.read(buf)) != -1)
            buffer.write(buf, 0, read);
        buffer.write(CRLF_BYTES);
        buffer.flush();
        // Closing a ByteArrayOutputStream has no effect, so later addPart or addStreamPart calls
        // can still write to the buffer.
        closeQuietly(buffer);
    }


    private String contentTypeOrDefault(String contentType) {
        // Null becomes "application/octet-stream", the type used for parts given no content type.
        return contentType != null ? contentType : "application/octet-stream";
    }

    private byte[] contentTypeHeader(String contentType) {
        return (CONTENT_TYPE_NAME + ": " +
                contentTypeOrDefault(contentType) + CRLF_STRING).getBytes();
    }

    private byte[] contentDispositionHeader(String key) {
        return (CONTENT_DISPOSITION_NAME + ": form-data; name=\"" +
                key + "\"" + CRLF_STRING).getBytes();
    }

    private byte[] contentDispositionFileHeader(String key, String filename) {
        return (CONTENT_DISPOSITION_NAME + ": form-data; name=\"" + key +
                "\"; filename=\"" + filename + "\"" + CRLF_STRING).getBytes();
    }

    private void addWritten(int byteCount) {
        bytesWritten += byteCount;
    }

    @Override
    public long getContentLength() {
        // Example: a 100-byte buffer and one file part with a 150-byte header and a 1000-byte file
        // give 100 + (1000 + 2 + 150) + 36 = 1288.
        long total = buffer.size();
        for (FilePart part : parts) {
            long contentLength = part.getContentLength();
            // A negative part length makes the whole total unknown, reported as -1.
            if (contentLength < 0)
                return -1;
            total += contentLength;
        }
        total += endBoundaryLine.length;
        return total;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytesWritten = 0;
        // The long total is narrowed to int, so only bodies below Integer.MAX_VALUE bytes keep
        // their exact value here.
        contentLength = (int) getContentLength();
        buffer.writeTo(bytes);
        addWritten(buffer.size());
        for (FilePart part : parts) {
            part.writeTo(bytes);
        }
        bytes.write(endBoundaryLine);
        addWritten(endBoundaryLine.length);
        bytes.flush();
        byte[] b = bytes.toByteArray();
        closeQuietly(bytes);
        return b;
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Do nothing.
            }
        }
    }

    /**
     * Stores a file part's precomputed header so that its length can be counted without reading
     * the file.
     */
    private class FilePart {
        public byte[] header;
        public File file;

        public FilePart(String key, File file, String contentType, String filename) {
            // A null or empty filename falls back to the file's own name.
            header = createHeader(key, TextUtils.isEmpty(filename) ? file.getName() : filename, contentType);
            this.file = file;
        }


        public FilePart(String key, File file, String contentType) {
            header = createHeader(key, file.getName(), contentType);
            this.file = file;
        }

        private byte[] createHeader(String key, String filename, String contentType) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            try {
                buffer.write(boundaryLine);
                buffer.write(contentDispositionFileHeader(key, filename));
                buffer.write(contentTypeHeader(contentType));
                buffer.write(BINARY_ENCODING_HEADER);
                buffer.write(CRLF_BYTES);
            } catch (IOException e) {
                Log.e(TAG, "createHeader ByteArrayOutputStream exception", e);
            }

            return buffer.toByteArray();
        }

        public long getContentLength() {
            // File.length() is read at call time and returns 0 for a file that does not exist.
            return file.length() + CRLF_BYTES.length + header.length;
        }

        public void writeTo(OutputStream out) throws IOException {
            out.write(header);
            addWritten(header.length);
            // The file is opened fresh on each writeTo and closed after its bytes and the trailing
            // CRLF are written.
            FileInputStream in = new FileInputStream(file);
            byte[] buf = new byte[4096];
            int read;
            while ((read = in.read(buf)) != -1) {
                out.write(buf, 0, read);
                addWritten(read);
            }
            out.write(CRLF_BYTES);
            addWritten(CRLF_BYTES.length);
            out.flush();
            closeQuietly(in);
        }
    }
}
