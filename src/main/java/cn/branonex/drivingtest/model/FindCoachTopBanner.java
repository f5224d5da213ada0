/*
 * Holds the banner values Gson reads from JSON, mapping the keys pic_url and jump_url to picUrl
 * and jumpUrl. There are only getters, so the values come from deserialization alone.
 */
package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The banner at the top of the find-a-coach page.
 */
public class FindCoachTopBanner {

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
