package cn.branonex.drivingtest.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/**
 * A convenient class simplifying usage of property animation, similar to ViewPropertyAnimator
 */
public abstract class ViewAnimator2 {

    public static final long DEFAULT_DURATION = 1000;

    /** The duration of animation, in milliseconds, the default value is {@value #DEFAULT_DURATION} */
    private long duration = DEFAULT_DURATION;

    private int repeatCount = 0;
    private int repeatMode = ValueAnimator.RESTART;

    /**
     * Children are added to this set by playAnimations, so calling animate twice on one instance
     * adds a second batch of animators alongside the first.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    protected abstract void playAnimations(View view);

    public ViewAnimator2(){
    }

    /** Animate the given view, including resetting the view to its default properties before animating it */
    public ViewAnimator2 animate(View view){
        resetView(view);
        playAnimations(view);
        return this;
    }

    public void start(){
        startWithSettings();
    }

    /** Restart the animation */
    public void restart(){
        // A clone is started instead of the running set, so listeners, children and start delay
        // carry over and the old set is left as it was.
        animatorSet = animatorSet.clone();
        startWithSettings();
    }

    /**
     * Puts every property the subclasses animate back to identity, so an animation never starts
     * from a value left by an earlier one.
     */
    public void resetView(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationX(0);
        view.setRotationY(0);
    }

    /** Apply all the settings of ViewAnimator2 and then play */
    public void startWithSettings(){
        // Repeat settings are applied to each child, because an AnimatorSet has no repeat count or
        // mode of its own.
        for (Animator animator : animatorSet.getChildAnimations()) {
            if(animator instanceof ValueAnimator){
                ((ValueAnimator) animator).setRepeatCount(repeatCount);
                ((ValueAnimator) animator).setRepeatMode(repeatMode);
            }
        }
        // The set's duration overrides every child's duration, so all parts run for the same
        // length.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * Set the duration of the animation.
     *
     * @param duration The duration of the animation, in milliseconds.
     * @return This object, allowing calls to methods in this class to be chained.
     */
    public ViewAnimator2 setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * Set the startDelay for the underlying {@link ValueAnimator}.
     *
     * @param startDelay The startDelay for the underlying {@link ValueAnimator}, in milliseconds.
     * @return This object, allowing calls to methods in this class to be chained.
     */
    public ViewAnimator2 setStartDelay2(long startDelay) {
        // Applies straight to the current set, unlike duration and repeat, which wait until
        // startWithSettings.
        getAnimatorSet().setStartDelay(startDelay);
        return this;
    }

    public long getStartDelay() {
        return animatorSet.getStartDelay();
    }

    /**
     * Adds a listener to the set of listeners that are sent events through the life of an animation, such as start,
     * repeat, and end.
     *
     * @param listener the listener to be added to the current set of listeners for this animation.
     * @return This object, allowing calls to methods in this class to be chained.
     */
    public ViewAnimator2 addListener(Animator.AnimatorListener listener) {
        getAnimatorSet().addListener(listener);
        return this;
    }

    /** Cancels the animation. Calls onCancel() and onEnd() on the listener if an Animation is provided. */
    public void cancel() {
        getAnimatorSet().cancel();
    }

    public boolean isRunning() {
        return getAnimatorSet().isRunning();
    }

    public boolean isStarted() {
        return getAnimatorSet().isStarted();
    }

    public void removeListener(Animator.AnimatorListener listener) {
        getAnimatorSet().removeListener(listener);
    }

    public void removeAllListeners() {
        getAnimatorSet().removeAllListeners();
    }

    /**
     * The time interpolator used for the underlying {@link ValueAnimator}'s.
     *
     * @param interpolator The time interpolator used for the property animations
     * @return This object, allowing calls to methods in this class to be chained.
     */
    public ViewAnimator2 setInterpolator(Interpolator interpolator) {
        getAnimatorSet().setInterpolator(interpolator);
        return this;
    }

    /**
     * Get the duration of the animation.
     */
    public long getDuration() {
        return duration;
    }

    /** Get the underlying AnimatorSet holding and managing all the view animators */
    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    /** @see android.animation.ValueAnimator#setRepeatCount(int) */
    public ViewAnimator2 setRepeatCount2(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    /** @see android.animation.ValueAnimator#setRepeatMode(int) */
    public ViewAnimator2 setRepeatMode2(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }
}
