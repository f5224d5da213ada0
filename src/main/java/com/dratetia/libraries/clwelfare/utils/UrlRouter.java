/*
 * Routes link strings and sends fire-and-forget reports. openUrl first offers the parsed Uri to
 * DeepLinkRouter; if that declines, it hands the string to an AppCourierClient obtained from
 * Courier. open and openGoods both go through openUrl, and openGoods first records the goods id as
 * viewed. The three reporting methods all funnel into push, which calls pushStatistics. Every
 * network call uses the shared IGNORE callback, so results and failures are dropped.
 */
package com.dratetia.libraries.clwelfare.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.libraries.clwelfare.DeepLinkRouter;
import com.dratetia.libraries.clwelfare.api.ChepingouApi;
import com.dratetia.libraries.clwelfare.model.BaseResponse;
import com.dratetia.support.cldata.CLData;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.Courier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 打开链接：本模块的深度链接由 DeepLinkRouter 处理，其它交给主程序；并上报点击统计
 */
public class UrlRouter {

    /**
     * @return 是否有人处理了这个链接
     */
    public static boolean openUrl(Context context, String url) {
        // A null context or empty url is rejected before any parsing.
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (DeepLinkRouter.handleUri(context, Uri.parse(url))) {
            return true;
        }
        // When Courier yields no client, the link is left unhandled and false is returned.
        AppCourierClient client = Courier.getInstance().create(AppCourierClient.class);
        if (client != null) {
            client.openUrl(context, url, "");
            return true;
        }
        return false;
    }

    public static boolean open(Context context, String url) {
        return openUrl(context, url);
    }

    /** 打开商品，并记录浏览过的商品 */
    public static void openGoods(Context context, String goodsId, String url, String source, String extra) {
        if (!TextUtils.isEmpty(goodsId)) {
            // The record request is queued before opening and its outcome is ignored, so opening
            // does not wait for it.
            CLData.create(ChepingouApi.class).recordViewedGoods(goodsId).enqueue(IGNORE);
        }
        openUrl(context, url);
    }

    /** 上报进入专题 */
    public static void openUrlWithSource(String dataId, String type) {
        push(dataId, type);
    }

    /** 上报选中的标签 */
    public static void recordTab(String dataId, String type) {
        push(dataId, type);
    }

    /** 上报点击的分类 */
    public static void routeById(String dataId, String type) {
        push(dataId, type);
    }

    private static void push(String dataId, String type) {
        // Reports without an id are dropped before any request is made.
        if (TextUtils.isEmpty(dataId)) {
            return;
        }
        CLData.create(ChepingouApi.class).pushStatistics(dataId, type).enqueue(IGNORE);
    }

    /**
     * One stateless no-op callback serves every request in this class.
     */
    private static final Callback<BaseResponse> IGNORE = new Callback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
        }
    };
}
