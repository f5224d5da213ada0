/*
 * Loads server-configured bottom tab styles and hands them to a caller as per-tab text colors and
 * icon drawables. request() starts an asynchronous Retrofit call, and a successful reply is turned
 * into ColorStateLists. A worker thread then downloads each tab's normal and selected icons and
 * posts both lists to the main looper, where the DataCallBack receives them. The lists stay
 * index-aligned with the server items and hold null for an unusable item. Callers must call
 * onDestory() so the callback reference is dropped and the download thread stops.
 */
package com.dratetia.support.cloperationview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Response;

import com.dratetia.support.cldata.CLData;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OperationBottomTab {

    /**
     * Caps how many tabs are processed. Results are delivered only when exactly this many entries
     * were built, so a reply with fewer than five items never reaches the callback.
     */
    private static final int MAX_SIZE = 5;

    /**
     * Bound to the main looper so the callback runs on the UI thread, although icons are fetched
     * on a worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Cleared by free(). A runnable created after that receives null and delivers nothing.
     */
    private DataCallBack callBack;
    private Call<ClOperationBottomTabModel> mCall;

    private Resources resources;
    private ImageRunnable mImageRunnable;
    private Thread myThread;

    public interface DataCallBack {
        /**
         * Both lists arrive with five entries in server order. Any entry may be null when that
         * item's colors or icons were missing or invalid.
         */
        void resultCallBack(List<ColorStateList> colors, List<StateListDrawable> images);
    }

    /**
     * 用法（实例化完成后，必需调用onDestory()方法进行回收）
     * OperationBottomTab tab = OperationBottomTab.request(this, callBack);
     * 回收内存引用
     * {@link #onDestory()}
     */
    public static OperationBottomTab request(Context context, DataCallBack callBack) {
        // Construction and request are combined, so the call is already in flight when the caller
        // gets the instance.
        OperationBottomTab instance = new OperationBottomTab(context, callBack);
        instance.request();
        return instance;
    }

    private OperationBottomTab(Context context, DataCallBack callBack) {
        this.callBack = callBack;
        if (context != null) {
            // A null context leaves resources null, and that null is passed on to every
            // BitmapDrawable built for the icons.
            resources = context.getResources();
        }
    }

    private void request() {
        mCall = CLData.create(ApiDratetiaAdCn.class).requestTab();
        mCall.enqueue(new retrofit2.Callback<ClOperationBottomTabModel>() {
            @Override
            public void onResponse(Call<ClOperationBottomTabModel> call, Response<ClOperationBottomTabModel> response) {
                ClOperationBottomTabModel body = response.body();
                // Only code 0 with a non-empty data list counts as success. Other replies are
                // dropped without calling free().
                if (body == null || body.getCode() != 0 || body.getData() == null || body.getData().isEmpty()) {
                    return;
                }
                handleResult(body.getData());
            }

            @Override
            public void onFailure(Call<ClOperationBottomTabModel> call, Throwable t) {
                // On network failure both callback references are released, so this instance never
                // delivers a result.
                free();
            }
        });
    }

    private void handleResult(List<ClOperationBottomTabModel.DataBean> data) {
        // Server items beyond the fifth are ignored.
        int min = Math.min(data.size(), MAX_SIZE);
        List<ColorStateList> list = new ArrayList<>();
        for (int j = 0; j < min; j++) {
            ClOperationBottomTabModel.DataBean item = data.get(j);
            // A null placeholder keeps the color list aligned by index with the data and icon
            // lists.
            if (item == null || TextUtils.isEmpty(item.getClick_color()) || TextUtils.isEmpty(item.getColor())) {
                list.add(null);
                continue;
            }
            int normal;
            int pressed;
            try {
                // Color.parseColor throws IllegalArgumentException on an unknown color string.
                // That lands in the catch below and yields a null entry.
                normal = Color.parseColor(item.getColor());
                pressed = Color.parseColor(item.getClick_color());
                // ColorStateList picks the first matching state set. So pressed, selected and
                // checked all use the click color, and the empty set at the end acts as the
                // default normal color.
                int[] colors = new int[]{pressed, pressed, pressed, normal};
                int[][] states = new int[4][];
                states[0] = new int[]{android.R.attr.state_pressed};
                states[1] = new int[]{android.R.attr.state_selected};
                states[2] = new int[]{android.R.attr.state_checked};
                states[3] = new int[]{};
                ColorStateList colorStateList = new ColorStateList(states, colors);
                list.add(colorStateList);
            } catch (Exception e) {
                e.printStackTrace();
                list.add(null);
            }
        }

        // Colors are computed here, but icon downloads move to a worker because they do blocking
        // network I/O.
        requestImg(data, list);
    }

    private void requestImg(List<ClOperationBottomTabModel.DataBean> data, List<ColorStateList> colorList) {
        mImageRunnable = new ImageRunnable(resources, data, callBack, colorList);
        // A new thread is started per request, and its reference is kept so onDestory() can
        // interrupt it.
        myThread = new Thread(mImageRunnable);
        myThread.start();
    }

    /**
     * 远程请求图片
     */
    private Bitmap getNetWorkBitmap(String url) {
        // Blocking download, called only from ImageRunnable's worker thread. Each connect and read
        // wait is capped at 3000 ms.
        if (!TextUtils.isEmpty(url)) {
            URL imageUrl;
            Bitmap bitmap = null;
            try {
                imageUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                conn.setDoInput(true);
                conn.setConnectTimeout(3000);
                conn.setReadTimeout(3000);
                conn.connect();
                int resposc = conn.getResponseCode();
                // Any status other than 200 yields null without reading the body.
                if (resposc == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                }
            } catch (Exception e) {
                // Failures such as a malformed URL or a timeout return null instead of
                // propagating.
                return bitmap;
            }
            return bitmap;
        }
        return null;
    }

    /**
     * A non-static inner class, so the finished result can be posted through the outer mHandler.
     * It holds its own callback copy, which free() clears.
     */
    private class ImageRunnable implements Runnable {

        /**
         * Written by onDestory() from another thread, hence volatile. It is checked once before
         * the downloads begin, so a run already past that check keeps fetching.
         */
        private volatile boolean flag = true;
        DataCallBack mCallBack;
        private List<ClOperationBottomTabModel.DataBean> mData;
        private List<ColorStateList> mColorStateLists;
        private Resources resources;

        ImageRunnable(Resources resources, List<ClOperationBottomTabModel.DataBean> data, DataCallBack callBack
                , List<ColorStateList> colorStateLists) {
            this.mData = data;
            this.resources = resources;
            this.mCallBack = callBack;
            this.mColorStateLists = colorStateLists;
        }

        @Override
        public void run() {
            if (flag) {
                int min = Math.min(mData.size(), MAX_SIZE);
                final List<StateListDrawable> drawableLists = new ArrayList<>();
                Bitmap normal;
                Bitmap pressed;
                for (int i = 0; i < min; i++) {
                    ClOperationBottomTabModel.DataBean item = mData.get(i);
                    // Items lacking either icon get null, which keeps index alignment with the
                    // color list.
                    if (item == null || TextUtils.isEmpty(item.getClick_icon()) || TextUtils.isEmpty(item.getIcon())) {
                        drawableLists.add(null);
                        continue;
                    }
                    StateListDrawable drawable = new StateListDrawable();
                    try {
                        // The two icons of each item are fetched one after the other, so up to ten
                        // requests run in sequence on this thread.
                        normal = getNetWorkBitmap(item.getIcon());
                        pressed = getNetWorkBitmap(item.getClick_icon());
                        // The unselected state shows the normal icon and the selected state shows
                        // the click icon. A download that returned null still yields a drawable
                        // entry, because getNetWorkBitmap does not throw.
                        drawable.addState(new int[]{-android.R.attr.state_selected}, new BitmapDrawable(resources
                                , normal));
                        drawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(resources
                                , pressed));
                        drawableLists.add(drawable);
                    } catch (Exception e) {
                        e.printStackTrace();
                        drawableLists.add(null);
                    }
                }

                // The sizes counted here include null placeholders, so individual bad items do not
                // block delivery; only the total count matters.
                if (drawableLists.size() == MAX_SIZE && mColorStateLists.size() == MAX_SIZE) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // mCallBack is read when the posted task runs, so a free() between
                            // posting and running suppresses the call.
                            if (mCallBack != null) {
                                mCallBack.resultCallBack(mColorStateLists, drawableLists);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Drops both callback references, so neither this object nor its runnable keeps the caller
     * reachable or notifies it later.
     */
    private void free() {

        if (callBack != null) {
            callBack = null;
        }

        if (mImageRunnable != null) {
            mImageRunnable.mCallBack = null;
        }
    }

    /**
     * 使用结束后必需调用此方法，释放回调引用并停止图片加载线程
     */
    public void onDestory() {
        free();
        if (mImageRunnable != null) {
            // Stops a run that has not yet passed its initial flag check.
            mImageRunnable.flag = false;
        }

        if (myThread != null) {
            myThread.interrupt();
        }

        if (mHandler != null) {
            // Removes a result already posted but not yet run, covering the gap between the worker
            // finishing and the main thread handling it.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
