/*
 * Checked error for sending a video post; its error_code stays 0 unless setError_code is called.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

/**
 * 发送视频帖时的错误：message 为给用户看的提示，error_code 为 0 表示视频还在转码
 */
public class SendException extends Exception {

    private int error_code;

    public SendException(String message) {
        super(message);
    }

    public int getError_code() {
        return error_code;
    }

    /**
     * Returns this so the call chains, e.g. throw new SendException(msg).setError_code(1).
     */
    public SendException setError_code(int error_code) {
        this.error_code = error_code;
        return this;
    }
}
