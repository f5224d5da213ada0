/*
 * A dialog with a progress bar and a text line, used in two phases. showLoading shows the bar and
 * blocks cancelling. showSuccess or showFail then hide the bar, allow cancelling, and usually
 * close after 1.5 seconds. A main-looper Handler holds the single pending close task, and each
 * show method removes it first, so a timer from an earlier result cannot close a later message.
 */
package com.dratetia.libraries.clui.tips.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;

/**
 * A small centred dialog that shows progress ("正在提交...") and then the outcome.
 */
public class TipDialog extends Dialog {

    private static final long AUTO_DISMISS_MS = 1500L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * Closes only if the dialog is still showing, so a dialog the user already dismissed is left
     * alone.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TipDialog(Context context) {
        super(context, R.style.clui_tip_dialog);
        setContentView(R.layout.clui_tip_dialog);
        progressBar = (ProgressBar) findViewById(R.id.clui_tip_progress);
        textView = (TextView) findViewById(R.id.clui_tip_text);
    }

    public void showLoading(String text) {
        handler.removeCallbacks(dismissTask);
        // While loading, the dialog cannot be cancelled with back or an outside tap.
        setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(text);
        show();
    }

    public void showSuccess(String text) {
        showResult(text, true);
    }

    public void showFail(String text) {
        showResult(text, true);
    }

    /**
     * @param autoDismiss close after a moment; else it stays until dismissed or cancelled
     */
    public void showFail(String text, boolean autoDismiss) {
        showResult(text, autoDismiss);
    }

    private void showResult(String text, boolean autoDismiss) {
        handler.removeCallbacks(dismissTask);
        setCancelable(true);
        progressBar.setVisibility(View.GONE);
        textView.setText(text);
        show();
        if (autoDismiss) {
            handler.postDelayed(dismissTask, AUTO_DISMISS_MS);
        }
    }
}
