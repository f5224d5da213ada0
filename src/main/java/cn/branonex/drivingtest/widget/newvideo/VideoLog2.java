/*
 * Thin wrappers over android.util.Log that prefix each message with the calling thread's id; for
 * example, thread 42 logs "42 onError, ...". This lets entries from ClVideoView's worker thread be
 * told apart from main-thread ones. Each wrapper returns the Log call's own result.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.util.Log;

public class VideoLog2 {

    public static int error(String tag, String msg) {
        return Log.e(tag, withThreadId(msg));
    }

    public static int errorWithCause(String tag, String msg, Throwable tr) {
        return Log.e(tag, withThreadId(msg), tr);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag, withThreadId(msg));
    }

    public static int info(String tag, String msg) {
        return Log.i(tag, withThreadId(msg));
    }

    public static int debug(String tag, String msg) {
        return Log.d(tag, withThreadId(msg));
    }

    public static int verbose(String tag, String msg) {
        return Log.v(tag, withThreadId(msg));
    }

    private static String withThreadId(String msg) {
        return Thread.currentThread().getId() + " " + msg;
    }

}
