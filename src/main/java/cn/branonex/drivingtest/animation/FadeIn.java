/*
 * Fades a view in by animating its alpha from 0 to 1 inside the inherited animator set.
 */
package cn.branonex.drivingtest.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeIn extends ViewAnimator2 {

    @Override
    public void playAnimations(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1)
        );
    }
}
