/*
 * Animates the integer shown in a TextView from one value to another over a given duration, easing
 * out as it ends. Some public methods take both ends; others read the start from the current text.
 * All of them call one private method, which keeps a single animator and cancels the previous one
 * before starting a new one.
 */
package cn.branonex.drivingtest.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

/**
 * 数字动画展示的textview
 */
public class AnimatedNumberView extends TextView {

    /**
     * Holds the latest animator, so that the next request can cancel it and only one count runs at
     * a time.
     */
    private ValueAnimator animator;

    public AnimatedNumberView(Context context) {
        super(context);
        init();
    }

    public AnimatedNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimatedNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Padding is in pixels, 5 on every side.
        setPadding(5, 5, 5, 5);
    }

    public void animateNumber(int start, int end, int durationInMillis) {
        animateFromTo(start, end, durationInMillis);
    }

    public void increaseBy(int value, int durationInMillis) {
        // The start value is parsed from the current text, so the text must be a plain integer
        // here. For example, text "40" with value 10 animates from 40 to 50.
        Integer from = Integer.valueOf((String) getText());
        animateNumber(from, from + value, durationInMillis);
    }

    public void animateTo(int ordinal, int durationInMillis) {
        int from = Integer.valueOf((String) getText());
        animateNumber(from, ordinal, durationInMillis);
    }

    private void animateFromTo(int from, final int to, int durationInMillis) {
        if (animator != null) {
            animator.cancel();
        }
        // ofInt produces whole numbers between the two ends, and each frame writes the current one
        // back as text.
        animator = ValueAnimator.ofInt(from, to);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(durationInMillis);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value written here is what increaseBy and animateTo later parse as their
                // starting point.
                int currentValue = (Integer) animation.getAnimatedValue();
                if (currentValue > to) {
                    currentValue = to;
                }
                setText(String.valueOf(currentValue));
            }
        });
    }
}
