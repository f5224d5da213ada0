/*
 * Resets a view's transform after an animation: full opacity, unit scale, no translation or
 * rotation, pivot at its measured centre, and the default interpolator.
 */
package cn.branonex.wzsearch.utils;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class AnimationUtils {

    public static void clearAnimator(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // The pivot uses the measured size, so a view not yet measured gets a pivot of 0,0.
        view.setPivotY(view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null);
    }


}
