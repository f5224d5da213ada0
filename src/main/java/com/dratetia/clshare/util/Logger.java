/*
 * Writes tagged messages to logcat, prefixing each one with the calling class, method and line
 * taken from the current thread's stack trace. Every public overload funnels into writeLog, either
 * directly or through formatAndLog for printf-style arguments. Error-level messages are always
 * written. All other levels are dropped unless enableDebug has been called or the public flag has
 * been set. The flag is static and shared by every caller in the process.
 */
package com.dratetia.clshare.util;

import android.util.Log;

/**
 * write debug log to logcat
 */
public class Logger {
    private static final String TAG = "CLSHARE-LOG";
    /**
     * This field is public and mutable, so it can also be set directly. writeLog reads it on each
     * call.
     */
    public static boolean debugEnabled = false;

    public static void enableDebug() {
        debugEnabled = true;
    }

    /**
     * The no-argument variants log the literal "...", so the prefix alone marks that the caller
     * reached that point.
     */
    public static void logInfo() {
        writeLog(Log.INFO, null, "...");
    }

    public static void logDebug() {
        writeLog(Log.DEBUG, null, "...");
    }

    public static void logError() {
        writeLog(Log.ERROR, null, "...");
    }

    public static void logVerbose() {
        writeLog(Log.VERBOSE, null, "...");
    }

    public static void logWarn() {
        writeLog(Log.WARN, null, "...");
    }

    /**
     * The Throwable-only variants pass a null message. The output is then just the caller prefix
     * followed by the stack trace.
     */
    public static void logVerbose(Throwable e) {
        writeLog(Log.VERBOSE, e, null);
    }

    public static void logVerbose(Object message) {
        writeLog(Log.VERBOSE, null, message);
    }

    public static void logVerbose(String formatter, Object... args) {
        formatAndLog(Log.VERBOSE, null, formatter, args);
    }

    public static void logVerbose(Throwable e, Object message) {
        writeLog(Log.VERBOSE, e, message);
    }

    public static void logVerbose(Throwable e, String formatter, Object... args) {
        formatAndLog(Log.VERBOSE, e, formatter, args);
    }

    public static void logDebug(Throwable e) {
        writeLog(Log.DEBUG, e, null);
    }

    public static void logDebug(Object message) {
        writeLog(Log.DEBUG, null, message);
    }

    public static void logDebug(String formatter, Object... args){
        formatAndLog(Log.DEBUG, null, formatter, args);
    }

    public static void logDebug(Throwable e, Object message) {
        writeLog(Log.DEBUG, e, message);
    }

    public static void logDebug(Throwable e, String formatter, Object... args) {
        formatAndLog(Log.DEBUG, e, formatter, args);
    }

    public static void logInfo(Throwable e) {
        writeLog(Log.INFO, e, null);
    }

    public static void logInfo(Object message) {
        writeLog(Log.INFO, null, message);
    }

    public static void logInfo(String formatter, Object... args) {
        formatAndLog(Log.INFO, null, formatter, args);
    }

    public static void logInfo(Throwable e, Object message) {
        writeLog(Log.INFO, e, message);
    }

    public static void logInfo(Throwable e, String formatter, Object... args) {
        formatAndLog(Log.INFO, e, formatter, args);
    }

    public static void logWarn(Throwable e) {
        writeLog(Log.WARN, e, null);
    }

    public static void logWarn(Object message) {
        writeLog(Log.WARN, null, message);
    }

    public static void logWarn(String formatter, Object... args) {
        formatAndLog(Log.WARN, null, formatter, args);
    }

    public static void logWarn(Throwable e, Object message) {
        writeLog(Log.WARN, e, message);
    }

    public static void logWarn(Throwable e, String formatter, Object... args) {
        formatAndLog(Log.WARN, e, formatter, args);
    }

    public static void logError(Throwable e) {
        writeLog(Log.ERROR, e, null);
    }

    public static void logError(Object message) {
        writeLog(Log.ERROR, null, message);
    }

    public static void logError(String formatter, Object... args) {
        formatAndLog(Log.ERROR, null, formatter, args);
    }

    public static void logError(Throwable e, Object message) {
        writeLog(Log.ERROR, e, message);
    }

    public static void logError(Throwable e, String formatter, Object... args) {
        formatAndLog(Log.ERROR, e, formatter, args);
    }

    private static void formatAndLog(int type, Throwable e, String formatter, Object... args) {
        String log = null;

        // With no arguments the formatter is used as-is, so a lone % in it is not treated as a
        // format specifier. With arguments, a pattern that does not match them makes String.format
        // throw, and that exception reaches the caller.
        if (args == null || args.length == 0) {
            log = formatter;
        } else {
            log = String.format(formatter, args);
        }

        writeLog(type, e, log);
    }

    private static void writeLog(int type, Throwable e, Object message) {

        // This check runs before the stack trace is taken, so disabled levels skip that cost.
        if (type != Log.ERROR && !debugEnabled) {
            return;
        }

        StringBuilder logBuf;

        // currentThread().getStackTrace() is very time consuming , use it carefully
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();

        // Index 4 counts frames from the top of the trace. The frame found there depends on how
        // many calls lie between the caller and writeLog, so adding or removing a wrapper layer
        // changes the class, method and line reported.
        String callingClass = trace[4].getClassName();
        // This keeps only the text after the last dot, so com.example.MainActivity becomes
        // MainActivity.
        callingClass = callingClass.substring(callingClass.lastIndexOf(".") + 1);
        int line = trace[4].getLineNumber();
        String callingMethod = trace[4].getMethodName();

        logBuf = new StringBuilder();
        // This produces a prefix such as (42)MainActivity.onCreate(): followed by the message.
        logBuf.append("(").append(line).append(")").append(callingClass).append(".")
                .append(callingMethod).append("(): ");
        if (message != null) {
            logBuf.append(message.toString());
        }

        // A type value outside the five levels logs nothing.
        switch (type) {
            case Log.VERBOSE:
                if (e != null) {
                    Log.v(TAG, logBuf.toString(), e);
                } else {
                    Log.v(TAG, logBuf.toString());
                }
                break;

            case Log.DEBUG:
                if (e != null) {
                    Log.d(TAG, logBuf.toString(), e);
                } else {
                    Log.d(TAG, logBuf.toString());
                }
                break;

            case Log.INFO:
                if (e != null) {
                    Log.i(TAG, logBuf.toString(), e);
                } else {
                    Log.i(TAG, logBuf.toString());
                }
                break;

            case Log.WARN:
                if (e != null) {
                    Log.w(TAG, logBuf.toString(), e);
                } else {
                    Log.w(TAG, logBuf.toString());
                }
                break;

            case Log.ERROR:
                if (e != null) {
                    Log.e(TAG, logBuf.toString(), e);
                } else {
                    Log.e(TAG, logBuf.toString());
                }
                break;

        }
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
