/*
 * Wraps one private SharedPreferences file, PREFS_NAME, that holds one-shot tip flags and generic
 * values. Each consume method reads its key with default true, writes false when it reads true,
 * and returns what it read. It therefore yields true once, then false for as long as the stored
 * flag survives. The put helpers use commit, so each write finishes before the method returns.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class TipPrefs {

    /**
     * Every method opens this same file, so keys written through put* share one namespace with the
     * tip keys.
     */
    public static final String PREFS_NAME = "baojia_tips";

    public static final String YICHEMAIN_TIP_KEY = "pref_yichemain_tip";
    public static final String CARINFO_TIP_KEY = "pref_carinfo_tip";
    public static final String COLLECTION_TIP_KEY = "pref_collection_tip";
    public static final String FIRST_ENTER_ASK_TIP_KEY = "pref_first_enter_ask_tip";
    public static final String FIRST_SUBMIT_ORDER_TIP_KEY = "pref_first_submit_order_tip";

    /**
     * 首次进入询价提示 消费一次
     * @param context Context
     * @return 是否为首次(之前未提示)
     */
    public static boolean consumeFirstEnterAsk(Context context ) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // An absent key reads as true; the false stored below is what makes later calls return
        // false.
        boolean haveShow =  prefs.getBoolean(FIRST_ENTER_ASK_TIP_KEY,true);
        if(haveShow){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(FIRST_ENTER_ASK_TIP_KEY, false);
            // commit writes synchronously and returns a success flag that is ignored here. The
            // method's result reflects the read, not the write.
            editor.commit();
        }
        return haveShow;
    }


    /**
     * 首次提交订单提示 消费一次
     * @param context Context
     * @return 是否为首次(之前未提示)
     */
    public static boolean consumeFirstSubmitOrder(Context context ) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Same one-shot pattern as consumeFirstEnterAsk, using FIRST_SUBMIT_ORDER_TIP_KEY.
        boolean haveShow =  prefs.getBoolean(FIRST_SUBMIT_ORDER_TIP_KEY,true);
        if(haveShow){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(FIRST_SUBMIT_ORDER_TIP_KEY, false);
            editor.commit();
        }
        return haveShow;
    }
    /**
     * 收藏提示 消费一次
     * @param context Context
     * @return 是否为首次(之前未提示)
     */
    public static boolean consumeCollection(Context context ) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Same one-shot pattern, using COLLECTION_TIP_KEY.
        boolean haveShow =  prefs.getBoolean(COLLECTION_TIP_KEY,true);
        if(haveShow){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(COLLECTION_TIP_KEY, false);
            editor.commit();
        }
        return haveShow;
    }
    /**
     * 车型信息提示，消费一次
     * @param context Context
     * @return 是否为首次(之前未提示)
     */
    public static boolean consumeCarInfo(Context context ) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Same one-shot pattern, using CARINFO_TIP_KEY.
        boolean haveShow =  prefs.getBoolean(CARINFO_TIP_KEY,true);
        if(haveShow){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(CARINFO_TIP_KEY, false);
            editor.commit();
        }
        return haveShow;
    }


    /**
     * 主页提示，消费一次
     * @param context Context
     * @return 是否为首次(之前未提示)
     */
    public static boolean consumeYicheMain(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Same one-shot pattern, using YICHEMAIN_TIP_KEY.
        boolean haveShow = prefs.getBoolean(YICHEMAIN_TIP_KEY, true);
        if(haveShow){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(YICHEMAIN_TIP_KEY, false);
            editor.commit();
        }
        return haveShow;
    }


    /**
     * commit blocks until the file is written, so calling any put helper on the main thread does
     * disk I/O there.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putLong(Context context, String key, Long value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // value is unboxed for putLong, so a null Long throws NullPointerException.
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static long getLong3(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys give 0 here and in getInt3, null in getString3 and true in getBoolean3. A
        // key stored with another type throws ClassCastException.
        return prefs.getLong(key, 0);
    }

    public static int getInt3(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(key, 0);
    }

    public static String getString3(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    public static boolean getBoolean3(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default of true matches the consume methods, so a tip key not yet consumed reads
        // true here too.
        return prefs.getBoolean(key, true);
    }
}
