/*
 * Shares by handing a system send Intent to the QQ_PACKAGE client through the base ShareTask flow.
 * The host must forward onActivityResult so that a result tagged REQUEST_CODE becomes onComplete
 * or onCancel on the listener.
 */
package com.dratetia.clshare.sdk;

import android.app.Activity;
import android.content.Intent;

import com.dratetia.clshare.core.ShareConfig;
import com.dratetia.clshare.core.ShareListener;
import com.dratetia.clshare.model.ShareParams;

/**
 * QqShareTask 分享到QQ（通道1）与QQ空间（通道32），内容交给QQ客户端
 */
public class QqShareTask extends ShareTask {

    static final String QQ_PACKAGE = "com.tencent.mobileqq";
    static final int REQUEST_CODE = 10103;

    public QqShareTask(Activity activity, ShareListener listener, ShareConfig config, int channel) {
        super(activity, listener, config, channel);
    }

    @Override
    protected void send(ShareParams params) {
        sendToClient(QQ_PACKAGE, REQUEST_CODE, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes belong to other tasks or screens and are ignored.
        if (requestCode == REQUEST_CODE) {
            deliverClientResult(resultCode, data);
        }
    }
}
