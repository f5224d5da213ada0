package com.dratetia.libraries.clui.tips.dialog;

import android.content.Context;

/**
 * A TipDialog, under the name that the forum's question list uses.
 */
public class SelectedPhotos extends TipDialog {

    public SelectedPhotos(Context context) {
        super(context);
    }
}
