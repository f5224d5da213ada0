/*
 * Fades a view in while it slides up from half its height, overshoots to -30, returns to 10 and
 * rests at 0.
 */
package cn.branonex.drivingtest.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeInUp extends ViewAnimator2 {

    @Override
    public void playAnimations(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1),
                ObjectAnimator.ofFloat(view, "translationY", view.getHeight()/2, -30, 10, 0)
        );
    }
}
