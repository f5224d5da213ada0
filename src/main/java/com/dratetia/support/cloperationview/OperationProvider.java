package com.dratetia.support.cloperationview;

import android.content.Context;

/**
 * 运营位点击处理 (what a click on an operation view or dialog opens)
 */
public interface OperationProvider {

    void handleClick(Context context, String url, String data);
}
