/*
 * Keeps process-wide ad SDK settings in one lazily created instance. init stores the host's
 * callback, app name, environment and context, and reads three limits from OnlineParams.
 * getConfigParam later returns those limits, putting in defaults for missing or non-positive
 * values. Other classes read the context, listener and environment through this instance, so init
 * has to run before requests are built or ads are opened. openAd chooses how a click is handled: a
 * supplier deep link first, then a caller-supplied intent, and last the host's clickAdView
 * callback.
 */
package com.dratetia.support.clad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.util.UrlFilterUtil;
import com.dratetia.support.clad.view.AdViewInterface;
import com.dratetia.support.clonlineconfig.OnlineParams;

/**
 * 获取外部配置参数
 */
public class AdConstant {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AdConstant instance;

    /**线上正式环境*/
    public static final int PRODUCTION_ENVIRONMENT = 0;
    /** 预发布环境*/
    public static final int BEFOREHAND_PUBLISH_ENVIRONMENT = 1;
    /**测试环境*/
    public static final int TEST_ENVIRONMENT = 2;
    /** 输出环境，默认线上 */
    public int sEnvironment;

    /** 是否开启广告虚拟数据，默认开启 */
    public boolean isVirstualEnable = true;

    /** app 名称 */
    String appName;
    /** 资源消失时间key */
    public static final String CL_MSG_SHOW_TIME = "cl_msg_show_time";
    /** 资源重新拉取的时间间隔key */
    public static final String CL_MSG_EMPTY_PULL_TIME = "cl_msg_empty_pull_time";
    /** 资源连续获取失败次数key */
    public static final String CL_MSG_ERROR_TIMES = "cl_msg_error_times";
    /** 资源消失时间 */
    long showTime;
    /** 资源重新拉取的时间间隔 */
    long emptyReqTime;
    /** 资源连续获取失败次数 */
    long errorTimes;

    /** 接口 -- 获取对应参数配置 */
    OnConfigListener onConfigListener;

    /** 资源连续获取失败次数默认值 */
    static final int MAX_TIMES = 5;

    /**
     * Null until init runs; ApiHelper, BaseApiAd and AdAgent all take their context from here.
     */
    Context mContext;
    private AdConstant() {
    }

    public static AdConstant getInstance() {
        if (instance == null) {
            synchronized (AdConstant.class) {
                if (instance == null) {
                    instance = new AdConstant();
                }
            }
        }
        return instance;
    }

    /**
     * 仅做SDK使用
     * 获取参数
     *
     * @param paramName
     * @return
     */
    public long getConfigParam(String paramName) {
        // A name that matches none of the three keys returns 0. A stored value of zero or less is
        // replaced and written back, so the default stays until the next init. For example, if
        // OnlineParams gave 0 for CL_MSG_SHOW_TIME, this returns 15000 and showTime keeps 15000.
        long ms = 0;
        if (CL_MSG_SHOW_TIME.equals(paramName)) {
            if (showTime <= 0) {
                showTime = 15000L;
            }
            ms = showTime;
        } else if (CL_MSG_EMPTY_PULL_TIME.equals(paramName)) {
            if (emptyReqTime <= 0) {
                emptyReqTime = AdViewInterface.AD_REQ_EMPTY_DISTANCE_TIME;
            }
            ms = emptyReqTime;
        } else if (CL_MSG_ERROR_TIMES.equals(paramName)) {
            if (errorTimes <= 0) {
                // Falls back to MAX_TIMES, which is 5.
                errorTimes = MAX_TIMES;
            }
            ms = errorTimes;
        }
        return ms;
    }

    /**
     * 网络请求公共参数 接口
     */
    public interface OnConfigListener {
        /**
         * 用户点击广告资源操作
         *
         * @param v
         * @param msg
         */
        void clickAdView(View v, ClMsg msg);

        /**
         * 获取用户 token
         *
         * @return
         */
        String userToken();

