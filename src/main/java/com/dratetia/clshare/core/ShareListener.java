/*
 * Callback for a share outcome: completion with a Bundle, cancellation, or an error code with a
 * message.
 */
package com.dratetia.clshare.core;

import android.os.Bundle;

/**
 * ShareListener 分享结果回调
 */
public interface ShareListener {

    void onComplete(Bundle bundle);

    void onCancel();

    void onError(int code, String message);
}
