package com.dratetia.support.clad.util;

import java.util.Timer;

/**
 * The timer of an ad view's show-time checks (a daemon thread).
 */
public class AdTimer extends Timer {

    public AdTimer() {
        super("cl-ad-timer", true);
    }
}
