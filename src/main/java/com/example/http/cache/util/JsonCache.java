/*
 * Reads cached or streamed JSON into JsonResult objects with one shared Gson instance. The cache
 * loaders find the file for a key, flag it expired by age, then parse it; the stream loaders read
 * all the text first and hand it to the matching string parser. Every parse error is swallowed, so
 * callers check isLoaded rather than catching exceptions. The async loader returns at once and
 * fills the same result object on a worker thread before posting the callback to the main thread.
 */
package com.example.http.cache.util;

import android.os.Handler;
import android.os.Looper;

import com.example.http.cache.CacheCallback;
import com.example.http.cache.DiskCache;
import com.example.http.cache.JsonResult;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 * json本地缓存
 * 
 * 
 */
public class JsonCache
{
    /**
     * Fields named lucky or task_info are skipped in every class, for both reading and writing
     * with this Gson.
     */
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy()
    {
        
        @Override
        public boolean shouldSkipField(FieldAttributes field)
        {
            if ("lucky".equals(field.getName()) || "task_info".equals(field.getName()))
            {
                return true;
            }
            return false;
        }
        
        @Override
        public boolean shouldSkipClass(Class<?> clazz)
        {
            return false;
        }
    }).create();
    
    /**
     * 加载json缓存
     * 
     * @param cache 本地缓存
     * @param clazz 数据类型
     * @param key 对应缓存key
     * @param maxTime 缓存时间
     */
    public static <T> JsonResult<T> loadFromCache(DiskCache cache, Class<T> clazz, String key, long maxTime)
    {
        JsonResult<T> result = new JsonResult<T>();
        // A null cache or a missing file gives a result with both flags false and no data.
        if (cache != null)
        {
            File file = cache.getFile(key);
            if (file.exists())
            {
                // Age is compared in milliseconds. Example: a file written 10,000 ms ago with
                // maxTime 5,000 is expired, yet it is still parsed, so callers get stale data
                // flagged as expired.
                if (System.currentTimeMillis() - file.lastModified() > maxTime)
                {
                    result.setExpired(true);// 过期
                }
                
                try
                {
                    // The reader is closed in finally, and loaded is set only after both the parse
                    // and the close succeed.
                    FileReader reader = new FileReader(file);
                    try
                    {
                        result.setData(GSON.fromJson(reader, clazz));
                    }
                    finally
                    {
                        reader.close();
                    }
                    result.setLoaded(true);
                }
                catch (JsonSyntaxException e)
                {
                    
                }
                catch (JsonIOException e)
                {
                    
                }
                catch (FileNotFoundException e)
                {
                    
                }
                catch (Exception e)
                {
                    
                }
            }
        }
        return result;
    }
    
    /**
     * 加载json缓存
     * 
     * @param cache 本地缓存
     * @param type 对应类型对象
     * @param key 对应缓存key
     * @param maxTime 缓存时间
     */
    public static <T> JsonResult<T> loadFromCache(DiskCache cache, Type type, String key, long maxTime)
    {
        // Same as the Class overload, but the Type form lets callers load generic types such as
        // lists.
        JsonResult<T> result = new JsonResult<T>();
        if (cache != null)
        {
            File file = cache.getFile(key);
            if (file.exists())
            {
                if (System.currentTimeMillis() - file.lastModified() > maxTime)
                {
                    result.setExpired(true);// 过期
                }
                
                try
                {
                    FileReader reader = new FileReader(file);
                    try
                    {
                        result.setData(GSON.<T> fromJson(reader, type));
                    }
                    finally
                    {
                        reader.close();
                    }
                    result.setLoaded(true);
                }
                catch (JsonSyntaxException e)
                {
                    
                }
                catch (JsonIOException e)
                {
                    
                }
                catch (FileNotFoundException e)
                {
                    
                }
                catch (Exception e)
                {
                    
                }
            }
        }
        return result;
    }
    
    /**
     * 从stream加载json
     * 
     * @param type 数据类型
     */
    public static <T> JsonResult<T> fromStream(InputStream in, Type type)
    {
        // InputStreamReader without a charset decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();
        try
        {
            String line = null;
            // Lines are joined without separators; line breaks in valid JSON are only whitespace
            // between tokens, so the joined text still parses.
            while ((line = reader.readLine()) != null)
            {
                builder.append(line);
            }
            
        }
        catch (Exception e)
        {
            // A read error is only printed, and whatever was read so far is still parsed.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // The caller's stream is closed here even when reading failed.
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return fromString(builder.toString(), type);
    }
    
    /**
     * 从字符串加载json
     * 
     * @param content json
     * @param type 数据类型
     */
    public static <T> JsonResult<T> fromString(String content, Type type)
    {
        JsonResult<T> result = new JsonResult<T>();
        // Null content gives an empty, unloaded result. Gson returns null for an empty string, so
        // blank input sets loaded but isLoaded still reports false.
        if (content != null)
        {
            try
            {
                // The explicit type witness fixes the return type as T, since a Type carries no
                // compile-time type.
                T j = GSON.<T> fromJson(content, type);
                result.setData(j);
                
                result.setLoaded(true);
            }
            catch (JsonSyntaxException e)
            {
                
            }
            catch (JsonIOException e)
            {
                
            }
            catch (Exception e)
            {
                
            }
        }
        
        return result;
    }
    
    /**
     * 从stream加载json
     */
    public static <T> JsonResult<T> fromStream(InputStream in, Class<T> clazz)
    {
        // Same pipeline as the Type overload: the text is gathered line by line, then parsed
        // against the class.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder builder = new StringBuilder();
        try
        {
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                builder.append(line);
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return fromString(builder.toString(), clazz);
    }
    
    /**
     * 从字符串加载json
     */
    public static <T> JsonResult<T> fromString(String content, Class<T> clazz)
    {
        JsonResult<T> result = new JsonResult<T>();
        if (content != null)
        {
            try
            {
                // A failure of any kind leaves loaded false and data null.
                T j = GSON.fromJson(content, clazz);
                result.setData(j);
                
                result.setLoaded(true);
            }
            catch (JsonSyntaxException e)
            {
                
            }
            catch (JsonIOException e)
            {
                
            }
            catch (Exception e)
            {
                
            }
        }
        
        return result;
    }
    
    /**
     * 异步加载json缓存
     * 
     * @param cache 本地缓存
     * @param clazz 数据类型
     * @param key 对应缓存key
     * @param maxTime 缓存时间
     * @param callback 加载完成回调
     */
    public static <T> JsonResult<T> loadFromCacheAsync(DiskCache cache, final Class<T> clazz, String key, long maxTime,
            final CacheCallback<T> callback)
    {
        // Returned immediately; its data stays null until the worker thread sets it on this same
        // object.
        final JsonResult<T> result = new JsonResult<T>();
        if (cache != null)
        {
            final File file = cache.getFile(key);
            if (file.exists())
            {
                if (System.currentTimeMillis() - file.lastModified() > maxTime)
                {
                    result.setExpired(true);// 过期
                }
                // Set before parsing, but isLoaded still reports false until the worker stores
                // non-null data.
                result.setLoaded(true);
                
                // Parsing runs off the calling thread; any failure is swallowed, and the callback
                // is then never invoked.
                new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            FileReader reader = new FileReader(file);
                            T data;
                            try
                            {
                                data = GSON.<T> fromJson(reader, clazz);
                            }
                            finally
                            {
                                reader.close();
                            }
                            result.setData(data);
                            result.setLoaded(true);
                            // 回到主线程通知回调
                            new Handler(Looper.getMainLooper()).post(new Runnable()
                            {
                                
                                @Override
                                public void run()
                                {
                                    // Runs on the main looper with the same result object that was
                                    // returned earlier.
                                    callback.onCacheLoaded(result);
                                }
                            });
                        }
                        catch (Exception e)
                        {
                            
                        }
                    }
                }.start();
            }
        }
        return result;
    }
    
}
