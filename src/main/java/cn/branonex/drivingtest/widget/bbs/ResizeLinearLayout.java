/*
 * A linear layout that forwards every size change to one optional OnSoftInputListener, and exposes
 * a 100dp threshold in pixels for callers to compare height changes against.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.DensityUtils;

public class ResizeLinearLayout extends LinearLayout {

    /**
     * Converted once, when the class is first loaded, using the application context.
     */
    public static final int KEYBOARD_MIN_HEIGHT = DensityUtils.dipToPx(CustomApplication.getInstance(), 100.0F);

    public interface OnSoftInputListener {
        void onLayoutSizeChanged(int w, int h, int oldw, int oldh);
    }

    public OnSoftInputListener softListener;

    public ResizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Called after super.onSizeChanged with the new and old sizes in pixels; clearSoftListener
        // stops the calls.
        if (softListener != null) {
            softListener.onLayoutSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setSoftListener(OnSoftInputListener softListener) {
        this.softListener = softListener;
    }

    public void clearSoftListener() {
        this.softListener = null;
    }
}
