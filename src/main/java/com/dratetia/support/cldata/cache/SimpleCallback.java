/*
 * Retrofit callback that ignores both results; CacheCallImpl.enqueue uses it in place of a null
 * callback.
 */
package com.dratetia.support.cldata.cache;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleCallback<T> implements Callback<T>  {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // 不作处理
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // 不作处理
    }
}
