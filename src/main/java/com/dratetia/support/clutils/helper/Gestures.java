package com.dratetia.support.clutils.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * @description 手势 (gestures on a view)
 */
public class Gestures {

    /** Sends the view's single taps and double taps to the listener. */
    public static void onDoubleTap(View view, final GestureDetector.OnDoubleTapListener listener) {
        final GestureDetector detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        detector.setOnDoubleTapListener(listener);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }
}
