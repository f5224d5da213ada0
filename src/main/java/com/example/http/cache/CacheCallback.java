/*
 * Callback whose onCacheLoaded receives a loaded JsonResult; the default does nothing.
 */
package com.example.http.cache;

/**
 * 本地缓存 回调
 * 
 * 
 */
public class CacheCallback<T>
{
    public void onCacheLoaded(JsonResult<T> data)
    {
        
    }
    
}
