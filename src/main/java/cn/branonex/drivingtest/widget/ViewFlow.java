package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Horizontal pager whose indicator (a ViewFlowCallback such as CircleFlowIndicator) follows the
 * scroll position in pixels and the selected page.
 */
public class ViewFlow extends ViewPager {

    private ViewFlowCallback indicator;
    private int scrollState = SCROLL_STATE_IDLE;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.setFlowBounds(position * getChildWidth() + positionOffsetPixels, scrollState, 1,
                            getViewsCount());
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.onPageSelected(null, position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    public void setFlowIndicator(ViewFlowCallback flowIndicator) {
        indicator = flowIndicator;
        indicator.setViewFlow(this);
    }

    public int getViewsCount() {
        return getAdapter() == null ? 0 : getAdapter().getCount();
    }

    public int getChildWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }
}
