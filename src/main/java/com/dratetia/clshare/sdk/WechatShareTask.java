/*
 * Shares through the WeChat SDK rather than an Intent. send builds the WXMediaMessage on the
 * calling thread, which may load or download an image. It then posts to the main thread to create
 * the API, check that the client is installed and send a request whose scene comes from the
 * channel. The outcome arrives later through WechatShareEntryActivity, not onActivityResult, so
 * this task itself reports only a missing client or a request the SDK did not take.
 */
package com.dratetia.clshare.sdk;

import android.app.Activity;
import android.content.Context;

import com.dratetia.clshare.core.ShareConfig;
import com.dratetia.clshare.core.ShareListener;
import com.dratetia.clshare.model.ShareErrorCode;
import com.dratetia.clshare.model.ShareParams;
import com.dratetia.clshare.util.ImageUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WechatShareTask 分享到微信好友（通道4）、朋友圈（通道8）、微信收藏（通道16），结果由 WechatShareEntryActivity 回调
 */
public class WechatShareTask extends ShareTask {

    public WechatShareTask(Activity activity, ShareListener listener, ShareConfig config, int channel) {
        super(activity, listener, config, channel);
    }

    @Override
    protected void send(ShareParams params) {
        Activity activity = getActivity();
        // With no Activity the share is dropped silently, before any image work.
        if (activity == null) {
            return;
        }
        // Built here so image loading stays on the thread that started the share, off the UI
        // thread when setParams was called from a background thread.
        final WXMediaMessage message = buildMessage(activity, params);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Needs config.getWechatConfig() to be set for this channel.
                String appId = config.getWechatConfig().getAppId();
                IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, true);
                api.registerApp(appId);
                if (!api.isWXAppInstalled()) {
                    if (listener != null) {
                        listener.onError(ShareErrorCode.NOCLIENT.getCode(), ShareErrorCode.NOCLIENT.toString());
                    }
                    return;
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Time-based id that tells requests apart; the SDK hands a response back with the
                // transaction of its request.
                req.transaction = "clshare" + System.currentTimeMillis();
                req.message = message;
                req.scene = sceneOf(channel);
                // false means the SDK did not take the request; true means only that it was handed
                // off, and the real result reaches the entry Activity.
                if (!api.sendReq(req) && listener != null) {
                    listener.onError(ShareErrorCode.SHAREFAIL.getCode(), ShareErrorCode.SHAREFAIL.toString());
                }
            }
        });
    }

    /**
     * Channel 8 maps to the timeline, 16 to favorites, and any other value, 4 for example, to a
     * chat session.
     */
    static int sceneOf(int channel) {
        switch (channel) {
            case 8:
                return SendMessageToWX.Req.WXSceneTimeline;
            case 16:
                return SendMessageToWX.Req.WXSceneFavorite;
            default:
                return SendMessageToWX.Req.WXSceneSession;
        }
    }

    /**
     * 有链接分享网页，否则有图片分享图片，否则分享文字；图片同时压成缩略图
     */
    static WXMediaMessage buildMessage(Context context, ShareParams params) {
        WXMediaMessage message = new WXMediaMessage();
        byte[] thumb = params.hasImage() ? loadImage(context, params) : null;
        // A URL wins over an image: with both set, the message is a web page and the image serves
        // only as its thumbnail.
        if (params.hasUrl()) {
            message.mediaObject = new WXWebpageObject(params.getTargetUrl());
        } else if (thumb != null) {
            WXImageObject image = new WXImageObject();
            // A local image is referenced by path; other sources send the loaded bytes as the
            // image itself.
            if (params.getImageSourceType() == ShareParams.IMAGE_SOURCE_TYPE_LOCAL) {
                image.setImagePath(params.getLocalImagePath());
            } else {
                image.imageData = thumb;
            }
            message.mediaObject = image;
        } else {
            message.mediaObject = new WXTextObject(params.getText());
        }
        // Title and description are set for every kind of message; thumbData stays null when no
        // image was loaded.
        message.title = params.getTitle();
        message.description = params.getText();
        message.thumbData = thumb;
        return message;
    }

    private static byte[] loadImage(Context context, ShareParams params) {
        // Any source other than URL or LOCAL is treated as a resource id.
        switch (params.getImageSourceType()) {
            case ShareParams.IMAGE_SOURCE_TYPE_URL:
                return ImageUtils.downloadAndLoadThumb(context, params.getWebImageUrl());
            case ShareParams.IMAGE_SOURCE_TYPE_LOCAL:
                return ImageUtils.loadBytesFromFile(context, params.getLocalImagePath());
            default:
                return ImageUtils.loadBytesFromResource(context, params.getResId());
        }
    }
}
