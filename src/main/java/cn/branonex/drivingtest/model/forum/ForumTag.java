package cn.branonex.drivingtest.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A tag (tab) of the community home: its name and the forum it opens.
 */
public class ForumTag {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("fid")
    private String fid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
