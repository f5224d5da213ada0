package cn.branonex.drivingtest.model.paging;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;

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

    /**
     * The message centre makes its rows by type alone: each type brings the name and icon of what
     * its row opens (1 系统消息, 2 考友圈消息, 4 推荐福利, 5 推荐消息).
     */
    public void setType(int type) {
        this.type = type;
        if (type == 1) {
            setTitleAndIcon(R.string.message_type_notice, R.drawable.message_type_notice);
        } else if (type == 2) {
            setTitleAndIcon(R.string.message_type_forum, R.drawable.message_type_forum);
        } else if (type == 4) {
            setTitleAndIcon(R.string.message_type_welfare, R.drawable.message_type_welfare);
        } else if (type == 5) {
            setTitleAndIcon(R.string.message_type_push, R.drawable.message_type_push);
        }
    }

    private void setTitleAndIcon(int titleRes, int iconRes) {
        title = CustomApplication.getInstance().getString(titleRes);
        icon = iconRes;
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
