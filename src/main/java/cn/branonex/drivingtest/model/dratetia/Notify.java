/*
 * A holder that Gson fills, with every field kept as a string, including the picture size and the
 * created time. created is the only field that can be changed after parsing.
 */
package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A system notice from a forum admin: sender, text, optional picture (with its size) and link.
 */
public class Notify {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("admin_id")
    private String admin_id;

    @Expose
    @SerializedName("admin_name")
    private String admin_name;

    @Expose
    @SerializedName("admin_avatar")
    private String admin_avatar;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("created")
    private String created;

    /**
     * pic goes with width and height, and the size arrives as text that a layout must parse first;
     * for example, "640" and "480" give a 4:3 ratio.
     */
    @Expose
    @SerializedName("pic")
    private String pic;

    @Expose
    @SerializedName("width")
    private String width;

    @Expose
    @SerializedName("height")
    private String height;

    /**
     * This is null when the JSON has no link, since Gson leaves missing keys null.
     */
    @Expose
    @SerializedName("jump_url")
    private String jump_url;

    public String getType() {
        return type;
    }

    public String getAdmin_id() {
        return admin_id;
    }

    public String getAdmin_name() {
        return admin_name;
    }

    public String getAdmin_avatar() {
        return admin_avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Overwrites created in place, so later getCreated calls return the new text.
     */
    public void setCreated(String created) {
        this.created = created;
    }

    public String getPic() {
        return pic;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getJump_url() {
        return jump_url;
    }
}
