/*
 * Wraps android.util.Log with a single tag and a global switch, and prefixes each message with the
 * caller's line, simple class name and method. Every public overload leads into log, either
 * directly or through formatAndLog, so gating, caller lookup and level dispatch live in one place.
 * While enabled is false, only ERROR-level calls reach the system log. enable() turns the other
 * levels on for the whole process, and because the field is public, other code can also set it
 * directly.
 */
package com.dratetia.clpay.common;

import android.util.Log;

public class Logger {
    private static final String TAG = "CLPAY-LOG";
    //开关
    public static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }

    /**
     * The no-argument forms log only the caller prefix with an empty message, which records that
     * the calling method was reached.
     */
    public static void info() {
        log(Log.INFO, null, "");
    }

    public static void debug() {
        log(Log.DEBUG, null, "");
    }

    public static void error() {
        log(Log.ERROR, null, "");
    }

    public static void verbose() {
        log(Log.VERBOSE, null, "");
    }

    public static void warn() {
        log(Log.WARN, null, "");
    }

    /**
     * A Throwable-only call passes a null message, so the output line is the caller prefix
     * followed by the stack trace.
     */
    public static void verbose(Throwable t) {
        log(Log.VERBOSE, t, null);
    }

    public static void verbose(Object msg) {
        log(Log.VERBOSE, null, msg);
    }

    public static void verbose(String format, Object... v) {
        formatAndLog(Log.VERBOSE, null, format, v);
    }

    public static void verbose(Throwable t, Object msg) {
        log(Log.VERBOSE, t, msg);
    }

    public static void verbose(Throwable t, String format, Object... v) {
        formatAndLog(Log.VERBOSE, t, format, v);
    }

    public static void debug(Throwable t) {
        log(Log.DEBUG, t, null);
    }

    public static void debug(Object msg) {
        log(Log.DEBUG, null, msg);
    }

    public static void debug(String format, Object... v) {
        formatAndLog(Log.DEBUG, null, format, v);
    }

    public static void debug(Throwable t, Object msg) {
        log(Log.DEBUG, t, msg);
    }

    public static void debug(Throwable t, String format, Object... v) {
        formatAndLog(Log.DEBUG, t, format, v);
    }

    public static void info(Throwable t) {
        log(Log.INFO, t, null);
    }

    public static void info(Object msg) {
        log(Log.INFO, null, msg);
    }

    public static void info(String format, Object... v) {
        formatAndLog(Log.INFO, null, format, v);
    }

    public static void info(Throwable t, Object msg) {
        log(Log.INFO, t, msg);
    }

    public static void info(Throwable t, String format, Object... v) {
        formatAndLog(Log.INFO, t, format, v);
    }

    public static void warn(Throwable t) {
        log(Log.WARN, t, null);
    }

    public static void warn(Object msg) {
        log(Log.WARN, null, msg);
    }

    public static void warn(String format, Object... v) {
        formatAndLog(Log.WARN, null, format, v);
    }

    public static void warn(Throwable t, Object msg) {
        log(Log.WARN, t, msg);
    }

    public static void warn(Throwable t, String format, Object... v) {
        formatAndLog(Log.WARN, t, format, v);
    }

    public static void error(Throwable t) {
        log(Log.ERROR, t, null);
    }

    public static void error(Object msg) {
        log(Log.ERROR, null, msg);
    }

    public static void error(String format, Object... v) {
        formatAndLog(Log.ERROR, null, format, v);
    }

    public static void error(Throwable t, Object msg) {
        log(Log.ERROR, t, msg);
    }

    public static void error(Throwable t, String format, Object... v) {
        formatAndLog(Log.ERROR, t, format, v);
    }

    private static void formatAndLog(int level, Throwable t, String format,
                                     Object... v) {
        // Formatting is skipped when there are no arguments. A string such as "100%" passed with
        // no args is therefore logged as is, rather than making String.format throw.
        if ((v != null) && (v.length != 0)) {
            format = String.format(format, v);
        }
        log(level, t, format);
    }

    private static void log(int level, Throwable t, Object msg) {
        // Errors bypass the switch, and every other level is dropped here, before the stack walk
        // below.
        if ((!enabled)&&level != Log.ERROR) {
            return;
        }

        StackTraceElement stackTraceElement = Thread.currentThread()
                .getStackTrace()[4]; //当前堆栈中获取上一级调用的栈
        String callerClass = stackTraceElement.getClassName();
        // Keeps only the text after the last dot, so "com.dratetia.clpay.core.WeChatPayer" becomes
        // "WeChatPayer". A name without a dot is kept whole because lastIndexOf returns -1 and the
        // substring starts at 0.
        callerClass = callerClass.substring(callerClass.lastIndexOf(".") + 1);

        int line = stackTraceElement.getLineNumber();
        String methodName = stackTraceElement.getMethodName();

        StringBuilder caller = new StringBuilder();
        // Builds a prefix such as "(42)WeChatPayer.startPayment(): ", and the message text is
        // appended after it.
        caller.append("(").append(line).append(")").append(callerClass)
                .append(".").append(methodName).append("(): ");

        // A null message, as sent by the Throwable-only overloads, leaves just the prefix.
        if (msg != null) {
            caller.append(msg.toString());
        }

        switch (level) {
            case Log.VERBOSE:
                if (t != null) {
                    Log.v(TAG, caller.toString(), t);
                } else {
                    Log.v(TAG, caller.toString());
                }
                break;
            case Log.DEBUG:
                if (t != null) {
                    Log.d(TAG, caller.toString(), t);
                } else {
                    Log.d(TAG, caller.toString());
                }
                break;
            case Log.INFO:
                if (t != null) {
                    Log.i(TAG, caller.toString(), t);
                } else {
                    Log.i(TAG, caller.toString());
                }
                break;
            case Log.WARN:
                if (t != null) {
                    Log.w(TAG, caller.toString(), t);
                } else {
                    Log.w(TAG, caller.toString());
                }
                break;
            case Log.ERROR:
                if (t != null) {
                    Log.e(TAG, caller.toString(), t);
                } else {
                    Log.e(TAG, caller.toString());
                }
                break;
            // A level outside the five Log constants is ignored without output. Only the private
            // helpers pass levels here, and every overload uses one of the five.
            default:
                break;
        }
    }

    public static boolean isEnabled(){
        return enabled;
    }

}
