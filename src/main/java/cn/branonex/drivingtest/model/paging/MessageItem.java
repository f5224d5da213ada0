package cn.branonex.drivingtest.model.paging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A row of the message centre: kind, icon, title, latest text and time, and the unread count.
 */
public class MessageItem {

    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("icon")
    private int icon;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("detail")
    private String detail;

    @Expose
    @SerializedName("time")
    private String time;

    @Expose
    @SerializedName("count")
    private int count;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
