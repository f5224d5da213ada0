/*
 * Carries the share setup built through Builder: the application context, optional QQ, Weibo and
 * WeChat configs, and a tag. Each platform config stays null unless its Builder setter was called.
 * isChannelAvailable turns that into a yes or no for a channel flag, and ShareEnvironment checks
 * it before creating a share task. build copies the Builder's current values into a new instance.
 */
package com.dratetia.clshare.core;

import android.content.Context;

import com.dratetia.clshare.util.Logger;

/**
 * ShareConfig 分享配置管理类
 */
public class ShareConfig {

    /**
     * Copied from Builder.tag, which is null unless setTag was called, so this empty default is
     * always overwritten.
     */
    String tag = "";

    /**
     * The context is already the application context, set in the Builder constructor.
     */
    final Context context;
    final QqConfig qqConfig;
    final WeiboConfig weiboConfig;
    final WechatConfig wechatConfig;

    private ShareConfig(Builder builder) {
        context = builder.context;
        qqConfig = builder.qqConfig;
        weiboConfig = builder.weiboConfig;
        wechatConfig = builder.wechatConfig;
        this.tag = builder.tag;
    }

    /**
     * 返回一个全局Context
     *
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取已经设置的微博配置信息
     *
     * @return AppKey等
     */
    public WeiboConfig getWeiboConfig() {
        return weiboConfig;
    }

    /**
     * 获取已经设置的QQ配置信息
     *
     * @return QQ配置信息
     */
    public QqConfig getQqConfig() {
        return qqConfig;
    }

    /**
     * 获取已经设置的微信配置信息
     *
     * @return WxConfig
     */
    public WechatConfig getWechatConfig() {
        return wechatConfig;
    }

    public String getTag() {
        return tag;
    }

    /**
     * 判断指定分享通道所需的配置是否已设置
     *
     * @param channel 分享通道
     * @return boolean
     */
    public boolean isChannelAvailable(int channel) {
        // Flags 1 and 32 need QQ, 2 needs Weibo, and 4, 8 and 16 need WeChat. For example, 8 with
        // setWechat called gives true. Any other value, including a combination such as 3, gives
        // false.
        boolean result = true;
        switch (channel) {
            case 1:
            case 32:
                result = qqConfig != null ? true : false;
                break;
            case 2:
                result = weiboConfig != null ? true : false;
                break;
            case 4:
            case 8:
            case 16:
                result = wechatConfig != null ? true : false;
                break;
            default:
                result = false;
                break;

        }
        return result;
    }

    public static class Builder {

        private Context context;
        private WeiboConfig weiboConfig;
        private QqConfig qqConfig;
        private WechatConfig wechatConfig;
        private String tag;

        public Builder(Context context) {
            // Only the application context is kept, so the Activity passed in is not held.
            this.context = context.getApplicationContext();
        }


        /**
         * 设置微博分享参数
         *
         * @param appKey      微博AppKey
         * @param appSecret   微博AppSecret
         * @param redirectUrl 微博授权回调页
         * @return Builder
         */
        public Builder setWeibo(String appKey, String appSecret, String redirectUrl) {
            // Calling a setter again replaces the earlier config.
            weiboConfig = new WeiboConfig(appKey, appSecret, redirectUrl);
            return this;
        }

        /**
         * 设置Qq分享参数
         *
         * @param appId  QQ AppId
         * @param appKey QQ AppKey
         * @return Builder
         */
        public Builder setQq(String appId, String appKey) {
            qqConfig = new QqConfig(appId, appKey);
            return this;
        }

        /**
         * 设置微信分享appId
         *
         * @param appId Wechat AppId
         * @return Builder
         */
        public Builder setWechat(String appId, String appKey) {
            wechatConfig = new WechatConfig(appId, appKey);
            return this;
        }

        /**
         * 存储分享配置信息
         *
         * @param shareTag 分享的Tag，用于在存储Token的时候区分
         * @return Builder
         */
        public Builder setTag(String shareTag) {
            this.tag = shareTag;
            return this;
        }

        /**
         * 打印日志
         *
         * @param enableDebug 开启日志模式
         * @return Builder
         */
        public Builder enableDebug(boolean enableDebug) {
            // Passing false leaves logging as it was; this method can only turn debug logging on.
            if (enableDebug) {
                Logger.enableDebug();
            }
            return this;
        }

        /**
         * 根据已经设置的配置信息调用该方法来进行初始化
         *
         * @return ShareConfig
         */
        public ShareConfig build() {
            // The Builder keeps its state after build, so later setter calls do not affect configs
            // already built.
            return new ShareConfig(this);
        }


    }
}
