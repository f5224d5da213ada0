package cn.branonex.drivingtest.model.dratetia;

import cn.branonex.drivingtest.utils.ValueUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unread counters and the latest content and time for each message kind.
 */
public class UnreadCountResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private UnreadCountData data;

    public UnreadCountData getData() {
        return data;
    }

    public void setData(UnreadCountData data) {
        this.data = data;
    }

    /**
     * Times are strings that are parsed only when two are compared. Counts default to 0 when
     * absent.
     */
    public static class UnreadCountData {

        @Expose
        @SerializedName("unread_admire_content")
        private String unread_admire_content;

        @Expose
        @SerializedName("unread_reminds_content")
        private String unread_reminds_content;

        @Expose
        @SerializedName("unread_admire_time")
        private String unread_admire_time;

        @Expose
        @SerializedName("unread_reminds_time")
        private String unread_reminds_time;

        @Expose
        @SerializedName("unread_notifies_time")
        private String unread_notifies_time;

        @Expose
        @SerializedName("unread_notifies")
        private int unread_notifies;//互动未读数

        @Expose
        @SerializedName("unread_reminds")
        private int unread_reminds;//未读提醒数

        @Expose
        @SerializedName("unread_topic_admires")
        private int unread_topic_admires;

        @Expose
        @SerializedName("unread_notifies_content")
        private String unread_notifies_content;

        // 系统推送
        @Expose
        @SerializedName("unread_push")
        private int unread_push;//未读系统推送数

        @Expose
        @SerializedName("unread_push_content")
        private String unread_push_content;

        @Expose
        @SerializedName("unread_push_time")
        private String unread_push_time;

        public int getUnread_push() {
            return unread_push;
        }

        public void setUnread_push(int unread_push) {
            this.unread_push = unread_push;
        }

        public String getUnread_push_content() {
            return unread_push_content;
        }

        public void setUnread_push_content(String unread_push_content) {
            this.unread_push_content = unread_push_content;
        }

        public String getUnread_push_time() {
            return unread_push_time;
        }

        public void setUnread_push_time(String unread_push_time) {
            this.unread_push_time = unread_push_time;
        }

        public String getUnread_admire_content() {
            return unread_admire_content;
        }

        public void setUnread_admire_content(String unread_admire_content) {
            this.unread_admire_content = unread_admire_content;
        }

        public String getUnread_reminds_content() {
            return unread_reminds_content;
        }

        public void setUnread_reminds_content(String unread_reminds_content) {
            this.unread_reminds_content = unread_reminds_content;
        }

        public String getUnread_admire_time() {
            return unread_admire_time;
        }

        public void setUnread_admire_time(String unread_admire_time) {
            this.unread_admire_time = unread_admire_time;
        }

        public String getUnread_reminds_time() {
            return unread_reminds_time;
        }

        public void setUnread_reminds_time(String unread_reminds_time) {
            this.unread_reminds_time = unread_reminds_time;
        }

        public String getUnread_notifies_time() {
            return unread_notifies_time;
        }

        public void setUnread_notifies_time(String unread_notifies_time) {
            this.unread_notifies_time = unread_notifies_time;
        }

        public int getUnread_notifies() {
            return unread_notifies;
        }

        public void setUnread_notifies(int unread_notifies) {
            this.unread_notifies = unread_notifies;
        }

        public int getUnread_reminds() {
            return unread_reminds;
        }

        public void setUnread_reminds(int unread_reminds) {
            this.unread_reminds = unread_reminds;
        }

        public int getUnread_topic_admires() {
            return unread_topic_admires;
        }

        public void setUnread_topic_admires(int unread_topic_admires) {
            this.unread_topic_admires = unread_topic_admires;
        }

        public String getUnread_notifies_content() {
            return unread_notifies_content;
        }

        public void setUnread_notifies_content(String unread_notifies_content) {
            this.unread_notifies_content = unread_notifies_content;
        }

        /**
         * 判断被点赞和提醒哪个的时间晚，返回最晚的时间。
         */
        public String getKyqTime() {
            // The parsed values are used only for comparing. The original string is what gets
            // returned.
            long admireTime = ValueUtils.parseLongSafe(unread_admire_time);
            long remindsTime = ValueUtils.parseLongSafe(unread_reminds_time);
            if (admireTime > 0L && remindsTime > 0L) {
                if (admireTime > remindsTime) {
                    return unread_admire_time;
                } else {
                    return unread_reminds_time;
                }
            } else if (admireTime > 0L) {
                return unread_admire_time;
            } else {
                return unread_reminds_time;
            }
        }

        /**
         * Picks content by the same rule as getKyqTime, so the content and time come from the same
         * source. Keep the two methods in step.
         */
        public String getKYQContent() {
            long admireTime = ValueUtils.parseLongSafe(unread_admire_time);
            long remindsTime = ValueUtils.parseLongSafe(unread_reminds_time);
            if (admireTime > 0L && remindsTime > 0L) {
                if (admireTime > remindsTime) {
                    return unread_admire_content;
                } else {
                    return unread_reminds_content;
                }
            } else if (admireTime > 0L) {
                return unread_admire_content;
            } else {
                return unread_reminds_content;
            }
        }
    }

}
