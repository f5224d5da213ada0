/*
 * Adds the stored access token and city code to each outgoing OkHttp request as query parameters,
 * skipping either one when it is empty. For POST requests with a form body, the same two values
 * are also appended as form fields. Other bodies pass through unchanged, and the rebuilt request
 * goes on down the chain.
 */
package cn.branonex.drivingtest.api;

import android.text.TextUtils;

import cn.branonex.drivingtest.prefs.PrefsProvider;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Authication interceptor.
 */
public class AuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        String token = PrefsProvider.getUserPrefs().getAccessToken();
        String cityCode = PrefsProvider.getLocationPrefs().getCityCode();

        // auth by url
        HttpUrl.Builder urlBuilder = request.url().newBuilder();
        if (!TextUtils.isEmpty(token)) {
            // The token is added without further percent-encoding and is appended, not replaced,
            // so a URL that already carries ac_token ends up with two.
            urlBuilder.addEncodedQueryParameter("ac_token", token);
        }
        if (!TextUtils.isEmpty(cityCode)) {
            urlBuilder.addEncodedQueryParameter("_cityCode", cityCode);
        }

        // auth by post body
        if ("POST".equals(request.method())) {
            RequestBody requestBody = request.body();
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                // FormBody cannot be changed in place, so the original fields are copied in order
                // into a new builder before the two extras are appended.
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (int i = 0; i < formBody.size(); i++) {
                    formBuilder.add(formBody.name(i), formBody.value(i));
                }

                if (!TextUtils.isEmpty(token)) {
                    formBuilder.add("ac_token", token);
                }
                if (!TextUtils.isEmpty(cityCode)) {
                    formBuilder.add("_cityCode", cityCode);
                }

                builder.post(formBuilder.build());
            }
        }

        // Runs for every method, so GET requests also get the query additions.
        builder.url(urlBuilder.build());
        request = builder.build();
        return chain.proceed(request);
    }

}
