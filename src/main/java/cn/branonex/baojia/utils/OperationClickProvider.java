/*
 * Handles clicks on operation slots such as popups and icons by opening their link.
 */
package cn.branonex.baojia.utils;

import android.content.Context;

import com.dratetia.support.cloperationview.OperationProvider;

/**
 * 运营位（弹窗、图标）被点击时打开它的链接。
 */
public class OperationClickProvider implements OperationProvider {

    @Override
    public void handleClick(Context context, String link, String iconId) {
        // Passes an empty title, so the opened page gets no title from here.
        CarSelectHelper.openUrl(context, link, "");
    }
}
