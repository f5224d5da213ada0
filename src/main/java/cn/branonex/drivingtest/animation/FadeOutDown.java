/*
 * Fades a view out while it moves down by its full height, with both animators playing together in
 * the inherited set.
 */
package cn.branonex.drivingtest.animation;

import android.animation.ObjectAnimator;
import android.view.View;

public class FadeOutDown extends ViewAnimator2 {

    @Override
    public void playAnimations(View view) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1, 0),
                ObjectAnimator.ofFloat(view, "translationY", 0, view.getHeight())
        );
    }

}
