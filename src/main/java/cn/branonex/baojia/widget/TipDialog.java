/*
 * Shows a tip dialog that switches between a loading panel and a result panel (icon plus text)
 * inside one content view, and can hide itself after a delay. Each show method toggles the two
 * layouts' visibility and sets text and icon. Most of them then post message 1 or 2 to a private
 * Handler. When that message arrives, the dialog dismisses itself unless its context is a
 * finishing Activity, and message 2 also calls the Listener. Some methods call show() first, while
 * others only update views and so act on a dialog that is already visible, such as one opened by
 * showLoading.
 */
package cn.branonex.baojia.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;

public class TipDialog extends Dialog {

    /**
     * Public, and also set through setListener; it is notified only when a what-2 message is
     * handled.
     */
    public Listener listener;
    private View normalLayout;
    private ImageView tipImage;
    private TextView tipText;
    private View loadingLayout;
    private TextView loadingText;
    private Context context;
    /**
     * Used by the delayed posts in showSuccessAndDismiss and the two WithDelay methods;
     * scheduleDismiss uses its own 1000 ms instead.
     */
    private static final int DISMISS_DELAY_MS = 1500;
    private TextView tipImageText;
    /**
     * Created without an explicit Looper, so it binds to the Looper of the thread that constructs
     * the dialog. Message 1 only dismisses, and message 2 dismisses and then notifies the
     * listener. Any other what value is consumed (returns true) and ignored.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Stays false for a non-Activity context, so such contexts always pass the finishing
            // check below.
            boolean v = false;
            // context is assigned by both constructors; it is null only if a null context was
            // passed, and then neither message ever dismisses.
            if (context instanceof Activity) {
                v = ((Activity) context).isFinishing();
            }
            if (msg.what == 1) {
                if (context != null && v == false) {// 判断activity是否已结束
                    // Any exception thrown by dismiss() is swallowed, so a late message cannot
                    // crash the handler.
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                }
            } else if (msg.what == 2) {
                if (context != null && v == false) {// 判断activity是否已结束
                    try {
                        dismiss();
                    } catch (Exception e) {

                    }
                    // Runs only when the activity check above passed, so a finishing Activity
                    // means no onDismissed callback at all.
                    if (listener != null) {
                        listener.onDismissed();
                    }
                }
            }
            return true;
        }
    });

    public interface Listener {
        void onDismissed();
    }

    /**
     * initViews runs before context is stored; that is harmless because the handler reads context
     * only when a message arrives later.
     */
    public TipDialog(Context context, int theme) {
        super(context, theme);
        initViews();
        this.context = context;
    }

    public TipDialog(Context context) {
        this(context, R.style.Baojia_dialogTipsTheme);
        this.context = context;
    }

    /**
     * The layout must contain all six ids. The views are looked up once here and reused by every
     * show method.
     */
    private void initViews() {
        setContentView(R.layout.bj_widget_tip_dialog);
        normalLayout = findViewById(R.id.normal_layout);
        tipImage = (ImageView) findViewById(R.id.tips_img);
        tipText = (TextView) findViewById(R.id.tips_tv);
        tipImageText = (TextView) findViewById(R.id.tips_img_text);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingText = (TextView) findViewById(R.id.loading_tips_tv);
    }

    /**
     * A null message falls back to a default loading text. Repeated calls only swap the text
     * because show() is skipped when already showing. No dismiss is scheduled, so the dialog stays
     * until a result method or dismiss() is called.
     */
    public void showLoading(String message) {
        normalLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        String msg = message == null ? "努力加载中" : message;
        loadingText.setText(msg);
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Does not call show(); it swaps an already visible dialog to the success panel and queues a
     * dismiss after 1000 ms.
     */
    public void showSuccess(String message) {
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.bj_icon_tips_dialog_success);
        String msg = message == null ? "" : message;
        tipText.setText(msg);
        scheduleDismiss();
    }

