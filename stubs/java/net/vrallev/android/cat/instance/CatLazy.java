package net.vrallev.android.cat.instance;

import android.util.Log;

import net.vrallev.android.cat.CatLog;

/**
 * Stand-in for the Cat logging library's logcat logger (net.vrallev.android:cat is not served):
 * writes each line to android.util.Log under getTag().
 */
public class CatLazy extends CatLog {

    public String getTag() {
        return "Cat";
    }

    @Override
    protected void println(int priority, String message, Throwable t) {
        String text = message == null ? "" : message;
        if (t != null) {
            text += '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, getTag(), text);
    }
}
