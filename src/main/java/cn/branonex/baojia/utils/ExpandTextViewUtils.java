/*
 * Expands a line-limited TextView to its full text height with a short height animation and hides
 * its expand button. One static animator is shared by all calls, so starting a new expansion
 * cancels any running one, and release must be called when the screen goes away.
 */
package cn.branonex.baojia.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

/**
 * 展开被截成几行的长文字：高度动画到全文高度，展开后隐藏“展开”按钮。
 */
public class ExpandTextViewUtils {
    private static ValueAnimator animator;

    public static void expand(final TextView textView, View expandButton) {
        final int startHeight = textView.getHeight();
        // Lifting the line limit first makes the measurement below return the height of the full
        // text.
        textView.setMaxLines(Integer.MAX_VALUE);
        expandButton.setVisibility(View.GONE);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(textView.getWidth(), View.MeasureSpec.EXACTLY);
        // Measures at the current exact width with unbounded height to get the full text height.
        textView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int endHeight = textView.getMeasuredHeight();
        // Cancels any animation from an earlier call, since only one animator is kept.
        release();
        animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Sets a fixed pixel height each frame; after the final frame the view keeps the
                // full height.
                textView.setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 停掉进行中的动画，页面销毁时调用，免得动画持有已销毁的 View。
     */
    public static void release() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }
}
