/*
 * Overrides only format, so the whole count goes through formatHms; for example, 90061 seconds
 * shows as 25:01:01.
 */
package com.dratetia.libraries.clwelfare.widgets.time;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不分天的倒计时，超过一天时小时数大于 24
 */
public class CountDownViewNoDay extends CountDownView {

    public CountDownViewNoDay(Context context) {
        super(context);
    }

    public CountDownViewNoDay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String format(long seconds) {
        return formatHms(seconds);
    }
}
