/*
 * Holds the QQ app id and app key given to ShareConfig.Builder.setQq. The package-private fields
 * start as empty strings and are replaced by whatever the constructor receives, null included.
 */
package com.dratetia.clshare.core;

/**
 * QqConfig QQ配置文件
 */
public class QqConfig {

    /**
     * APP ID 申请接入后给分配的参数
     */
    String appId = "";

    /**
     * APP KEY Secret信息
     */
    String appKey = "";

    public QqConfig(String appId, String appKey) {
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

    public String getAppKey() {
        return appKey;
    }

}
