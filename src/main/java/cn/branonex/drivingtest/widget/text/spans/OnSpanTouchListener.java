/*
 * Callback through which LinkSpanMovementMethod delivers touch events to a span.
 */
package cn.branonex.drivingtest.widget.text.spans;

import android.view.MotionEvent;
import android.widget.TextView;

public interface OnSpanTouchListener {

    boolean onSpanTouch(MotionEvent event, TextView widget);

}
