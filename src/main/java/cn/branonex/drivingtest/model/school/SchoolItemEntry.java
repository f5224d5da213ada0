package cn.branonex.drivingtest.model.school;

import cn.branonex.drivingtest.model.dratetia.UserInfo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notice from the learner's school: who sent it, the text, when (seconds) and an optional link.
 */
public class SchoolItemEntry {

    @Expose
    @SerializedName("from")
    private UserInfo from;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("ctime")
    private long ctime;

    @Expose
    @SerializedName("url")
    private String url;

    public UserInfo getFrom() {
        return from;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public String getUrl() {
        return url;
    }
}
