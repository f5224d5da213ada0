package cn.branonex.drivingtest.model.forum;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner of a list page: picture, title and the link it opens.
 */
public class TopicBanner {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("pic_url")
    private String picUrl;

    @Expose
    @SerializedName("jump_url")
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
