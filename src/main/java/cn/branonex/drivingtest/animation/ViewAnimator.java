/*
 * Configures one ViewAnimator2 technique through a fluent composer and then plays it on a view.
 * with creates the composer. setDuration, setStartDelay, removeListener and onCancel only store
 * values. playAnimations pushes duration and delay into the technique, attaches at most one
 * listener adapter, hands over the view and starts it. The same technique object is returned so
 * the caller can keep driving it.
 */
package cn.branonex.drivingtest.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Builds and plays one of the ViewAnimator2 animations on a view:
 * ViewAnimator.with(new FadeIn()).setDuration(400).playAnimations(view).
 */
public class ViewAnimator {

    /**
     * Told when the animation has ended.
     */
    public interface AnimatorEndListener {
        void onEnd(Animator animator);
    }

    public static AnimationComposer with(ViewAnimator2 technique) {
        return new AnimationComposer(technique);
    }

    public static final class AnimationComposer {
        private final ViewAnimator2 technique;
        /**
         * Starts at the technique's default, so a composer that never calls setDuration plays at
         * that length.
         */
        private long duration = ViewAnimator2.DEFAULT_DURATION;
        /**
         * Stays zero unless setStartDelay is called.
         */
        private long delay;
        private AnimatorEndListener endListener;
        private AnimatorEndListener cancelListener;

        private AnimationComposer(ViewAnimator2 technique) {
            this.technique = technique;
        }

        public AnimationComposer setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimationComposer setStartDelay(long delay) {
            this.delay = delay;
            return this;
        }

        /**
         * The listener told when the animation has run to its end (in place of any set before).
         */
        public AnimationComposer removeListener(AnimatorEndListener listener) {
            this.endListener = listener;
            return this;
        }

        /**
         * The listener told when the animation is cancelled.
         */
        public AnimationComposer onCancel(AnimatorEndListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public ViewAnimator2 playAnimations(View view) {
            // Duration and delay are applied before the listener and the view, and start comes
            // last.
            technique.setDuration(duration).setStartDelay2(delay);
            // No listener adapter is added when neither callback was set.
            if (endListener != null || cancelListener != null) {
                technique.addListener(new AnimatorListenerAdapter() {
                    // Android calls onAnimationEnd after onAnimationCancel. This flag stops the
                    // end listener from also firing for a cancelled run.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                        if (cancelListener != null) {
                            cancelListener.onEnd(animation);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!cancelled && endListener != null) {
                            endListener.onEnd(animation);
                        }
                    }
                });
            }
            technique.animate(view);
            technique.start();
            // Returns the same technique instance that was passed to with, now started.
            return technique;
        }
    }
}
