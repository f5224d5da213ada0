/*
 * Process-wide static settings and helpers for the car-price module. Many fields are mutable
 * statics that hold current city, car, account and session values, shared by every class that
 * reads them. getPlatformCode and getAppKey ask the Courier AppConstant for the host app name,
 * compare it with AppType labels, and return the matching fixed string. A name that matches no
 * label gets the default.
 */
package cn.branonex.baojia;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;

import cn.branonex.baojia.model.CarSeries2;
import cn.branonex.baojia.model.CommodityItem;

import com.dratetia.support.courier.AppConstant;
import com.dratetia.support.courier.Courier;

import java.util.ArrayList;

public class BaojiaConstants {
    public static final String URL_RANK_SALE = "autopaiwz://baojia/ranksale";
    public static final String URL_DEPRECIATE = "autopaiwz://baojia/depreciate";
    public static final String URL_GARAGE = "autopaiwz://baojia/garage";
    public static final String URL_CALCULATOR = "autopaiwz://baojia/calculator";

    public static final String PUSH_START_KEY = "isPushStart";


    /**
     * Mutable and shared across the process, with no synchronization here.
     */
    public static CarSeries2 currentCar = null;
    public static String cityCode = "021";

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static String province = null;
    public static String carBrand = null;
    public static String defaultCarLabel = "爱车";

    public static boolean pushStarted = false;

    /**
     * 主 app 给本模块的 tab 名，设置 tab 角标时用。
     */
    public static String tabName = null;
    /**
     * 2: test, 1: pre-publish, 0: online
     */
    public static int envType = 0;
    public static String currentCity = null;
    public static String deviceToken = null;
    public static String appName = null;
    public static String carTypeId = null;
    public static String carTypeName = null;
    /**
     * 请求里的来源平台号，启动时由 BaojiaCourierServer 按 app 名设入。
     */
    public static String appSource = null;
    /**
     * Copied from defaultCarLabel once at class initialization. Later changes to defaultCarLabel
     * do not affect it.
     */
    public static String carLabel = defaultCarLabel;

    public static String accountId = null;
    public static String sessionToken = null;
    public static int carColor = 0;

    /**
     * Returns newData's items, each keeping its own version only when it is newer than the old
     * item with the same key. Otherwise the item takes the old version and is_new. For example,
     * old {key "x", version 3, is_new true} and new {key "x", version 2} give the new item version
     * 3 and is_new true, while a new version 4 is left as is. A null version counts as -1, so null
     * against null sets version to -1. Old keys missing from newData are dropped. newData must not
     * be null.
     */
    private ArrayList<CommodityItem> mergeVersions(ArrayList<CommodityItem> oldData, ArrayList<CommodityItem> newData) {
        SimpleArrayMap<String, CommodityItem> dict = new ArrayMap<>();

        if (oldData != null && !oldData.isEmpty()) {
            for (CommodityItem value : oldData) {
                // If oldData repeats a key, the last item with that key wins.
                dict.put(value.key, value);
            }
        }

        ArrayList<CommodityItem> result = new ArrayList<>();
        for (CommodityItem value : newData) {
            String key = value.key;
            int version = value.version == null ? -1 : value.version;

            if (dict.containsKey(key)) {
                CommodityItem oldValue = dict.get(key);
                int oldVersion = oldValue.version == null ? -1 : oldValue.version;
                if (version <= oldVersion) {
                    value.version = oldVersion;
                    value.is_new = oldValue.is_new;
                }
            }

            result.add(value);
        }

        return result;
    }


    /**
     * Returns "cl3", "cl5" or "cl17" by host app name. Unknown or null names get the default
     * "cl5", so the explicit DrivingTest branch returns the same as the default.
     */
    public static String getPlatformCode() {
        String string = getCourierConstant().getAppName();
        String platfromCode = "cl5";
        if (AppType.QueryViolations.toString().equals(string)) {
            platfromCode = "cl3";
        } else if (AppType.DrivingTest.toString().equals(string)) {
            platfromCode = "cl5";
        } else if (AppType.DratetiaWelfare.toString().equals(string)) {
            platfromCode = "cl17";
        }
        return platfromCode;
    }

    /**
     * Chooses among three fixed key strings in the same way as getPlatformCode, falling back to
     * the DrivingTest string.
     */
    public static String getAppKey() {
        String string = getCourierConstant().getAppName();
        String appKey = "YOUR_DRIVING_TEST_APP_KEY";
        if (AppType.QueryViolations.toString().equals(string)) {
            appKey = "YOUR_QUERY_VIOLATIONS_APP_KEY";
        } else if (AppType.DrivingTest.toString().equals(string)) {
            appKey = "YOUR_DRIVING_TEST_APP_KEY";
        } else if (AppType.DratetiaWelfare.toString().equals(string)) {
            appKey = "YOUR_DRATETIA_WELFARE_APP_KEY";
        }
        return appKey;
    }

    public static AppConstant getCourierConstant() {
        return Courier.getInstance().getAppConstant();
    }

    public interface OnCodeCallback {

        /**
         * 检测code回调
         *
         * @param code
         */
        public void onCode(int code);

    }
}
