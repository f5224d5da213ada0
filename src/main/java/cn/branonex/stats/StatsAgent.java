package cn.branonex.stats;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics events under the name some screens use: events go to
 * {@link cn.branonex.analytics.SessionTracker}.
 */
public class StatsAgent {

    public static void onEvent(Context context, String eventName, Map<String, ?> params) {
        cn.branonex.analytics.SessionTracker.onEventWithParams(context, eventName,
                params == null ? null : new HashMap<String, Object>(params));
    }
}
