/*
 * Holds parsed data together with the expired and loaded flags returned by the cache and parse
 * helpers.
 */
package com.example.http.cache;

/**
 * json转换结果
 * 
 * 
 */
public class JsonResult<T>
{
    private boolean expired;// 是否过期
    
    private boolean loaded;// 是否加载成功
    
    private T data;// 数据
    
    public boolean isExpired()
    {
        return expired;
    }
    
    public void setExpired(boolean expired)
    {
        this.expired = expired;
    }
    
    public boolean isLoaded()
    {
        // A result counts as loaded only when data is also non-null.
        return loaded && data != null;
    }
    
    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }
    
    public T getData()
    {
        return data;
    }
    
    public void setData(T data)
    {
        this.data = data;
    }
    
}
