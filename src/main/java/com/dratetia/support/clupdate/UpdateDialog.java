/*
 * Builds and shows an AlertDialog from an UpdateResponse, taking title and message from the
 * response and fixed labels for empty button texts. Confirm hands the response to the listener
 * twice, first as a confirmation and then as a download request. With no listener set, confirm
 * calls DownloadUtils directly. The listener is read when a button is clicked, so setting it after
 * show() still takes effect.
 */
package com.dratetia.support.clupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * 更新提示框: confirm starts the download through the listener; a forced upgrade can't be dismissed.
 */
class UpdateDialog {

    private final Context context;
    private final UpdateResponse updateResponse;
    private UpdateListener updateListener;

    UpdateDialog(Context context, UpdateResponse updateResponse) {
        this.context = context;
        this.updateResponse = updateResponse;
    }

    void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(updateResponse.promptTitle)
                .setMessage(updateResponse.promptContent)
                .setCancelable(!updateResponse.forceUpgrade)
                .setPositiveButton(text(updateResponse.promptConfirmButtonText, "更新"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (updateListener != null) {
                            updateListener.onConfirm(updateResponse);
                            updateListener.onDownloadEvent(context, updateResponse);
                        } else {
                            DownloadUtils.updateApkDownload(context, updateResponse);
                        }
                    }
                });
        // A forced upgrade gets no cancel button, and setCancelable(false) above also stops the
        // back key from closing the dialog, so confirm is the only way out.
        if (!updateResponse.forceUpgrade) {
            builder.setNegativeButton(text(updateResponse.promptCancelButtonText, "取消"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (updateListener != null) {
                        updateListener.onCancel(updateResponse);
                    }
                }
            });
        }
        builder.show();
    }

    /**
     * Null and empty text both give the fallback; for example, a null confirm text shows "更新".
     */
    private static String text(String text, String fallback) {
        return TextUtils.isEmpty(text) ? fallback : text;
    }
}
