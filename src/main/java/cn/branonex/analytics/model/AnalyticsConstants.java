/*
 * Shared constants for the analytics code: a batch size, delay and interval values, a retry count,
 * four type codes, and event and default name strings.
 */
package cn.branonex.analytics.model;

public class AnalyticsConstants {
    /**
     * RequestStatDb reads pending rows in groups of BATCH_SIZE / 2, which is 5 with this value.
     */
    public static final int BATCH_SIZE = 10;
    public static final long FLUSH_DELAY_MS = 1000 * 3;
    public static final long MIN_INTERVAL_S = 30;
    public static final long MAX_INTERVAL_MS = 1000 * 60;

    public static final int RETRY_COUNT = 10;

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    public static final String EVENT_NEWREG = "sys_newreg";
    public static final String EVENT_STARTUP = "sys_startup";

    public static final String ANALYTICS_SDK_DEFAULT = "analytics_sdk_default";

    public static final String EVENT_DURATION = "sys_duration";
    public static final String EVENT_APPLIST = "sys_applist";
    public static final String EVENT_PAGELOAD = "sys_pageload";
}
