/*
 * Shows a short Toast. It returns silently when the context is null or the message is null or
 * empty, so callers can pass a server message without checking it.
 */
package com.dratetia.libraries.clwelfare.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示；没有 context 或没有文字时不显示
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
