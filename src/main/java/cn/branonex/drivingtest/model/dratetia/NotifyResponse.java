/*
 * Gson-mapped response whose data holds a list of Notify entries plus a pos string, both reached
 * through getData().
 */
package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotifyResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private NotifyData data;

    public NotifyData getData() {
        return data;
    }

    public void setData(NotifyData data) {
        this.data = data;
    }

    public static class NotifyData {
        @Expose
        @SerializedName("notifies")
        private List<Notify> notifies;

        /**
         * pos is kept as an opaque string; nothing here parses or checks it.
         */
        @Expose
        @SerializedName("pos")
        private String pos;

        public List<Notify> getNotifies() {
            return notifies;
        }

        public void setNotifies(List<Notify> notifies) {
            this.notifies = notifies;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }
    }
}
