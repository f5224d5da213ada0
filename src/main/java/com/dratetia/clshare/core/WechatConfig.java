package com.dratetia.clshare.core;

/**
 * WechatConfig 微信配置文件，字段（APP ID、APP KEY）与 QqConfig 相同
 */
public class WechatConfig extends QqConfig {

    public WechatConfig(String appId, String appKey) {
        super(appId, appKey);
    }
}
