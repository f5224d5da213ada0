/*
 * Declares the calls exposed by the "clwelfare" module. Callers obtain a proxy with
 * Courier.create, which forwards each call, by method name and parameter types, to one instance of
 * the server class ClwelfareCourierIndex registers under that key. Several calls return void and
 * take a CourierCallBack instead. tbLoginOnActivityResult takes the raw requestCode, resultCode
 * and Intent of an activity result.
 */
package com.dratetia.support.courier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dratetia.support.courier.annotation.CourierInject;
import com.dratetia.support.courier.interfaces.CourierCallBack;
import com.dratetia.support.courier.interfaces.CourierClient;

/**
 * 该接口负责暴露Courier给扩展的模块程序的接口
 */
@CourierInject("clwelfare")
public interface ClwelfareCourierClient extends CourierClient {

    Class getFragmentClwelfareMainClass();

    // 登陆淘宝联盟
    void tbDoLogin(Activity activity, CourierCallBack courierCallBack);

    // 退出登陆淘宝联盟
    void tbDoLogout(Activity activity, CourierCallBack courierCallBack);

    // 淘宝联盟的登陆回调
    void tbLoginOnActivityResult(int requestCode, int resultCode, Intent data);

    // 检测是否登陆
    boolean isTbLogin();

    // 处理淘宝联盟跳转
    boolean handleTaobaoUrl(Context context, String taobaoUrl);

    // 跳转到搜索页面
    void enterForSearchMain(Context context);

    // 跳转淘宝页面
    void enterTaobaoUnionByUrl(Context context, String taobaoUrl);

    // 加载小红点
    void loadBadge();

    // 首页搜索栏的提示文字
    void getSearcTextHint(CourierCallBack callBack);

    // 推荐位
    void getRecommendationList(String mFFlag,CourierCallBack callBack);

    // 添加菜单布局
    void getToolbarMenu(CourierCallBack callBack);

    // 获取活动模式
    void getActivityMode();
}
