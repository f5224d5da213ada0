package com.dratetia.clshare.core;

/**
 * WechatConfig 微信配置文件
 */
public class WechatConfig {

    /**
     * APP ID 申请接入后给分配的参数
     */
    String appId = "";

    /**
     * APP KEY Secret信息
     */
    String appKey = "";

    public WechatConfig(String appId, String appKey) {
        setAppId(appId);
        setAppKey(appKey);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppId() {
        return appId;
    }
}
