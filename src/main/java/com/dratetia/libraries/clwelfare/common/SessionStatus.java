/*
 * Maps a session state to a numeric code (1, 2 or 4) and a display label, with lookups in both
 * directions that fall back to READY for unknown input.
 */
package com.dratetia.libraries.clwelfare.common;

public enum SessionStatus {
    READY(1, "未开始"),
    START(2, "距本场结束"),
    END(4, "已结束");

    public int code;
    public String label;

    SessionStatus(int code, String label) {
        this.code = code;
        this.label = label;
    }

    @Override
    public String toString() {
        return String.valueOf(label);
    }

    /**
     * Compares against toString(), which returns the label; the label must be non-null because
     * equals is called on it.
     */
    public static SessionStatus fromLabel(String label) {
        if (label.equals(READY.toString())) {
            return READY;
        } else if (label.equals(START.toString())) {
            return START;
        } else if (label.equals(END.toString())) {
            return END;
        } else {
            return READY;
        }
    }

    /**
     * For example, code 2 gives START, while code 3 or 0 gives READY.
     */
    public static SessionStatus fromCode(int code) {
        if (code == READY.code) {
            return READY;
        } else if (code == START.code) {
            return START;
        } else if (code == END.code) {
            return END;
        } else {
            return READY;
        }
    }
}
