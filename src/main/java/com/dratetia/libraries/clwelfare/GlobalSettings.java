/*
 * Process-wide mutable settings that other classes read directly: area code, user token, session
 * id and environment mode.
 */
package com.dratetia.libraries.clwelfare;

/**
 * 全局参数设置
 */
public class GlobalSettings {

    /**
     * 环境
     */
    public static final int MODE_NORMAL = 0; //正式网
    /**
     * Any mode other than MODE_NORMAL, if set before ApiConstants is first used, makes it choose
     * its second URLs.
     */
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_TEST = 2;

    /**
     * 用户区号
     */
    public static String AREA_CODE = "021";

    /**
     * 用户token
     */
    public static String USER_TOKEN = null;

    /**
     * sid
     */
    public static String SESSION_ID = null;

    /**
     * 环境，默认0代表正式网，其他值使用测试地址
     */
    public static int ENVIRONMENT = MODE_NORMAL;
}
