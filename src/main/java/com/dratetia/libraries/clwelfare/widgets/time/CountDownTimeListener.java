/*
 * Called by CountDownView on the main thread when its count steps down to zero.
 */
package com.dratetia.libraries.clwelfare.widgets.time;

/**
 * 倒计时结束的回调
 */
public interface CountDownTimeListener {
    void onTimeEnd();
}
