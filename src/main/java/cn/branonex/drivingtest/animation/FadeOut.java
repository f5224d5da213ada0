/*
 * Fades a view out by animating its alpha from 1 to 0 in the inherited animator set.
 */
package cn.branonex.drivingtest.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeOut extends ViewAnimator2 {

    @Override
    public void playAnimations(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", 1, 0));
    }
}
