/*
 * Drawable span that acts as a pressable, checkable button inside text. A movement method feeds it
 * touch events through onSpanTouch, which updates the pressed and checked flags, pushes them as a
 * state array to a stateful drawable and invalidates the TextView. An UP also runs the click
 * callback through handleClick. A touch interceptor, when set, can consume events before any of
 * this happens.
 */
package cn.branonex.drivingtest.widget.text.spans;

import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.widget.TextView;

/**
 * 描述：可点击的图片
 */
public class ClickableDrawableSpan extends DynamicDrawableSpan implements OnSpanTouchListener {

    private Drawable drawable;
    /**
     * Last array built by refreshState, the same one given to the drawable.
     */
    int[] stateArray;
    
    private boolean soundEnabled = true;
    private boolean clickable = true;
    private boolean checked = false;
    private boolean pressed = false;
    private boolean enabled = true;
    
    private ClickCallback clickCallback;
    private TouchInterceptor touchInterceptor;
    
    /**
     * Package-private, so instances come from subclasses or code in this package. updateState runs
     * here so the drawable starts in the enabled, unchecked, unpressed state.
     */
    ClickableDrawableSpan(Drawable drawable, int align) {
        super(align);
        this.drawable = drawable;
        updateState();
    }

    ClickableDrawableSpan(Drawable drawable) {
        this(drawable, ALIGN_BOTTOM);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * hook mehtod <br />
     */
    @Override
    public boolean onSpanTouch(MotionEvent event, TextView widget) {
        
        // A disabled span changes nothing and reports false.
        if (!enabled) {
            return false;
        }
        
        // An intercepted event skips the state update and invalidation below.
        if (touchInterceptor != null && touchInterceptor.onInterceptTouch(widget, event)) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            pressed = true;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {

            pressed = false;
            // Checked toggles only when clickable, but handleClick runs either way.
            if (getClickable()) {
                this.checked = !this.checked;
            }
            
            handleClick(widget);

        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {

            pressed = false;
        }

        // Runs for every event that got this far, even one that changed no flag.
        updateState();
        widget.invalidate();
        
        return true;
    }

    /**
     * ensure click state. <br />
     */
    protected void updateState() {
        Drawable drawable = getDrawable();
        // A drawable that is not stateful gets no state.
        if (drawable != null && drawable.isStateful()) {
            drawable.setState(refreshState());
        }
    }

    public final int[] refreshState() {
        int[] state = this.buildState();
        this.stateArray = state;
        return this.stateArray;
    }
    
    private int[] buildState() {
        // Always three entries, each holding the attribute id when its flag is on and the negated
        // id when off.
        return new int[]{pressed ? android.R.attr.state_pressed : -android.R.attr.state_pressed,
                checked ? android.R.attr.state_checked : -android.R.attr.state_checked, 
                enabled ? android.R.attr.state_enabled : -android.R.attr.state_enabled
                };
    }

    public boolean getSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public boolean getPressed() {
        return this.pressed;
    }

    public boolean getClickable() {
        return this.clickable;
    }

    /**
     * Clickable is not part of the state array, so no updateState is needed.
     */
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateState();
    }
    
    public boolean getChecked(){
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateState();
    }

    public boolean handleClick(TextView widget) {

        // Without a callback no sound plays and false is returned, so the result tells whether a
        // callback ran.
        if (clickCallback != null) {
            
            if (getSoundEnabled()) {
                widget.playSoundEffect(SoundEffectConstants.CLICK);
            }
            
            clickCallback.onClick();
            return true;
        }

        return false;
    }
    
    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }
    
    public interface ClickCallback {
        public void onClick();
    }

    public void setTouchInterceptor(TouchInterceptor touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }
    
    public interface TouchInterceptor {
        
        /**
         * 点击事件捕获器
         * 
         * @return if event consumed, return true.
         */
        public boolean onInterceptTouch(TextView widget, MotionEvent event);
    }
    
}
