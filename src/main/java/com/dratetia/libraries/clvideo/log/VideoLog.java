package com.dratetia.libraries.clvideo.log;

import android.util.Log;

/**
 * Static switch for library logging; every method does nothing unless DEBUG is true.
 */
public class VideoLog {

    /**
     * Public and mutable so the host app can turn logging on at run time.
     */
    public static boolean DEBUG = false;
    public static boolean LOCAL = false;

    /**
     * 用于记录最详细的日志
     *
     * @param tag     类名
     * @param content 日志信息
     */
    public static void v(String tag, String content) {
        if (DEBUG) {
            Log.v(tag, content);
        }
    }

    /**
     * 用于记录稍微详细一点的日志
     *
     * @param tag     类名
     * @param content 日志信息
     */
    public static void d(String tag, String content) {
        if (DEBUG) {
            Log.d(tag, content);
        }
    }

    /**
     * 用于记录比较重要的运行日志
     *
     * @param tag     类名
     * @param content 日志信息
     */
    public static void i(String tag, String content) {
        if (DEBUG) {
            Log.i(tag, content);
        }
    }

    /**
     * 用于记录可能出现的错误日志
     *
     * @param tag     类名
     * @param content 日志信息
     */
    public static void w(String tag, String content) {
        if (DEBUG) {
            Log.w(tag, content);
        }
    }

    /**
     * 用于记录影响程序正常运行的错误日志
     *
     * @param tag     类名
     * @param content 日志信息
     */
    public static void e(String tag, String content) {
        if (DEBUG) {
            Log.e(tag, content);
        }
    }

    /**
     * Same as e(tag, content) but also logs the stack trace of ex.
     */
    public static void e(String tag, String content, Throwable ex) {
        if (DEBUG) {
            Log.e(tag, content, ex);
        }
    }
}
