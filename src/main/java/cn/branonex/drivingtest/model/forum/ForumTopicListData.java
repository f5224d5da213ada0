/*
 * Holds the "data" part of a topic list response: a "top_topic" list and a "topic" list of
 * ForumTopicModel, a "user" map to UserInfo and a "pos" string. ForumTopicListResponse hands out
 * only the "topic" list as its list data.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.UserInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ForumTopicListData {

    @SerializedName("top_topic")
    @Expose
    private List<ForumTopicModel> top_topic;
    /**
     * Users arrive as a JSON object keyed by string, so Gson builds a Map. A lookup needs the same
     * string key the server used and returns null for a key that is missing.
     */
    @SerializedName("user")
    @Expose
    private Map<String, UserInfo> user;
    @SerializedName("topic")
    @Expose
    private List<ForumTopicModel> topic;
    @SerializedName("pos")
    @Expose
    private String pos;

    public List<ForumTopicModel> getTop_topic() {
        return top_topic;
    }

    public void setTop_topic(List<ForumTopicModel> top_topic) {
        this.top_topic = top_topic;
    }

    public List<ForumTopicModel> getTopic() {
        return topic;
    }

    public void setTopic(List<ForumTopicModel> topic) {
        this.topic = topic;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public Map<String, UserInfo> getUser() {
        return user;
    }

    public void setUser(Map<String, UserInfo> user) {
        this.user = user;
    }
}
