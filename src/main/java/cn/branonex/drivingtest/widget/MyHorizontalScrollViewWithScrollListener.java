/*
 * Horizontal scroll view that reports each scroll-position change to one optional listener.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 实现横向滚动监听的水平滚动View
 */
public class MyHorizontalScrollViewWithScrollListener extends HorizontalScrollView {

    /**
     * 滚动监听接口
     */
    public interface OnScrollChangedListener2 {
        /**
         * l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous
         * ones.
         */
        public void onScrolled(int l, int t, int oldl, int oldt);
    }

    /**
     * Public and also set through setScrollListener; only one listener is held, so setting another
     * replaces it.
     */
    public OnScrollChangedListener2 scrollListener;

    public MyHorizontalScrollViewWithScrollListener(Context context) {
        super(context);
    }

    public MyHorizontalScrollViewWithScrollListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The listener is called before the base handling, and a null listener is simply skipped.
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * 设置水平滚动监听器
     * 
     * @param scrollListener 新的滚动监听器，设置为null可用于释放监听器，避免空指针异常和内存泄露
     */
    public void setScrollListener(OnScrollChangedListener2 scrollListener) {
        this.scrollListener = scrollListener;
    }
}
