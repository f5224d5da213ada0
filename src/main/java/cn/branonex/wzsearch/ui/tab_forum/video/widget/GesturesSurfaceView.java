/*
 * Detects a double tap on a surface view by pairing successive finger-down events, and forwards
 * every down to a listener. onTouchEvent first uses lastEventTime and lastAction to drop repeated
 * downs. It then compares the new down with the pending one held in lastX, lastY and time. Two
 * downs within 30 px on each axis and within 500 ms fire onDoubleTap and clear the pending tap;
 * otherwise the new down becomes the pending one. The listener is set through setOnTouchListener,
 * which takes this class's own nested OnTouchListener.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class GesturesSurfaceView extends SurfaceView {

    private OnTouchListener listener;

    long time = 0;
    int lastX;
    int lastY;

    long lastEventTime = -1;
    int lastAction = -1;

    public GesturesSurfaceView(Context context) {
        this(context, null);
    }

    public GesturesSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GesturesSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Being clickable makes the superclass consume the down, so the view keeps receiving the
        // rest of the gesture.
        this.setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking strips the pointer index bits, so a second finger's down reads as plain
        // ACTION_POINTER_DOWN.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_DOWN) {
            if (listener != null) {
                listener.onTouchDown(event);
            }

            // The first down ever seen records its time and action and still goes on to pairing.
            if (lastEventTime == -1 || lastAction == -1) {
                lastEventTime = event.getEventTime();
                lastAction = event.getAction();
            // A switch between DOWN and POINTER_DOWN resets the record and still goes on to pairing.
            } else if ((lastAction & MotionEvent.ACTION_MASK) != action) {
                lastEventTime = event.getEventTime();
                lastAction = event.getAction();
            } else if (lastEventTime == event.getEventTime()) {
                return super.onTouchEvent(event);
            }

            lastEventTime = event.getEventTime();
            lastAction = event.getAction();

            //多指按下时取第二根手指的坐标
            int curX, curY;
            if (event.getPointerCount() >= 2) {
                curX = (int) event.getX(1);
                curY = (int) event.getY(1);
            } else {
                curX = (int) event.getX();
                curY = (int) event.getY();
            }
            // Zero or negative stored coordinates mean no tap is pending, so this down starts a
            // new pair.
            if (lastX <= 0 && lastY <= 0) {
                time = System.currentTimeMillis();
                lastX = curX;
                lastY = curY;
            } else {
                // Example: a first down at (100, 200) and a second at (120, 215) 300 ms later give
                // offsets of 20 and 15 and a gap of 300, so all three checks pass and onDoubleTap
                // fires.
                if (Math.abs(lastX - curX) <= 30 && Math.abs(lastY - curY) <= 30 && System.currentTimeMillis() - time <= 500) {
                    if (listener != null) {
                        listener.onDoubleTap();
                    }
                    // Clearing to zero lets a third tap start a fresh pair instead of counting as
                    // another double tap.
                    time = 0;
                    lastX = 0;
                    lastY = 0;
                } else {
                    time = System.currentTimeMillis();
                    lastX = curX;
                    lastY = curY;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    interface OnTouchListener {
        void onDoubleTap();

        void onTouchDown(MotionEvent event);
    }
}
