/*
 * Reads and writes values in the app's default SharedPreferences. The typed put methods commit
 * synchronously and return whether the write succeeded. The get methods return either a supplied
 * default or zero or false. A loan model is stored as Gson JSON under a single key, and per-phone
 * flags record whether a loan verification code was sent.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import cn.branonex.baojia.model.LoanInfo;

import com.google.gson.Gson;

/*缓存工具类*/
public class PrefsUtils {
    public static final String KEY_LOCATION_PROVINCE = "location_province";
    public static final String KEY_LOCATION_CITY = "location_city";
    public static final String KEY_LOCATION_DISTRICT = "location_district";

    public static final String KEY_CAR_BRAND_ID = "car_brand_id";
    public static final String KEY_CAR_BRAND_NAME = "car_brand_name";

    public static final String KEY_YICHE_ORDER_UNAME = "yiche_order_uname";
    public static final String KEY_YICHE_ORDER_UPHONE = "yiche_order_uphone";
    public static final String KEY_YICHE_ORDER_CITYID = "yiche_order_cityid";
    public static final String KEY_YICHE_ORDER_CITYNAME = "yiche_order_cityname";

    public static final String KEY_YICHE_PRICE_DESC_PUSH_ENABLE =
            "yiche_price_desc_push_enable";

    public static final String KEY_APPLY_LOAN_CITY_ID = "apply_loan_city_id";
    public static final String KEY_APPLY_LOAN_CITY_NAME =
            "apply_loan_city_name";
    public static final String KEY_APPLY_LOAN_MODEL = "apply_loan_model";
    public static final String KEY_APPLY_LOAN_PERCENT = "apply_loan_percent";

    /**
     * Joined with a phone number to form one flag key per phone, such as
     * "apply_loan_verifycode_12345".
     */
    public static final String KEY_APPLY_LOAN_VERIFYCODE_PREFIX =
            "apply_loan_verifycode_";

    /**
     * Wipes every key in the default preferences, including keys written outside this class.
     */
    public static boolean clearAll(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).edit()
                .clear().commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putInt(key, value);
        // commit writes on the calling thread and reports success, so each setter blocks until the
        // write completes.
        return editor.commit();
    }

    /**
     * Returns def when the key is absent.
     */
    public static int getInt2(Context context, String key, int def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                key, def);
    }

    /**
     * Uses a default of 0, so a stored 0 and a missing key look the same.
     */
    public static int getIntOrZero(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(
                key, 0);
    }

    public static boolean putLong(Context context, String key, long value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * Returns def when the key is absent.
     */
    public static long getLong2(Context context, String key, long def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                key, def);
    }

    /**
     * Uses a default of 0, so a stored 0 and a missing key look the same.
     */
    public static long getLongOrZero(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(
                key, 0);
    }

    public static boolean putString(Context context, String key, String value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String getString2(Context context, String key, String def) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(key, def);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(context)
                .edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * Uses a default of false, so a stored false and a missing key look the same.
     */
    public static boolean getBooleanOrFalse(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static boolean getBoolean2(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(key, def);
    }

    public static boolean saveApplyLoanModel(Context context, LoanInfo model) {
        // A null model returns false and leaves the stored value as it was; otherwise the whole
        // stored object is replaced by its JSON form.
        if (model == null) {
            return false;
        }
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String json = new Gson().toJson(model);
        Editor edit = sp.edit();
        edit.putString(KEY_APPLY_LOAN_MODEL, json);
        return edit.commit();
    }

    public static LoanInfo getApplyLoanModel(Context context) {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        String str = sp.getString(KEY_APPLY_LOAN_MODEL, null);
        // Returns null when nothing was saved; otherwise returns whatever GsonProvider decodes
        // from the stored JSON.
        if (str != null) {
            return GsonProvider.fromJson(str, LoanInfo.class);
        }
        return null;
    }

    public static void markApplyLoanVerifyCodeSent(Context context, String phone) {
        // An empty phone or a null context leaves the preferences untouched.
        if (TextUtils.isEmpty(phone) || context == null) {
            return;
        }
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        Editor edit = sp.edit();
        edit.putBoolean(KEY_APPLY_LOAN_VERIFYCODE_PREFIX + phone, true);
        // apply writes in the background and reports nothing, unlike the commit-based setters
        // above.
        edit.apply();
    }

    public static boolean isApplyLoanVerifyCodeSent(Context context,
                                                    String phone) {
        // Returns false for an empty phone or a null context, and also when no flag was recorded
        // for that phone.
        if (TextUtils.isEmpty(phone) || context == null) {
            return false;
        }
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sp.getBoolean(KEY_APPLY_LOAN_VERIFYCODE_PREFIX + phone, false);
    }

}
