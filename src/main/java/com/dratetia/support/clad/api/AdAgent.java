/*
 * Acts as the entry point for ad data. It hands load tasks to the shared executor, reads and
 * removes cached ads through ClMsgBuffer, and reports exposure and click events by queuing one URL
 * request task per tracking link. All reporting tasks share one OkHttpClient with five-second
 * connect, read and write timeouts, and each sends the ad's own user agent. The static helpers
 * check whether an app named by the last underscore-separated part of an ad name is installed. The
 * task context comes from AdConstant, so AdConstant.init must have run.
 */
package com.dratetia.support.clad.api;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.support.clad.AdConstant;
import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.util.ExecutorServiceUtil;
import com.dratetia.support.clutils.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * <p/>
 * 1、执行 广告资源 网络获取任务
 * 2、广告资源 缓存管理
 */
public class AdAgent {

    private static AdAgent instance;

    public OkHttpClient okHttpClient;

    private AdAgent() {
        okHttpClient = new OkHttpClient();
        // newBuilder keeps the first client's defaults and changes only the three timeouts; the
        // built client then replaces the first one.
        OkHttpClient.Builder builder = okHttpClient.newBuilder()
                .connectTimeout(5, TimeUnit.SECONDS).readTimeout(5, TimeUnit.SECONDS).writeTimeout(5, TimeUnit.SECONDS);
        okHttpClient = builder.build();
    }

    /**
     * The synchronized method makes sure concurrent first calls create a single instance.
     */
    public static synchronized AdAgent instance() {
        if (instance == null) {
            instance = new AdAgent();
        }
        return instance;
    }

    /**
     * 获取 Context 上下文对象
     *
     * @return
     */
    Context getContext() {
        return AdConstant.getInstance().getmContext();
    }

    /**
     * 异步获取广告资源，通过 接口方式返回结果
     *
     * @param zoneId
     */
    public void requestAds(String zoneId, boolean isForce) {
        // Returns at once; the load runs later on the executor from ExecutorServiceUtil.
        LoadAdTask task = new LoadAdTask(zoneId, isForce);
        ExecutorServiceUtil.getInstance().submitTask(task);
    }


    /**
     * 获取 广告资源
     *
     * @param aid
     * @return
     */
    public ClMsg getAd(String aid) {
        return ClMsgBuffer.get(aid);
    }

    /**
     * 获取广告资源
     *
     * @param aids
     * @return
     */
    public List<ClMsg> getAds(String... aids) {
        // Returns null for a null or empty argument. Otherwise it returns a list holding only the
        // cached ads, in argument order, so the list can be shorter than the ids passed in.
        List<ClMsg> data = null;
        if (aids != null && aids.length != 0) {
            data = new ArrayList<>();
            for (int i = 0; i < aids.length; i++) {
                ClMsg ad = ClMsgBuffer.get(aids[i]);
                if (ad != null) {
                    data.add(ad);
                }
            }
        }
        return data;
    }

    /**
     * 广告资源点击事件 上传
     * @param rsc
     */
    public void clickAd(ClMsg rsc) {
        // Requests are only queued, not awaited. Without a supplier advert nothing is sent and
        // na_status is not changed.
        if (rsc != null && !rsc.isHasClick()) {// 上传点击日志
            String ua = rsc.userAgent;
            ReqUrlTask task;
            if (rsc.getSupplierAdvert() != null) {// 供应商的点击统计URL
                List<String> clickUrls =  rsc.getSupplierAdvert().getClickUrls();
                for (int i = 0; clickUrls != null && i < clickUrls.size(); i++) {
                    final String curl = clickUrls.get(i);
                    task = new ReqUrlTask(okHttpClient, ua, curl , getContext());
                    ExecutorServiceUtil.getInstance().submitTask(task);
                }
                // Status 2 is set right after the click requests are queued, before any of them
                // finish.
                rsc.setNa_status(2);
            }
        }
    }

    /**
     * 广告资源曝光 状态 上传
     * @param rsc
     */
    public void showAd(ClMsg rsc) {
        // Supplier ads report to every show URL; other ads report once to getShowURL.
        if (rsc != null && !rsc.isHadShow()) {// 上传曝光日志
            String ua = rsc.userAgent;
            ReqUrlTask task;
            if (rsc.getSupplierAdvert() != null){// 供应商的展示统计URL
                List<String> showUrls =  rsc.getSupplierAdvert().getShowUrls();
                for (int i = 0; showUrls != null && i < showUrls.size(); i++) {
                    final String curl = showUrls.get(i);
                    task = new ReqUrlTask(okHttpClient, ua, curl , getContext());
                    ExecutorServiceUtil.getInstance().submitTask(task);
                }
            }else {
                String showURL = rsc.getShowURL();
                task = new ReqUrlTask(okHttpClient, ua, showURL , getContext());
                ExecutorServiceUtil.getInstance().submitTask(task);
            }
            // Status 1 is set in both branches, as soon as the requests are queued.
            rsc.setNa_status(1);
        }
    }

    /**
     * 检查是否有apk
     * 不太精确，按自己的名称来判断的
     *
     * @param od
     * @return
     */
    public static boolean hasPackage(ClMsg od, Context context) {
        // Only the text after the last underscore is checked as a package; for a name "x_y" it
        // checks "y", and a name without an underscore is checked whole. Any exception gives
        // false.
        boolean flag = false;
        try {
            if (od != null && !TextUtils.isEmpty(od.getName())) {
                String name = od.getName();
                String[] src = name.split("_");
                if (src.length > 0) {
                    flag = AndroidUtils.checkAppExist(context, src[src.length - 1]);
                }
            }
        } catch (Exception ex) {

        }
        return flag;
    }

    /**
     * 广告主数据相关
     *
     * @param msg
     * @return
     */
    public static ClMsg getNotInstalledAd(ClMsg msg, Context context) {
        // Returns the first extended ad whose app is not installed. It returns null when there is
        // no such ad, no list, or any exception; for instance, one extended ad with a null name
        // makes the whole call return null.
        try {
            if (msg != null && msg.getExt_adverts() != null && msg.getExt_adverts().size() != 0) {
                List<ClMsg> exts = msg.getExt_adverts();
                for (int i = 0; i < exts.size(); i++) {
                    ClMsg ext = exts.get(i);
                    String name = ext.getName();
                    String[] src = name.split("_");
                    if (src.length > 0 && !AndroidUtils.checkAppExist(context, src[src.length - 1])) {
                        return ext;
                    }
                }
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 清空数据
     */
    public void clear() {
        ClMsgBuffer.clear();
    }


    /**
     * 删除某个广告资源
     * @param aid
     */
    public void remove(String aid){
        ClMsgBuffer.remove(aid);
    }
}
