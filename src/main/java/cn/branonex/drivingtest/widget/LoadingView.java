package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中视图：转圈与提示文字；出错时显示提示，点击重试。隐藏(GONE)结束后（下一轮消息）通知OnGoneEndListener；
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

    public interface RetryListener {
        void onRetry();
    }

    private ProgressBar progressBar;
    private TextView messageView;
    private OnGoneEndListener goneEndListener;
    private RetryListener listener;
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
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 只在出错状态（转圈隐藏）时重试
                if (progressBar.getVisibility() != VISIBLE && listener != null) {
                    showLoading();
                    listener.onRetry();
                }
            }
        });
    }

    public void setGoneEndListener(OnGoneEndListener goneEndListener) {
        this.goneEndListener = goneEndListener;
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageView.setText("加载中...");
    }

    public void showErrorMessage(String message) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        messageView.setText(message);
    }

    public void hideAll() {
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        handler.removeCallbacks(goneEnd);
        if (visibility == GONE && goneEndListener != null) {
            handler.post(goneEnd);
        }
    }
}
