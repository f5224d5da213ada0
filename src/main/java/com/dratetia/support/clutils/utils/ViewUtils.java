/*
 * Inflates a layout without a parent, so the root view's layout_ attributes in the XML are not
 * applied.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * @description View 工具 (view helpers)
 */
public class ViewUtils {

    public static View loadLayout(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
