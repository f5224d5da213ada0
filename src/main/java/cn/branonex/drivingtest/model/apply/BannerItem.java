/*
 * Holds the two strings from the JSON keys pic_url and jump_url, with setters so code can also
 * fill or change them; unlike most of its neighbours it does not implement Parcelable.
 */
package cn.branonex.drivingtest.model.apply;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner of the sign-up pages: picture and link.
 */
public class BannerItem {

    @Expose
    @SerializedName("pic_url")
    private String picUrl;

    @Expose
    @SerializedName("jump_url")
    private String jumpUrl;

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
