package com.example.http.cache.key;

/**
 * 键生成器
 * 
 */
public interface KeyGenerator
{
    /**
     * 生成键字符串
     * 
     * @return 键
     */
    String generate(String key);
}
