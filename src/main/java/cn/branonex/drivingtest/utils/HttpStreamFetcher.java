package cn.branonex.drivingtest.utils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Lets Glide load a picture through OkHttp and hands the HTTP response (its headers, such as the
 * captcha's cookie) to a listener before the picture is decoded.
 */
public class HttpStreamFetcher implements StreamModelLoader<String> {

    public interface ResponseListener2 {
        void onResponse(Response response);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private ResponseListener2 listener;

    public HttpStreamFetcher setListener(ResponseListener2 listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
        return new DataFetcher<InputStream>() {
            private Response response;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                response = CLIENT.newCall(new Request.Builder().url(model).build()).execute();
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + model);
                }
                if (listener != null) {
                    listener.onResponse(response);
                }
                return response.body().byteStream();
            }

            @Override
            public void cleanup() {
                if (response != null) {
                    response.close();
                }
            }

            @Override
            public String getId() {
                return model;
            }

            @Override
            public void cancel() {
            }
        };
    }
}
