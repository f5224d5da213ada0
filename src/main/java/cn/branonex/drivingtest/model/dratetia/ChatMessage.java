/*
 * A mutable holder: Gson fills msg, ctime and status, and every field has a setter, so a message
 * can be built locally and updated after it is created.
 */
package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A private message of a chat: text, time (seconds), status ("0" failed) and whether it is still being sent.
 */
public class ChatMessage {

    @Expose
    @SerializedName("msg")
    private String msg;

    @Expose
    @SerializedName("ctime")
    private String ctime;

    /**
     * Status is a string, so compare it to "0" with equals rather than ==.
     */
    @Expose
    @SerializedName("status")
    private String status;

    /**
     * Sending is false when the key is absent from the JSON, and callers change it through
     * setSending.
     */
    @Expose
    @SerializedName("sending")
    private boolean sending;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSending() {
        return sending;
    }

    public void setSending(boolean sending) {
        this.sending = sending;
    }
}
