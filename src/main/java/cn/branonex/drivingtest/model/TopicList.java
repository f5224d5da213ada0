/*
 * Gson-mapped page of topics: a pos String alongside a list of Information items. Both fields are
 * private and reached through getters and setters, and either reads null when its key is missing.
 */
package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicList {
    @Expose
    @SerializedName("pos")
    private String pos;
    @Expose
    @SerializedName("topic")
    private List<Information> topic;

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public List<Information> getTopic() {
        return topic;
    }

    public void setTopic(List<Information> topic) {
        this.topic = topic;
    }
}