    /**
     * The 1500 ms dismiss is queued only when this call itself opened the dialog. If it was
     * already showing, the content changes and the dialog stays up.
     */
    public void showSuccessAndDismiss(String message) {
        normalLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        tipImage.setImageResource(R.drawable.bj_icon_tips_dialog_success);
        String msg = message == null ? "" : message;
        tipText.setText(msg);
        if (!isShowing()) {
            show();
            handler.sendEmptyMessageDelayed(1, DISMISS_DELAY_MS);
        }
    }

    public void showFailure(String message) {
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.bj_widget_tips_dialog_fail_icon);
        String msg = message == null ? "" : message;
        tipText.setText(msg);
        scheduleDismiss();
    }

    /**
     * Shows first, then fills the failure panel, so it works whether or not the dialog was open.
     */
    public void showFailureAndShow(String message) {
        if (!isShowing()) {
            this.show();
        }
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.bj_widget_tips_dialog_fail_icon);
        String msg = message == null ? "" : message;
        tipText.setText(msg);
        scheduleDismiss();
    }

    public void showNetworkError() {
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipText.setText("网络不给力");
        tipImage.setImageResource(R.drawable.bj_widget_tips_dialog_fail_icon);
        scheduleDismiss();
    }

    public void showNetworkErrorAndShow() {
        if (!isShowing()) {
            this.show();
        }
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipText.setText("网络不给力");
        tipImage.setImageResource(R.drawable.bj_widget_tips_dialog_fail_icon);
        scheduleDismiss();
    }

    /**
     * Each call queues another what-1 message and none are removed. For example, a call at t=0
     * followed by showLoading at t=500 ms still dismisses the loading dialog at t=1000 ms.
     */
    public void scheduleDismiss() {
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * With maybeDismiss true, the dialog is shown if needed and then dismissed before the call
     * returns. With false, only the content changes and visibility is left as it was.
     */
    public void showFailureMaybeDismiss(String message, boolean maybeDismiss) {
        if (maybeDismiss && !isShowing()) {
            show();
        }
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.bj_widget_tips_dialog_fail_icon);
        String msg = message == null ? "" : message;
        tipText.setText(msg);
        if (maybeDismiss) {
            dismiss();
        }
    }

    /**
     * Neither shows nor schedules a dismiss; the success panel stays until the caller dismisses
     * it.
     */
    public void showSuccessPersistent(String message) {
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.bj_icon_tips_dialog_success);
        String msg = message == null ? "" : message;
        tipText.setText(msg);
    }

    /**
     * The message goes to setText with no null fallback. resId can be any drawable, unlike the
     * fixed failure icon used elsewhere.
     */
    public void showFailureWithIcon(String message, int resId) {
        if (!isShowing())
            this.show();
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipText.setText(message);
        tipImage.setImageResource(resId);
        scheduleDismiss();
    }

    /**
     * listenerDismiss picks message 2 (dismiss, then onDismissed) over message 1. Either way it
     * fires after 1500 ms, and this method does not call show().
     */
    public void showSuccessWithDelay(String message, boolean listenerDismiss) {
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.bj_icon_tips_dialog_success);
        String msg = message == null ? "" : message;
        tipText.setText(msg);
        if (listenerDismiss) {
            handler.sendEmptyMessageDelayed(2, DISMISS_DELAY_MS);
        } else {
            handler.sendEmptyMessageDelayed(1, DISMISS_DELAY_MS);
        }
    }

    /**
     * Same as showSuccessWithDelay but with the failure icon, and it opens the dialog first if
     * needed.
     */
    public void showFailureWithDelay(String message, boolean listenerDismiss) {
        if (!isShowing()) {
            this.show();
        }
        loadingLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
        tipImage.setImageResource(R.drawable.bj_widget_tips_dialog_fail_icon);
        String msg = message == null ? "" : message;
        tipText.setText(msg);
        if (listenerDismiss) {
            handler.sendEmptyMessageDelayed(2, DISMISS_DELAY_MS);
        } else {
            handler.sendEmptyMessageDelayed(1, DISMISS_DELAY_MS);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
