/*
 * Draws an on/off switch, a rounded track with a white knob at one end, and flips it on a tap or a
 * horizontal drag. Every change, from touch or from code, goes through setState. setState ignores
 * a repeat of the current state; otherwise it redraws and then calls the listener's on or off
 * method.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 开关：点击或滑动切换开/关，切换时通知OnSlideListener。
 */
public class SlideSwitch extends View {

    public interface OnSlideListener {
        void onSlideOn();

        void onSlideOff();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean open = false;
    private OnSlideListener slideListener;
    private float downX;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideListener(OnSlideListener listener) {
        this.slideListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void setState(boolean open) {
        // Because of this check, the listener fires only on a real change.
        if (this.open == open) {
            return;
        }
        this.open = open;
        invalidate();
        if (slideListener != null) {
            if (open) {
                slideListener.onSlideOn();
            } else {
                slideListener.onSlideOff();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The view asks for 50x28 dp unless the parent's measure spec forces another size.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // Returning true on down is what makes the view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A move under a quarter of the width counts as a tap and toggles; a longer drag
                // sets the state by direction. With width 100, dx 20 toggles, dx -40 turns it off
                // and dx 40 turns it on.
                if (Math.abs(dx) < getWidth() / 4f) {
                    setState(!open);
                } else {
                    setState(dx > 0);
                }
                // performClick after the state change keeps click listeners and accessibility
                // events in step with touch input.
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(open ? Color.parseColor("#1F8FFF") : Color.parseColor("#CCCCCC"));
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob is 2 dp smaller than the track's half height. Its center is h/2 from the left
        // end when off and from the right end when open.
        float r = h / 2 - 2 * getResources().getDisplayMetrics().density;
        canvas.drawCircle(open ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
