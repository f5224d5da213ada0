/*
 * Declares the calls that modules make into the main app, keyed "app" by CourierInject.
 * Courier.create turns it into a proxy that forwards each call, by method name and parameter
 * types, to the server class registered under "app". Calls named onApplication, onAppStart,
 * onAppExit or handleScheme are refused through that proxy.
 */
package com.dratetia.support.courier;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.interfaces.CourierClient;

/**
 * 该接口是固定的，不由扩展的宿主程序决定，负责暴露Courier给主程序服务的接口
 */
@CourierInject("app")
public interface AppCourierClient extends CourierClient {

    String getCityCode();

    String getCity();

    String getDeviceToken();

    String getACToken();

    boolean isPrePublishEvn();

    boolean isTestEvn();

    void doLogin(Context context, String phone, boolean gotoRegister);

    String getLoginUserPhone(Context context);

    String getFeedbackPhone();

    void setTabBadge(String tabType, int num);

    void openUrl(Context context, String url, String title);

    /**
     * The app's forum list fragment, or null.
     */
    Fragment getForumFragment();

    /**
     * Opens the app's forum post composer.
     */
    void sendForumTopic(Context context, String title, String content, int type, int from);
}
