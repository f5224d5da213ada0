package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Horizontal pager that a ViewFlowCallback such as CircleFlowIndicator is told about: its page
 * count and page width.
 */
public class ViewFlow extends ViewPager {

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getViewsCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    public int getChildWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
