/*
 * Base for callers that handle an update themselves. It seals onConfirm and onCancel as no-ops,
 * leaves onUpdateReturned to subclasses, and starts the download by default.
 */
package com.dratetia.support.clupdate;

import android.content.Context;

/**
 * 自定义更新处理，不显示dialog
 */
public abstract class UpdateCustomListener implements UpdateListener {

    @Override
    public void onDownloadEvent(Context mContext, UpdateResponse updateResponse) {
        DownloadUtils.updateApkDownload(mContext, updateResponse);
    }

    @Override
    public final void onConfirm(UpdateResponse updateResponse) {

    }

    @Override
    public final void onCancel(UpdateResponse updateResponse) {

    }
}
