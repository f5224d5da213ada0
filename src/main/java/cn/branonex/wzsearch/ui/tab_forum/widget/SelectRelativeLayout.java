/*
 * A RelativeLayout that reports each setSelected call to one optional listener, after the base
 * class has applied the new state.
 */
package cn.branonex.wzsearch.ui.tab_forum.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SelectRelativeLayout extends RelativeLayout {

    private OnSelectListener selectListener;

    public SelectRelativeLayout(Context context) {
        super(context);
    }

    public SelectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void setSelected(boolean selected) {
        // The listener is called on every setSelected call with the new value, even when the state
        // did not change.
        super.setSelected(selected);
        if (selectListener != null) {
            selectListener.onSelect(selected);
        }
    }

    /**
     * Set through setOnSelectListener; only one listener is kept, and a new one replaces the old.
     */
    public interface OnSelectListener {
        void onSelect(boolean selected);
    }

}
