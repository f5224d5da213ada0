package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 做题翻页的ViewPager：翻页时下层页面略微变暗，像叠在一起的纸；setSwipeLocked(true)时不能用手势翻页。
 */
public class ShadowViewpager extends ViewPager {

    private boolean swipeLocked = false;

    public ShadowViewpager(Context context) {
        this(context, null);
    }

    public ShadowViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                page.setAlpha(position < -1 || position > 1 ? 0f : 1f - Math.abs(position) * 0.3f);
            }
        });
    }

    public void setSwipeLocked(boolean swipeLocked) {
        this.swipeLocked = swipeLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !swipeLocked && super.onTouchEvent(ev);
    }
}