        /**
         * 获取城市编码，如上海 ： 021
         *
         * @return
         */
        String getCityCode();

        /**
         * 获取当前纬度
         */
        String getLatitude();

        /**
         * 获取当前经度
         */
        String getLongitude();


    }

    /**
     * The three limits are read from OnlineParams only here, so later changes to the online values
     * are not seen until init is called again.
     */
    public void init(OnConfigListener listener, String appName, int sEnvironment, Context context) {
        this.onConfigListener = listener;
        this.appName = appName;
        this.sEnvironment = sEnvironment;
        this.mContext = context;
        // Values stored here can be zero or negative; getConfigParam is what applies the defaults.
        showTime = OnlineParams.getInstance().getConfigParamLong(CL_MSG_SHOW_TIME);
        emptyReqTime = OnlineParams.getInstance().getConfigParamLong(CL_MSG_EMPTY_PULL_TIME);
        errorTimes = OnlineParams.getInstance().getConfigParamLong(CL_MSG_ERROR_TIMES);


    }

    /**
     * 获取 app 名称
     *
     * @return
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 是否测试环境
     * @return
     */
    public boolean isTestEnvironment(){
        return sEnvironment == TEST_ENVIRONMENT;
    }

    /**
     * 打开广告资源
     *
     * @param v
     * @param msg
     */
    public void openAd(View v, ClMsg msg){
        openAd(v,msg,null);
    }

    /**
     * 打开广告资源
     *
     * @param view
     * @param msg
     */
    public void openAd(View view, ClMsg msg, Intent deepIntent) {

        // The supplier deep link wins over every other way of opening the ad when it is non-empty.
        if (msg.getSupplierAdvert() != null && !TextUtils.isEmpty(msg.getSupplierAdvert().getDeepLink())) {
            // A parse failure or a failed start is swallowed, and control falls through to the
            // deepIntent and listener fallback below.
            try {
                Intent linkIntent = Intent.parseUri(msg.getSupplierAdvert().getDeepLink(), 0);
                // Adding the browsable category, clearing the component and selector, and masking
                // out both URI grant flags mean the parsed intent is resolved only by its action,
                // data and categories.
                linkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                linkIntent.setComponent(null);
                linkIntent.setSelector(null);
                linkIntent.setFlags(linkIntent.getFlags()
                        & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                // The activity is started only if something resolves the intent; otherwise the
                // fallbacks below are used.
                if (UrlFilterUtil.isIntentAvailable(view.getContext(), linkIntent)) {
                    view.getContext().startActivity(linkIntent);
                    return;
                }
            } catch (Exception e) {
            }
        }

        // With no deep link and no deepIntent, the host's clickAdView decides what to open; if no
        // listener is set, the click does nothing.
        if (deepIntent != null) {
            view.getContext().startActivity(deepIntent);
        } else {
            if (onConfigListener != null) {
                onConfigListener.clickAdView(view, msg);
            }
        }

    }

    /**
     * 是否允许虚拟数据展示
     *
     * @return
     */
    public boolean isVirstualEnable() {
        return isVirstualEnable;
    }

    /**
     * 设置是否允许展示虚拟数据（仅开发调试时关闭）
     *
     * @param isVirstualEnable
     */
    public void setVirstualEnable(boolean isVirstualEnable) {
        this.isVirstualEnable = isVirstualEnable;
    }

    public Context getmContext() {
        return mContext;
    }

    public OnConfigListener getOnConfigListener() {
        return onConfigListener;
    }

    public AnalyConfigListener analyConfigListener;

    public void setAnalyConfigListener(AnalyConfigListener analyConfigListener) {
        this.analyConfigListener = analyConfigListener;
    }

    /**
     * Host callback stored through setAnalyConfigListener; its four values are all passed as
     * strings.
     */
    public interface AnalyConfigListener {
        void analyAdQuest(String adType, String aid, String params, String cost);
    }
}
