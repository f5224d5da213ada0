/*
 * Maps a forum feed response. Gson fills data from the "data" key. ForumFeedData holds the "topic"
 * list of ForumFeedItem and a "pos" string. getListData overrides BaseListResponse to hand out
 * that topic list.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumFeedResponse extends BaseListResponse {

    @SerializedName("data")
    @Expose
    private ForumFeedData data;

    public ForumFeedData getData() {
        return data;
    }

    public void setData(ForumFeedData data) {
        this.data = data;
    }

    /**
     * Returns null, not an empty list, when the response carried no "data" object; a null "topic"
     * inside data is also passed through as null.
     */
    @Override
    public List<ForumFeedItem> getListData() {
        return data == null ? null : data.getTopic();
    }

    public static class ForumFeedData {

        @SerializedName("topic")
        @Expose
        private List<ForumFeedItem> topic;
        /**
         * Kept as the raw string from the "pos" key; nothing here parses it.
         */
        @SerializedName("pos")
        @Expose
        private String pos;

        public List<ForumFeedItem> getTopic() {
            return topic;
        }

        public void setTopic(List<ForumFeedItem> topic) {
            this.topic = topic;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

    }
}
