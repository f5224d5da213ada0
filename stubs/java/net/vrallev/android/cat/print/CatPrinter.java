package net.vrallev.android.cat.print;

/**
 * Stand-in for the Cat logging library's printer (net.vrallev.android:cat is not served): a
 * further destination of the log lines.
 */
public interface CatPrinter {
    void println(int priority, String tag, String message, Throwable t);
}
