/*
 * Connects the feedback module to the host app's courier framework. On application start it
 * records the channel, asks the host's AppCourierClient proxy which environment is running to pick
 * a log level, and maps the host's app name to a numeric sdkMode. When the app name is empty, it
 * maps the package name instead. All results go into static fields of AppConstants. Scheme URIs
 * are handed to FeedbackUriHandler, and two helper methods open the feedback list screen and the
 * fill-in screen.
 */
package com.dratetia.module.feedback.courier;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.module.feedback.AppConstants;
import com.dratetia.module.feedback.FeedbackActivity;
import com.dratetia.module.feedback.FeedbackUriHandler;
import com.dratetia.module.feedback.FillFeedbackActivity;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.Courier;
import com.dratetia.support.courier.annotation.CourierExported;
import com.dratetia.support.courier.interfaces.CourierServer;

import java.util.HashMap;

/**
 * 反馈模块守护服务，用于处理一些模块自身的配置
 */
@CourierExported("clfeedback")
public class FeedbackCourierServer implements CourierServer{

    @Override
    public void onApplication(String channel) {
        // Stored before the proxy check, so the channel is kept even when initialisation stops
        // early below.
        AppConstants.appChannel = channel;

        AppCourierClient client = Courier.getInstance().create(AppCourierClient.class);
        // Without the host proxy the method returns here, and logLevel and sdkMode keep whatever
        // values they held before.
        if (client == null) {
            L.e("cannot get proxy of main project, init module Feedback failed!");
            return;
        }

        // Checked in this order, so a host reporting both test and pre-publish gets level 2.
        // Anything else counts as production and gets level 0.
        if (client.isTestEvn()) { //开发环境, 测试
            AppConstants.logLevel = 2;

        } else if (client.isPrePublishEvn()) {  //集成环境
            AppConstants.logLevel = 1;

        } else {    //线上环境
            AppConstants.logLevel = 0;
        }

        // 先按应用名确定接入的应用，应用名为空时按包名确定
        String appName = Courier.getInstance().getAppConstant().getAppName();
        // An app name outside the listed cases falls to the default and gets mode 1, as does an
        // unknown package below. Both tables hand out the codes 1, 2, 3, 6, 4, 5 in the same
        // order.
        if(!TextUtils.isEmpty(appName))
            switch (appName) {
                case "QueryViolations":
                    AppConstants.sdkMode = 1;
                    break;
                case "Dratetia":
                    AppConstants.sdkMode = 2;
                    break;
                case "DrivingTest":
                    AppConstants.sdkMode = 3;
                    break;
                case "drivingExam":
                    AppConstants.sdkMode = 6;
                    break;
                case "SuperCoach":
                    AppConstants.sdkMode = 4;
                    break;
                case "DrateTiaHeadLine":
                    AppConstants.sdkMode = 5;
                    break;
                default:
                    AppConstants.sdkMode = 1;
                    break;
            }
        else
            switch (Courier.getInstance().getAppConstant().getPackageName()){
                case "cn.branonex.wzsearch":
                    AppConstants.sdkMode = 1;
                    break;
                case "cn.branonex.dratetia":
                    AppConstants.sdkMode = 2;
                    break;
                case "cn.branonex.drivingtest":
                    AppConstants.sdkMode = 3;
                    break;
                case "cn.branonex.drivingexam":
                    AppConstants.sdkMode = 6;
                    break;
                case "com.fzcx.supercoach.assistant":
                    AppConstants.sdkMode = 4;
                    break;
                case "cn.branonex.news":
                    AppConstants.sdkMode = 5;
                    break;
                default:
                    AppConstants.sdkMode = 1;
                    break;
            }
    }


    /**
     * Nothing runs on start or exit; the module's setup happens only in onApplication.
     */
    @Override
    public void onAppStart() {

    }


    @Override
    public void onAppExit() {

    }

    @Override
    public boolean handleScheme(Context context, Uri uri) {
        return FeedbackUriHandler.handleUri(context, uri);
    }

    /** 进入用户反馈信息界面 */
    public void enterFeedbackActivity(Context context) {
        FeedbackActivity.enterActivity(context);
    }

    /** 进入填写用户反馈界面 */
    public void enterFillFeedbackActivity(Context context, String contact, String content, HashMap<String, String> mTagImgs) {
        FillFeedbackActivity.enterActivity(context, contact, content, mTagImgs);
    }

}
