package net.vrallev.android.cat;

import android.util.Log;

/**
 * Stand-in for the Cat logging library's logger (net.vrallev.android:cat is not served; android-job
 * logs through it): formats the message with String.format when arguments are given and hands it
 * with its priority to println.
 */
public abstract class CatLog {

    protected abstract void println(int priority, String message, Throwable t);

    public void d(String message) {
        println(Log.DEBUG, message, null);
    }

    public void d(String message, Object... args) {
        println(Log.DEBUG, format(message, args), null);
    }

    public void i(String message) {
        println(Log.INFO, message, null);
    }

    public void i(String message, Object... args) {
        println(Log.INFO, format(message, args), null);
    }

    public void w(String message) {
        println(Log.WARN, message, null);
    }

    public void w(String message, Object... args) {
        println(Log.WARN, format(message, args), null);
    }

    public void e(String message) {
        println(Log.ERROR, message, null);
    }

    public void e(String message, Object... args) {
        println(Log.ERROR, format(message, args), null);
    }

    public void e(Throwable t) {
        println(Log.ERROR, t == null ? null : t.getMessage(), t);
    }

    public void e(Throwable t, String message, Object... args) {
        println(Log.ERROR, format(message, args), t);
    }

    private static String format(String message, Object... args) {
        return message == null || args == null || args.length == 0 ? message : String.format(message, args);
    }
}
