/*
 * Describes a timed promotion and derives its state by comparing start and end strings with the
 * device clock.
 */
package com.dratetia.libraries.clwelfare.model;

import com.dratetia.libraries.clwelfare.common.SessionStatus;


public class PromotionItem {
    public String type;
    public String title;
    public String describe;
    public String starttime;
    public String endtime;

    public SessionStatus getStatue() {
        long startTimeLong = 0;
        long endTimeLong = 0;
        // Dividing millis by 1000 gives seconds, so starttime and endtime are compared as seconds.
        long nowLong = System.currentTimeMillis() / 1000;

        // A null or non-numeric starttime leaves 0, so READY is not returned.
        try {
            startTimeLong = Long.parseLong(starttime);
        } catch (Exception e) {
        }

        // A failed endtime parse leaves 0, so any started promotion reads END.
        try {
            endTimeLong = Long.parseLong(endtime);
        } catch (Exception e) {
        }

        // Both bounds are inclusive: with start 100 and end 200, a now of 100 or 200 gives START,
        // 99 gives READY and 201 gives END.
        if (nowLong < startTimeLong) {
            return SessionStatus.READY;
        } else if (nowLong > endTimeLong) {
            return SessionStatus.END;
        }
        return SessionStatus.START;
    }

    /**
     * Returns endtime as a long, or 0 when it is null or not a number.
     */
    public long getEndTime() {
        long endTimeLong = 0;
        try {
            endTimeLong = Long.parseLong(endtime);
        } catch (Exception e) {
        }
        return endTimeLong;
    }

}
