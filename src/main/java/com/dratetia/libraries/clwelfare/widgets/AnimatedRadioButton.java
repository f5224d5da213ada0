/*
 * Radio button that animates selection. When its checked state really changes, it scales to 1.1
 * and fades its text from grey to black, or back, over 500 ms. Both animator sets are built once
 * in the constructor and started from setChecked.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

public class AnimatedRadioButton extends RadioButton {

    public AnimatedRadioButton(Context context) {
        this(context,null);
    }

    public AnimatedRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    /**
     * Both shorter constructors end here, so every instance has its animators after construction.
     */
    public AnimatedRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimators();
    }

    /**
     * Null while the superclass constructor runs, because it can call setChecked before
     * initAnimators; setChecked checks for this.
     */
    AnimatorSet checkedAnimator;
    AnimatorSet uncheckedAnimator;

    private void initAnimators() {

        ObjectAnimator ObjectAnimatorX1 = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f)
                , PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f));


        ObjectAnimator ObjectAnimatorX2 = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1f)
                , PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1f));



        // ArgbEvaluator blends the colours channel by channel instead of stepping through raw int
        // values.
        ObjectAnimator animator1 = ObjectAnimator.ofInt(this, "textColor", new int[]{Color.parseColor("#999999"), Color.parseColor("#000000")});
        animator1.setEvaluator(new ArgbEvaluator());


        ObjectAnimator animator2 = ObjectAnimator.ofInt(this, "textColor",new int[]{Color.parseColor("#000000"), Color.parseColor("#999999")});
        animator2.setEvaluator(new ArgbEvaluator());


        checkedAnimator = new AnimatorSet();
        checkedAnimator.setDuration(500);
        checkedAnimator.playTogether(ObjectAnimatorX1,animator1);

        uncheckedAnimator = new AnimatorSet();
        uncheckedAnimator.setDuration(500);
        uncheckedAnimator.playTogether(ObjectAnimatorX2,animator2);
    }

    @Override
    public void setChecked(boolean checked) {

        setTextColor(checked?Color.parseColor("#000000"):Color.parseColor("#999999"));

        // isChecked still returns the old state here because super.setChecked runs last, so an
        // animation starts only on a real change. Repeat or early calls set the text size to 18
        // pixels instead.
        if (checked){
            if (checkedAnimator != null && !isChecked()){
                checkedAnimator.start();
            }else {
                setTextSizeNew(18);
            }
        }else{
            if (uncheckedAnimator != null && isChecked()){
                uncheckedAnimator.start();
            }else{
                setTextSizeNew(18);
            }
        }

        super.setChecked(checked);
    }

    public void setTextSizeNew(float size){
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
