/*
 * Runs one HTTP request, writes the whole response body to the cache file for its key, and
 * replaces the response entity with a stream over that file before passing the response on. The
 * file is registered with the disk cache only after it is completely written. A failed write
 * deletes the file and rethrows.
 */
package com.example.http.client;

import com.example.http.cache.DiskCache;
import com.example.http.cache.util.StreamUtils;
import com.loopj.android.http.ResponseHandlerInterface;
import com.network.async.http.HttpLog;
import com.network.async.http.HttpRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 具有缓存功能的请求
 *
 */
class CachingRequest extends HttpRequest {

    private static final int BUFFER_SIZE = 32 * 1024;// 32k

    private DiskCache diskCache;
    private String cacheKey;

    /**
     * 由 {@link CachingHttpClient} 创建
     */

    public CachingRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
                          ResponseHandlerInterface responseHandler, DiskCache diskCache, String cacheKey) {
        super(client, context, request, responseHandler);
        // A cache is required; CachingHttpClient passes its current one, which must already be
        // set.
        if (diskCache == null) {
            throw new IllegalArgumentException("DiscCacheAware cannot be null.");
        }
        this.diskCache = diskCache;

        if (cacheKey == null) {
            // Requests without a key each get their own temporary file, so concurrent
            // requests do not overwrite one another.
            this.cacheKey = "temp" + UUID.randomUUID().toString();
        } else {
            this.cacheKey = cacheKey;
        }
    }

    @Override
    protected void makeRequest() throws IOException {
        // A request cancelled before it starts sends nothing.
        if (!isCancelled()) {// 是否已经停止
            if (request.getURI().getScheme() == null) {
                throw new MalformedURLException("No valid URI scheme was provided");
            }

            HttpLog.log(request.getURI());
            HttpResponse response = client.execute(request, context);

            // 保存到本地文件
            File file = this.getCacheFile(cacheKey);
            // The body is saved before the handler runs, so the handler reads the local copy
            // rather than the network stream.
            saveResponse(response, file);

            // Cancellation is checked again, since it can happen while the body is downloading.
            if (!isCancelled() && responseHandler != null) {
                responseHandler.sendResponseMessage(response);
            }
        }
    }

    /**
     * 获取本地对应缓存文件
     *
     * @return 本地文件缓存
     */
    private File getCacheFile(String key) {
        File f = diskCache.getFile(key);

        // 父目录不存在则创建
        File parent = f.getParentFile();
        // Missing parent directories are created so that the FileOutputStream can open the file.
        if ((parent != null) && !parent.exists()) {
            parent.mkdirs();
        }
        return f;
    }

    /**
     * 保存结果到本地文件
     *
     * @param response 返回结果
     * @param file     文件
     */
    private void saveResponse(HttpResponse response, File file) throws IOException {
        try {
            writeEntity(response, file);// 保存网络结果到本地文件

            // The network entity has already been consumed, so the saved file becomes the entity,
            // with its length passed as the content length.
            response.setEntity(new InputStreamEntity(new FileInputStream(file), file.length()));// 替换 缓存结果为本地文件结果

            // Registered only after the write, so the LRU cache measures the complete file and may
            // evict older files to make room.
            diskCache.put(cacheKey, file); //放入磁盘管理中
        } catch (IOException e) {
            // A failed write leaves no partial file behind, and the error is rethrown.
            if (file.exists()) {
                file.delete();
            }
            throw e;
        }
    }

    /**
     * 保存网络结果到本地文件
     */
    private void writeEntity(HttpResponse response, File file) throws IOException {
        InputStream is = response.getEntity().getContent();
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
            try {
                StreamUtils.copy(is, bos);
            } finally {
                // The output is closed before the input, and close errors are ignored, so an
                // exception from the copy is the one that propagates.
                StreamUtils.closeQuietly(bos);
            }
        } finally {
            StreamUtils.closeQuietly(is);
        }
    }

}
