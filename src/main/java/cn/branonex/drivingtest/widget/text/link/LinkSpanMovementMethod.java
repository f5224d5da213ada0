/*
 * Routes touch events on a TextView to the OnSpanTouchListener span under the finger and tracks
 * one pressed span per gesture in pressedSpan. DOWN on a span delivers the event and records that
 * span; UP on the same span delivers UP and clears it. Moving onto another span, leaving every
 * span, or CANCEL sends the pressed span a copied CANCEL instead. pressedSpan lives on the shared
 * singleton. super.onTouchEvent is never called.
 */
package cn.branonex.drivingtest.widget.text.link;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.branonex.drivingtest.widget.text.spans.OnSpanTouchListener;

public class LinkSpanMovementMethod extends LinkMovementMethod {
    private static LinkSpanMovementMethod instance;
    private OnSpanTouchListener pressedSpan;

    public static MovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkSpanMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        boolean handled;
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Converts view coordinates to layout coordinates: a touch at x 100 with left padding 20
        // and scrollX 0 gives x 80.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int lineTop = layout.getLineTop(line);
        int lineBottom = layout.getLineBottom(line);
        int lineLeft = (int) layout.getLineLeft(line);
        int lineRight = (int) layout.getLineRight(line);
        int off = layout.getOffsetForHorizontal(line, x);
        OnSpanTouchListener[] link = new OnSpanTouchListener[0];
        // The bounds test uses the adjusted layout coordinates x and y. A touch beyond
        // the end of a line or outside its height finds no span.
        if (y > lineTop && y < lineBottom && x > lineLeft && x < lineRight) {
            link = buffer.getSpans(off, off, OnSpanTouchListener.class);
        }
        // When several spans cover the offset, only the first one found receives events.
        if (link.length != 0) {
            if (action == MotionEvent.ACTION_UP) {
                if (this.pressedSpan != null) {
                    if (link[0] != this.pressedSpan) {
                        cancelPress(event, widget);
                    } else {
                        this.pressedSpan.onSpanTouch(event, widget);
                        this.pressedSpan = null;
                    }
                }
            } else if (action == MotionEvent.ACTION_DOWN) {
                // A press left over from an unfinished gesture is cancelled before the new span
                // gets DOWN.
                if (this.pressedSpan != null) {
                    cancelPress(event, widget);
                }
                link[0].onSpanTouch(event, widget);
                this.pressedSpan = link[0];
            } else if (action == MotionEvent.ACTION_MOVE) {
                // MOVE is not forwarded to the span; it only cancels when the finger reaches a
                // different span.
                if (!(this.pressedSpan == null || this.pressedSpan == link[0])) {
                    cancelPress(event, widget);
                }
            } else if (action == MotionEvent.ACTION_CANCEL && this.pressedSpan != null) {
                cancelPress(event, widget);
            }
            handled = true;
        } else {
            handled = false;
            // With no span under the finger, a pending press is cancelled, which covers lifting or
            // sliding outside every span.
            if (this.pressedSpan != null) {
                cancelPress(event, widget);
                handled = true;
            }
        }
        return handled;
    }

    private void cancelPress(MotionEvent event, TextView widget) {
        // Works on a copy so the caller's event keeps its action; the copy is recycled once the
        // listener returns, so the listener must not keep it. Every caller first checks that
        // pressedSpan is not null.
        MotionEvent cancelEvent = MotionEvent.obtain(event);
        cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
        this.pressedSpan.onSpanTouch(cancelEvent, widget);
        this.pressedSpan = null;
        cancelEvent.recycle();
    }
}
