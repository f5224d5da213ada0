/*
 * Holds the Weibo app key, app secret and authorization redirect URL given to
 * ShareConfig.Builder.setWeibo, plus one fixed, comma-separated authorization scope shared by
 * every instance. Values passed to the constructor go through the public setters and can be
 * changed later. A null argument replaces the empty-string default with null.
 */
package com.dratetia.clshare.core;

/**
 * WeiboConfig 微博配置文件 默认采用SINA的微博
 */
public class WeiboConfig {

    /**
     * 默认授权范围
     */
    private static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog" + ","
            + "invitation_write";

    String appKey = "";

    /**
     * APP服务端密钥
     */
    String appSecret = "";

    /**
     * 授权回调页
     */
    String redirectUrl = "";

    /**
     * 获取授权范围
     */
    public String getScope() {
        // Returns the class constant whatever the instance fields hold, so the scope cannot be set
        // per config.
        return SCOPE;
    }

    public WeiboConfig(String appKey, String appSecret, String redirectUrl) {
        setAppKey(appKey);
        setAppSecret(appSecret);
        setRedirectUrl(redirectUrl);
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
