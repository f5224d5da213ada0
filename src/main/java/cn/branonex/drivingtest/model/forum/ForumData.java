package cn.branonex.drivingtest.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data of a forum answer: forum id and name.
 */
public class ForumData {

    @Expose
    @SerializedName("fid")
    private String fid;

    @Expose
    @SerializedName("name")
    private String name;
}
