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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
