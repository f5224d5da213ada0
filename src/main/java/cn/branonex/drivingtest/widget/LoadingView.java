/*
 * A centred column with a spinner and a loading message. After being set GONE, it tells an
 * optional listener on the next main-thread message. setVisibility posts the callback and cancels
 * any pending one, and the callback checks again that the view is still GONE, so a hide followed
 * by a quick show gives no notice.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中视图：转圈与提示文字。隐藏(GONE)结束后（下一轮消息）通知OnGoneEndListener；
 * 在此之前又显示出来则不通知。
 */
public class LoadingView extends LinearLayout {

    public interface OnGoneEndListener {
        /** Called once the view is gone; by default handed on to onGoneEnd. */
        default void dismissAfterAnimation() {
            onGoneEnd();
        }

        default void onGoneEnd() {
        }
    }

    private ProgressBar progressBar;
    private TextView messageView;
    private OnGoneEndListener goneEndListener;
    /**
     * Bound to the main looper, so the gone notice always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable goneEnd = new Runnable() {
        @Override
        public void run() {
            if (getVisibility() == GONE && goneEndListener != null) {
                goneEndListener.dismissAfterAnimation();
            }
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setText("加载中...");
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setGoneEndListener(OnGoneEndListener goneEndListener) {
        this.goneEndListener = goneEndListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Cancelling first means repeated hides send one notice, and any later visibility change
        // drops a pending one.
        handler.removeCallbacks(goneEnd);
        if (visibility == GONE && goneEndListener != null) {
            handler.post(goneEnd);
        }
    }
}
