/*
 * Contract for a file cache keyed by strings: find a key's file, register a stored file, and clear
 * everything.
 */
package com.example.http.cache;

import java.io.File;

public interface DiskCache {

    /**
     * 根据关键字获取缓存文件
     * @return 缓存文件
     */
    public File getFile(String key);

    /**
     * 清除缓存文件
     */
    public void clear();

    /**
     * 保存缓存文件
     */
    public void put(String key, File file);
}
