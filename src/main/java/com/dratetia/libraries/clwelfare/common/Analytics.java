/*
 * Sends each analytics event to two trackers, SessionTracker and MobclickAgent, under the same
 * event id. The string constants are the ids that callers pass as the type argument. Both methods
 * drop the event without any error when the context is null.
 */
package com.dratetia.libraries.clwelfare.common;

import android.content.Context;
import android.util.Log;

import cn.branonex.analytics.SessionTracker;

import com.dratetia.support.clutils.utils.L;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class Analytics {

    public static final String HH_TIME = "625_hhtime";
    public static final String HH_TIME_VIEW = "625_hhtimeview";
    public static final String OPERATION_SDK = "yunyingSDK";

    public static final String CP_ICON = "592_cpicon";
    public static final String CP_TJ = "592_cptj";
    public static final String CP_AD = "592_cpad";
    public static final String CP_SD = "592_cpsd";
    public static final String CP_CP = "592_cpcp";
    public static final String CP_CYSD = "592_cpcysd";
    public static final String CP_BBS_CP = "592_cpbbscp";

    public static final String CLASS_604 = "604_class";
    public static final String DDGW_CSO_ICON = "604_ddgwcsoicon";
    public static final String CLASS_SPSO = "604_classspso";
    public static final String ZHUANJI = "604_zhuanji";
    public static final String CLASS_VIEW = "604_classview";
    public static final String NINETY_NINE_YOU = "604_99you";
    public static final String CZBB = "604_czbb";
    public static final String CZBB_SP_CAI = "604_czbbspcai";
    public static final String SO = "604_so";
    public static final String SO_SO = "604_soso";
    public static final String SO_CAI = "604_socai";
    public static final String SO_VIEW = "604_soview";

    public static final String DDGW_CSO_ICON_ALT = "604_ddgwcsoicon";
    public static final String TAOBAO_CLICK = "604_taobao_click";
    public static final String TAOBAO_H5_OPEN = "604_taobao_h5_open";

    public static final String GDZJ = "612_gdzj";

    public static final String CLASS_620 = "620_class";
    public static final String RUKOU = "620_rukou";
    public static final String ER_CLASS = "620_erclass";

    /**
     * The value becomes the only key of a map with weight 1.0 for SessionTracker, while
     * MobclickAgent gets it as a plain label; for example, value "banner" sends the map {"banner":
     * 1.0} under the given type.
     */
    public static void logEventWithValue(Context context, String type, String value) {
        if (context != null) {
            // Only the local log line depends on L.isEnable(); both tracker calls below run either
            // way.
            if (L.isEnable()) Log.i("事件", type + " - " + value);
            HashMap data = new HashMap<>();
            data.put(value, 1.0);
            SessionTracker.onEventWithParams(context, type, data);
            MobclickAgent.onEvent(context, type, value);
        }
    }

    /**
     * Same as logEventWithValue but with no value, so each tracker gets only the event id.
     */
    public static void logEvent(Context context, String type) {
        if (context != null) {
            if (L.isEnable()) Log.i("事件", type);
            SessionTracker.onEvent(context, type);
            MobclickAgent.onEvent(context, type);
        }
    }
}
