/*
 * Collects device and app details that PayApi puts into every request map: the app version, a
 * label derived from the package name, the OS release, the model and the telephony device id. Each
 * lookup that can fail returns a fallback string instead of throwing, so callers can put the
 * result straight into a parameter map.
 */
package com.dratetia.clpay.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ta.utdid2.android.utils.StringUtils;

/**
 * 设备相关信息
 */
public class DeviceInfo {
    /**
     * 获取当前应用的版本号
     */
    public static String getAppVersion(Context context) {
        // Stays "" when the package lookup throws, for example when the package is missing or the
        // context is null.
        String result="";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(),0);
             result = info.versionName;
        }catch (Exception e){
        }
        return result;
    }

    /**
     * 获取当前应用名称
     */
    public static String getAppName(Context context) {
        String packageName = context.getPackageName();

        String str;
        // Matches the package name exactly against a fixed list. A name not on the list yields
        // "other", and one listed name maps to an empty label.
        if(TextUtils.equals("",packageName)){
            str = "QueryViolations";
        }else if(TextUtils.equals("cn.branonex.dratetia",packageName)){
            str = "";
        }else if(TextUtils.equals("cn.branonex.chelunwelfare",packageName)){
            str = "DratetiaWelfare";
        }else if(TextUtils.equals("cn.branonex.drivingtest",packageName)){
            str = "DrivingTest";
        }else if(TextUtils.equals("cn.branonex.coach",packageName)){
            str = "Coach";
        }else{
            str = "other";
        }
        return str;
    }

    /**
     * 获取系统的build版本
     */
    public static String getSystemVersion() {
        return  Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     */
    public static String getDeviceModel() {
        return  Build.MODEL;
    }

    /**
     * 获取设备唯一id
     */
    public static String getDeviceId(Context context) {
        // Stays null when the context or the telephony service is absent or when the call throws,
        // for example without phone-state permission. The return line then turns null or empty
        // into "".
        String deviceId = null;
        try {
            if (context != null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    deviceId = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
        }
        return StringUtils.isEmpty(deviceId) ? "" : deviceId;
    }
}
