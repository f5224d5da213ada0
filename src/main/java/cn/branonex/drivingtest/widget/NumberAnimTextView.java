/*
 * A text view that counts up from 0 to a whole number over a set duration; text that does not
 * parse as a long is shown as it is.
 */
package cn.branonex.drivingtest.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从0滚动到目标值的文字（目标不是整数时直接显示）。
 */
public class NumberAnimTextView extends TextView {

    private long duration = 1000;

    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNumberString(String number) {
        if (animator != null) {
            // Stops the running count so two animators never write the text at once.
            animator.cancel();
        }
        final long target;
        try {
            // Null becomes an empty string, which fails to parse, so setText(null) runs; decimals
            // such as 3.5 also fail and show unchanged.
            target = Long.parseLong(number == null ? "" : number.trim());
        } catch (NumberFormatException e) {
            setText(number);
            return;
        }
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The text is the target times the animated fraction, truncated; at fraction 0.5 a
                // target of 250 shows 125.
                setText(String.valueOf((long) (target * animation.getAnimatedFraction())));
            }
        });
        animator.start();
    }
}
