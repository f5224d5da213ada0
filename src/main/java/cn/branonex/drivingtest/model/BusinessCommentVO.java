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

    @Expose
    @SerializedName("admires")
    private String admires;

    @Expose
    @SerializedName("admired")
    private int admired;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getClick_link() {
        return click_link;
    }

    public void setClick_link(String click_link) {
        this.click_link = click_link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAdmires() {
        return admires;
    }

    public void setAdmires(String admires) {
        this.admires = admires;
    }

    public int getAdmired() {
        return admired;
    }

    public void setAdmired(int admired) {
        this.admired = admired;
    }
}
