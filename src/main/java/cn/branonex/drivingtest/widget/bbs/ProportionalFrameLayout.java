/*
 * A frame layout that, once attached, fixes its own size from the natural sizes of exactly two
 * children. With any other child count it keeps the size it was given.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ProportionalFrameLayout extends FrameLayout {
    public ProportionalFrameLayout(Context context) {
        super(context);
    }

    public ProportionalFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Sizes this layout to the first child plus 4/5 of the second child.
    private void updateSize() {
        // Example with children measuring 100x60 and 49x40: the width is 100 + 49*4/5 = 100 + 39 =
        // 139 and the height is 60 + 32 = 92. Multiplying before dividing limits integer
        // truncation to one step.
        if (getChildCount() == 2) {
            int width = measureWidth(getChildAt(0));
            int height = measureHeight(getChildAt(0));

            width += measureWidth(getChildAt(1)) * 4/5;
            height += measureHeight(getChildAt(1)) * 4/5;
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateSize();
    }

    private int measureWidth(View view) {
        // Both specs are UNSPECIFIED, so each child reports the size it wants with no limit from
        // this layout.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    private int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }
}
