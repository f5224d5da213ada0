/*
 * Response handler that parses a text response as JSON into the subclass's type argument and
 * reports one object, a list, or a failure. Parsing runs on a new thread, and each outcome is
 * posted back through postRunnable together with sendFinishMessage. Certain server codes instead
 * reset the running request and hand it to a reject listener so it can be sent again.
 * obtainMessage counts messages of type 3 and lets one through only on its second arrival, unless
 * a type 1 or type 2 message changes the count.
 */
package com.example.http.client;

import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.network.async.http.AsyncHttpClient;
import com.network.async.http.HttpLog;
import com.network.async.http.HttpRequest;
import com.network.async.http.TextResponseHandler;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public abstract class JsonResponseHandler<T> extends TextResponseHandler
{
    private static final int MAX_CALL_FINISH_TIMES = 2;
    
    /**
     * Static, so one monitor guards the counter update across every handler instance.
     */
    private static final Object locked = new Object();
    
    /**
     * Counts type-3 messages; the 15001/15002 handling and type 2 reset it to 0, and type 1 sets
     * it to the maximum.
     */
    private int currentFinishTimes;
    
    private AsyncHttpClient.RejectRequestListener rejectRequestListener;
    
    /**
     * Running request, set by CachingHttpClient and cleared on each delivered result, so only a
     * rejected request is kept for reset.
     */
    private HttpRequest mHttpRequest;
    
    public JsonResponseHandler()
    {
        super("UTF-8");
    }
    
    public JsonResponseHandler(String charset)
    {
        super(charset);
    }
    
    public void setmHttpRequest(HttpRequest mHttpRequest)
    {
        this.mHttpRequest = mHttpRequest;
    }
    
    /**
     * Called with the parsed object, or with null for status 204; the default does nothing.
     */
    public void onSuccess(T t)
    {
    }
    
    /**
     * Called when the body is a JSON array.
     */
    public void onSuccess(List<T> t)
    {
        
    }
    
    /**
     * Returns when request failed
     * 
     * @param statusCode http response status line
     * @param headers response headers if any
     * @param throwable throwable describing the way request failed
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable)
    {
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final String res)
    {
        String content = res == null ? "" : res.trim();
        
        // A subclass may rewrite the body by overriding prepareSuccessContent; null, the default,
        // keeps the trimmed raw text.
        String cacheData = prepareSuccessContent(res) == null ? content : prepareSuccessContent(res).trim();
        
        // server returns 204 'No Content': skip json processing
        if (statusCode != 204)
        {
            Type superClass = getClass().getGenericSuperclass();
            // The type argument is read from the direct generic superclass, so the concrete
            // handler must directly extend JsonResponseHandler with a real type; otherwise the
            // cast throws on the calling thread, outside the try below.
            final Type responseType = ((ParameterizedType) superClass).getActualTypeArguments()[0];
            
            if (HttpLog.enabled)
            {
                HttpLog.log(responseType.toString());
            }
            
            final String text = cacheData;
            
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The first character picks the branch: { parses one object, [ parses an
                        // ArrayList of the type, and anything else fails through the catch.
                        if (text.startsWith("{"))
                        {
                            final Object response = CachingHttpClient.gson.fromJson(text, responseType);
                            
                            // -1 when the response has no readable code.
                            int errorCode = ResponseExtractor.extractCode(response);
                            if (HttpLog.enabled)
                            {
                                HttpLog.log("code: " + errorCode);
                            }
                            
                            switch (errorCode)
                            {
                            case 15001:
                            case 15002:// 需重新提交请求
                                // With a listener, the counter and the request are reset and the
                                // listener gets the same request; the method then returns without
                                // calling onSuccess, onFailure or sendFinishMessage.
                                if (rejectRequestListener != null)
                                {
                                    String msg = ResponseExtractor.extractMsg(response);
                                    Object captcha = ResponseExtractor.extractCaptcha(response);
                                    currentFinishTimes = 0;
                                    mHttpRequest.reset();
                                    rejectRequestListener.onRequestRejected(errorCode, msg, captcha, mHttpRequest);
                                    return;
                                }
                                // 无拦截监听时按正常数据处理
                            default:// 正常数据
                                // Example: code 15004 throws here, and the catch below reports it
                                // through onFailure with the original body bytes.
                                if (errorCode >= 15003 && errorCode <= 15005)
                                {// 验证码无效
                                    throw new IllegalArgumentException("illegal captcha");
                                }
                                else
                                {
                                    Runnable runnable = new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // Gson built this object for responseType, which is T,
                                            // so the unchecked cast matches.
                                            onSuccess((T) response);
                                            sendFinishMessage();
                                        }
                                    };
                                    
                                    // Cleared once a result is delivered, so the finished request
                                    // is no longer held.
                                    mHttpRequest = null;
                                    postRunnable(runnable);
                                }
                                
                                break;
                            }
                        }
                        else if (text.startsWith("["))
                        {
                            // Wraps the element type as an ArrayList of it, so Gson builds an
                            // ArrayList<T>.
                            Type listType =TypeToken.get(new ParameterizedTypeImpl(responseType)).getType();
                            final List<T> res = CachingHttpClient.gson.fromJson(text, listType);
                            Runnable runnable = new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    onSuccess(res);
                                    sendFinishMessage();
                                }
                            };
                            
                            mHttpRequest = null;
                            postRunnable(runnable);
                        }
                        else
                        {
                            throw new JSONException("Response is not Json string.");
                        }
                    }
                    catch (final Exception e)
                    {
                        mHttpRequest = null;
                        postRunnable(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The raw response, not the rewritten text, is sent back as bytes
                                // in the handler's charset.
                                onFailure(statusCode, headers, getRes(res), e);
                                sendFinishMessage();
                            }
                        });
                        
                    }
                }
            }).start();
        }
        else
        {
            // Status 204 skips parsing and calls onSuccess(T) with null on the current thread.
            mHttpRequest = null;
            onSuccess((T) null);
            sendFinishMessage();
        }
    }
    
    /**
     * message 拦截
     */
    @Override
    protected Message obtainMessage(int responseMessage, Object response)
    {
        if (responseMessage == 2)
        {
            currentFinishTimes = 0;
        }
        
        if (responseMessage == 1)
        {
            // Setting the maximum lets the next type-3 message through unchanged and drops the
            // stored request.
            currentFinishTimes = MAX_CALL_FINISH_TIMES;
            mHttpRequest = null;
        }
        
        // Example: from 0, the first type-3 message raises the count to 1 and is rewritten to 99,
        // and the second raises it to 2 and passes; after a type-1 message the count is 2, so the
        // next type-3 passes at once.
        if (responseMessage == 3)
        {// 多次请求，请求拒绝
            synchronized (locked)
            {
                currentFinishTimes++;
                // 未达到次数时改为无效消息，不结束
                if (currentFinishTimes < MAX_CALL_FINISH_TIMES)
                    responseMessage = 99;
            }
        }
        
        return super.obtainMessage(responseMessage, response);
    }
    
    /**
     * 准备数据
     */
    protected String prepareSuccessContent(String res)
    {
        return null;
    }
    
    private byte[] getRes(String res)
    {
        // Null when res is null or the charset is unsupported.
        byte[] responseBody = null;
        if (res != null)
        {
            try
            {
                responseBody = res.getBytes(this.getCharset());
            }
            catch (UnsupportedEncodingException e)
            {
                /* nothing to do */
            }
        }
        return responseBody;
    }
    
    public void setRejectRequestListener(AsyncHttpClient.RejectRequestListener rejectRequestListener)
    {
        this.rejectRequestListener = rejectRequestListener;
    }
    
    /**
     * 以 ArrayList 为原始类型的参数化类型
     */
    private class ParameterizedTypeImpl implements Serializable, ParameterizedType
    {
        
        private static final long serialVersionUID = 1L;
        
        private Type[] typeArguments;
        
        /**
         * Used with one argument, the response type, giving ArrayList<responseType>.
         */
        public ParameterizedTypeImpl(Type... typeArguments)
        {
            super();
            this.typeArguments = typeArguments;
        }
        
        @Override
        public Type[] getActualTypeArguments()
        {
            return typeArguments;
        }
        
        @Override
        public Type getOwnerType()
        {
            // No owner type, since ArrayList is a top-level class.
            return null;
        }
        
        @Override
        public Type getRawType()
        {
            Type type = null;
            try
            {
                // The raw type is ArrayList, so Gson creates an ArrayList for array bodies.
                type = Class.forName("java.util.ArrayList");
            }
            catch (ClassNotFoundException e)
            {
                
            }
            return type;
        }
        
    }
}
