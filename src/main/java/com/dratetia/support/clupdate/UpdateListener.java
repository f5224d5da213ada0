package com.dratetia.support.clupdate;

import android.content.Context;

/**
 * 更新回调 (what happens with a new release)
 */
interface UpdateListener {

    /** A new release was found (when no dialog is shown). */
    void onUpdateReturned(UpdateResponse updateResponse);

    /** The user chose to update: download the release. */
    void onDownloadEvent(Context mContext, UpdateResponse updateResponse);

    void onConfirm(UpdateResponse updateResponse);

    void onCancel(UpdateResponse updateResponse);
}
