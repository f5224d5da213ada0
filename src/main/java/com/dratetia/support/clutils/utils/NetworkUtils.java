/*
 * Reports the active network from ConnectivityManager in three forms: an enum type, a generation
 * label, and the system's raw type and subtype names. It also reads the SIM operator from
 * TelephonyManager. The enum and label readers treat a missing service, a missing permission or a
 * disconnected network as no network.
 */
package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * @description 网络工具 (network state)
 */
public class NetworkUtils {

    public enum NetworkType {
        NONE, WIFI, MOBILE
    }

    /**
     * Only SecurityException is caught, which is thrown when the network-state permission is
     * missing; the result is then null, the same as with no network.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        return getNetworkType(context) == NetworkType.WIFI;
    }

    public static NetworkType getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        // Any connected type other than Wi-Fi, such as ethernet, counts as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkType.WIFI : NetworkType.MOBILE;
    }

    /**
     * @return "WiFi", "2G", "3G", "4G", "Mobile" (another mobile network) or "" (no network)
     */
    public static String getNetworkStr(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WiFi";
        }
        // For non-Wi-Fi networks the subtype picks the label, for example NETWORK_TYPE_HSPAP gives
        // "3G". Subtypes not listed, such as NETWORK_TYPE_NR, fall to "Mobile", and so does
        // ethernet.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "Mobile";
        }
    }

    /** The type name and subtype name of the active network, for example "MOBILE/LTE". */
    public static String getNetworkSystemStr(Context context) {
        // Unlike the other readers this one does not require a connection, so a network that is
        // not yet connected still yields its names.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null) {
            return "";
        }
        return info.getTypeName() + "/" + info.getSubtypeName();
    }

    /**
     * @return {code, operator name}: code "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" other or unknown
     */
    public static String[] getISPType(Context context) {
        String code = "0";
        String name = "";
        // Without a telephony service the result stays {"0", ""}. The SIM operator code is
        // compared whole against three fixed lists.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String operator = tm.getSimOperator();
            name = tm.getSimOperatorName();
            // A code in none of the lists, including an empty one, leaves "0".
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                    code = "1";
                } else if (operator.equals("46001") || operator.equals("46006")) {
                    code = "2";
                } else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
                    code = "3";
                }
            }
        }
        // A null operator name becomes "", so neither entry is ever null.
        return new String[]{code, name == null ? "" : name};
    }
}
