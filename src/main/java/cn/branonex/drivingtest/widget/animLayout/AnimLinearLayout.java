/*
 * A centered tip bar that starts hidden. animShow makes it visible with a 300 ms slide-up and
 * fade-in, then hides it again 2300 ms after the call. The text goes into the first TextView
 * child, found on first use, or into a TextView created when the layout has none. Calling animShow
 * again restarts the animation and pushes the hide back.
 */
package cn.branonex.drivingtest.widget.animLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示条：animShow时从下方滑入显示文字，停留片刻后淡出隐藏。
 */
public class AnimLinearLayout extends LinearLayout {

    private static final long SHOW_DURATION = 300;
    private static final long STAY_DURATION = 2000;

    private TextView textView;

    public AnimLinearLayout(Context context) {
        this(context, null);
    }

    public AnimLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
    }

    /**
     * Looks the child up once and caches it. A TextView from an inflated layout is reused, and a
     * new one is added only when no child is a TextView.
     */
    private TextView getTextView() {
        if (textView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof TextView) {
                    textView = (TextView) getChildAt(i);
                    break;
                }
            }
            if (textView == null) {
                textView = new TextView(getContext());
                addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return textView;
    }

    public void setText(CharSequence text) {
        getTextView().setText(text);
    }

    /**
     * clearAnimation stops any running slide or fade so the new one starts from its beginning.
     */
    public void animShow() {
        clearAnimation();
        setVisibility(VISIBLE);
        AnimationSet set = new AnimationSet(true);
        // Y moves from one full own height below to the final place, in step with alpha going from
        // 0 to 1, both over SHOW_DURATION.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0));
        set.addAnimation(new AlphaAnimation(0, 1));
        set.setDuration(SHOW_DURATION);
        startAnimation(set);
        // Dropping the pending hide first keeps an earlier call from hiding the bar early. The bar
        // stays up 300 + 2000 ms counted from the latest call.
        removeCallbacks(hideTask);
        postDelayed(hideTask, SHOW_DURATION + STAY_DURATION);
    }

    /**
     * Posted on the view's own queue by postDelayed. The fade is started and the view set to GONE
     * in the same step.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            AlphaAnimation fade = new AlphaAnimation(1, 0);
            fade.setDuration(SHOW_DURATION);
            startAnimation(fade);
            setVisibility(View.GONE);
        }
    };
}
