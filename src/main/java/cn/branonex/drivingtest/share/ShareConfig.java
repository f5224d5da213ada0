/*
 * Holds a separate ShareParams object for each share platform. Each one starts as a copy of a
 * single default; getConfig maps a platform code to one of them, and fromWebData fills them from
 * share data supplied by a web page.
 */
package cn.branonex.drivingtest.share;

import android.text.TextUtils;

import cn.branonex.drivingtest.utils.WebUrlUtils;

import com.dratetia.clshare.model.ShareParams;
import com.dratetia.support.clwebview.CLWebViewShareData;

public class ShareConfig {
    /** 微信朋友圈配置 */
    public ShareParams wechatCircle;
    /** 微信好友配置 */
    public ShareParams wechat;
    /** 微信收藏配置 */
    public ShareParams wechatFavorite;
    /** QQ配置 */
    public ShareParams qq;
    /** QQ空间配置 */
    public ShareParams qZone;
    /** 微博配置 */
    public ShareParams weibo;
    /** 短信配置 */
    public ShareParams sms;
    /** 默认配置，当各种平台配置都没有时，使用默认配置进行分享 */
    public ShareParams defaultConfig;

    /**
     * defaultConfig is the object passed in, while each platform gets its own copy, so later edits
     * to one platform's params leave the others and the default untouched.
     */
    public ShareConfig(ShareParams param) {
        defaultConfig = param;
        wechatCircle = copyConfig(param);
        wechat = copyConfig(param);
        wechatFavorite = copyConfig(param);
        qq = copyConfig(param);
        qZone = copyConfig(param);
        weibo = copyConfig(param);
        sms = copyConfig(param);
    }

    /**
     * A null argument yields empty params. For the image, a non-zero resource id wins; otherwise a
     * non-empty web image URL is used, and otherwise the local image path. Example: resId 0 with
     * an empty web URL gives the local path.
     */
    ShareParams copyConfig(ShareParams params) {
        ShareParams result = new ShareParams();
        if (params != null) {
            result.setTitle(params.getTitle());
            if (params.getResId() != 0) {
                result.setResId(params.getResId());
            } else if (TextUtils.isEmpty(params.getWebImageUrl())) {
                result.setImage(params.getLocalImagePath());
            } else {
                result.setImage(params.getWebImageUrl());
            }
            result.setText(params.getText());
            result.setTargetUrl(params.getTargetUrl());
        }
        return result;
    }

    /**
     * Any other code, such as 64, falls back to the default, and so does a platform whose field is
     * null; sms has no code here.
     */
    public ShareParams getConfig(int channel) {
        ShareParams ret = null;
        // 平台编号：1 QQ，2 微博，4 微信，8 朋友圈，16 微信收藏，32 QQ空间
        switch (channel) {
            case 1:
                ret = qq;
                break;
            case 4:
                ret = wechat;
                break;
            case 8:
                ret = wechatCircle;
                break;
            case 16:
                ret = wechatFavorite;
                break;
            case 2:
                ret = weibo;
                break;
            case 32:
                ret = qZone;
                break;
        }
        if (ret == null) {
            ret = defaultConfig;
        }
        return ret;
    }

    /**
     * Returns null for null data. Platforms with no content of their own keep a copy of the
     * default message; the qq content fills both qq and qZone, while wechatFavorite and sms always
     * keep the default copy.
     */
    public static ShareConfig fromWebData(CLWebViewShareData data) {
        if (data == null) {
            return null;
        }
        ShareParams defaultConfig = new ShareParams();
        if (data.defaultMessage != null) {
            applyContent(data.defaultMessage, defaultConfig);
        }
        ShareConfig config = new ShareConfig(defaultConfig);
        if (data.wxTimeline != null) {
            applyContent(data.wxTimeline, config.wechatCircle);
        }
        if (data.wxMessage != null) {
            applyContent(data.wxMessage, config.wechat);
        }
        if (data.sina != null) {
            applyContent(data.sina, config.weibo);
        }
        if (data.qq != null) {
            applyContent(data.qq, config.qq);
            applyContent(data.qq, config.qZone);
        }
        return config;
    }

    /**
     * Overwrites title, link, description and image; the link has its access token removed via
     * WebUrlUtils. A null content or params object is ignored.
     */
    static void applyContent(CLWebViewShareData.Content content, ShareParams p) {
        if (content != null && p != null) {
            p.setTitle(content.title);
            p.setTargetUrl(WebUrlUtils.removeAcToken(content.link));
            p.setText(content.desc);
            p.setImage(content.imgUrl);
        }
    }

}
