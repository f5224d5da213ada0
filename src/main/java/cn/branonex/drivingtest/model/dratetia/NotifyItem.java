package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A private-message session: who sent it, when (seconds) and whether it was read ("0" unread).
 */
public class NotifyItem {

    @Expose
    @SerializedName("from_uid")
    private String from_uid;

    @Expose
    @SerializedName("ctime")
    private String ctime;

    @Expose
    @SerializedName("read")
    private String read;

    public String getFrom_uid() {
        return from_uid;
    }

    public String getCtime() {
        return ctime;
    }

    public String getRead() {
        return read;
    }

    public void setRead(String read) {
        this.read = read;
    }
}
