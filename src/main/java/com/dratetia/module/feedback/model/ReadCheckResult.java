/*
 * Result carrying a read state, where hasUnread is kept as the raw string from the server rather
 * than parsed into a boolean.
 */
package com.dratetia.module.feedback.model;

/**
 * 反馈跟踪结果的阅读状态
 */
public class ReadCheckResult extends BaseResult {
    private ReadState data;

    public ReadState getData() {
        return data;
    }

    public static class ReadState {
        private String hasUnread;

        public String getHasUnread() {
            return hasUnread;
        }
    }
}
