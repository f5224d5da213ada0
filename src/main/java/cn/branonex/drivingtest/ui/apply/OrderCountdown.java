/*
 * Runs a per-second countdown that shows the remaining time in one label and, on reaching zero,
 * shows a cancelled message and disables a second view. Each tick is a handler message carrying
 * the remaining seconds in arg1, and handling it posts the next message a second later with one
 * second less. The chain starts through start or showRemaining and stops through stop or release.
 * After release the handler is null, so scheduling and cancelling do nothing from then on.
 */
package cn.branonex.drivingtest.ui.apply;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

public class OrderCountdown {
    private static final int WHAT_COUNTDOWN = 1;
    // Counts the remaining seconds down by one per message, one message per second
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int total = msg.arg1;
            if (msg.what == WHAT_COUNTDOWN) {
                if (total > 0) {
                    if (statusView != null) {
                        statusView.setText("名额有限:" + formatDuration(total));
                    }
                    // Passes the pre-decremented value, so the next tick shows one second less;
                    // for example, 3 is shown now, then 2, then 1, then the cancelled state.
                    scheduleTick(--total);
                } else {
                    if (statusView != null) {
                        statusView.setText("订单已取消");
                        actionView.setEnabled(false);
                    }
                    // Removes any other countdown message still queued so nothing is posted after
                    // the order is shown as cancelled.
                    cancelPending();
                }
            }
        }
    };
    private TextView statusView;
    private TextView actionView;

    public OrderCountdown(TextView statusView, TextView actionView) {
        this.statusView = statusView;
        this.actionView = actionView;
    }

    public void start(int remain) {
        showRemaining(remain);
    }

    public void stop() {
        cancelPending();
    }

    /**
     * Cancels first, while the handler still exists; once it is nulled, queued messages could no
     * longer be removed through it.
     */
    public void release() {
        cancelPending();
        statusView = null;
        handler = null;
    }

    private void scheduleTick(int remain) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = WHAT_COUNTDOWN;
            message.arg1 = remain;
            handler.sendMessageDelayed(message, 1000);
        }
    }

    private void cancelPending() {
        if (handler != null) {
            handler.removeMessages(WHAT_COUNTDOWN);
        }
    }

    public void showRemaining(int remain) {
        // Drops any pending tick first so that only one countdown chain runs, even when
        // showRemaining is called repeatedly.
        cancelPending();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = WHAT_COUNTDOWN;
            message.arg1 = remain;
            // Delivers the first tick without delay, so the label updates at once rather than
            // after a second.
            message.sendToTarget();
        }
    }

    private String formatDuration(int d) {
        // Splits seconds into days, hours, minutes and seconds, zero-padding each to two digits;
        // for example, 90061 gives "01天01:01:01" and 3661 gives "01:01:01", with the day part
        // omitted when it is zero.
        int day = d / (60 * 60 * 24);
        int hour = (d - day * 60 * 60 * 24) / (60 * 60);
        int min = (d - day * 60 * 60 * 24 - hour * 60 * 60) / 60;
        int sec = (d - day * 60 * 60 * 24 - hour * 60 * 60 - min * 60) / 1;
        String text = (hour < 10 ? "0" + hour : hour) +
                ":" + (min < 10 ? "0" + min : min) +
                ":" + (sec < 10 ? "0" + sec : sec);
        return day > 0 ? (day < 10 ? "0" + day : day) + "天" + text : text;
    }
}
