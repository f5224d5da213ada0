/*
 * Base for dialog-mode callers. onUpdateReturned is a sealed no-op, since UpdateAgent reports
 * through the dialog in this mode.
 */
package com.dratetia.support.clupdate;

import android.content.Context;

/**
 * 展示dialog
 */
public abstract class UpdateDialogListener implements UpdateListener {

    @Override
    public final void onUpdateReturned(UpdateResponse updateResponse) {

    }

    @Override
    public void onDownloadEvent(Context mContext, UpdateResponse updateResponse) {
        DownloadUtils.updateApkDownload(mContext, updateResponse);
    }

}
