/*
 * A ScrollView that, after each scroll change, hands its new vertical scroll offset to an optional
 * listener.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position to an OnScrollListener.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(float y);
    }

    private OnScrollListener onScrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only the new top offset in pixels is passed, widened to float; the horizontal and
            // old offsets are dropped. The call comes after super has handled the change.
            onScrollListener.onScroll(t);
        }
    }
}
