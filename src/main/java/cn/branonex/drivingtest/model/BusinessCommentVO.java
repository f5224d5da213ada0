/*
 * Holds one business comment read by Gson from JSON, where each field takes the value of the key
 * named in its @SerializedName. There are only getters, so an instance is filled once by
 * deserialization and not changed afterwards.
 */
package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A comment of a business account shown among replies.
 */
public class BusinessCommentVO {

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("click_link")
    private String click_link;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("img")
    private String img;

    /**
     * admires is kept as a String while admired is an int, so Gson fails to read an admired value
     * that is not a JSON number.
     */
    @Expose
    @SerializedName("admires")
    private String admires;

    @Expose
    @SerializedName("admired")
    private int admired;

    public String getAvatar() {
        return avatar;
    }

    public String getClick_link() {
        return click_link;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getAdmires() {
        return admires;
    }

    public int getAdmired() {
        return admired;
    }
}
