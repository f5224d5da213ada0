package com.dratetia.clshare.sdk;

import android.app.Activity;
import android.content.Intent;

import com.dratetia.clshare.core.ShareConfig;
import com.dratetia.clshare.core.ShareListener;
import com.dratetia.clshare.model.ShareParams;

/**
 * WeiboShareTask 分享到微博（通道2），内容交给微博客户端
 */
public class WeiboShareTask extends ShareTask {

    static final String WEIBO_PACKAGE = "com.sina.weibo";
    static final int REQUEST_CODE = 32973;

    public WeiboShareTask(Activity activity, ShareListener listener, ShareConfig config, int channel) {
        super(activity, listener, config, channel);
    }

    @Override
    protected void send(ShareParams params) {
        sendToClient(WEIBO_PACKAGE, REQUEST_CODE, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            deliverClientResult(resultCode, data);
        }
    }
}
