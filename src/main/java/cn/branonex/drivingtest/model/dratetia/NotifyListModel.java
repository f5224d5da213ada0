package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of notify items. pos is the cursor for the next request.
 */
public class NotifyListModel {
    @Expose
    @SerializedName("notify")
    private List<NotifyItem> notify;
    @Expose
    @SerializedName("pos")
    private String pos;

    public List<NotifyItem> getNotify() {
        return notify;
    }

    public void setNotify(List<NotifyItem> notify) {
        this.notify = notify;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
