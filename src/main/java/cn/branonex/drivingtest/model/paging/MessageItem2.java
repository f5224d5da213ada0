/*
 * Read-only message fields that Gson fills from the JSON keys shown; there are no setters, so the
 * values come only from parsing, and a key that is absent leaves its field null.
 */
package cn.branonex.drivingtest.model.paging;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A message of a message list: sender, text, time (seconds), optional picture (with size) and link.
 */
public class MessageItem2 {

    @Expose
    @SerializedName("from_name")
    private String fromName;

    @Expose
    @SerializedName("from_avatar")
    private String fromAvatar;

    @Expose
    @SerializedName("content")
    private String content;

    /**
     * The time stays a string, so any date arithmetic needs a number conversion first.
     */
    @Expose
    @SerializedName("ctime")
    private String ctime;

    @Expose
    @SerializedName("pic")
    private String pic;

    /**
     * Width and height also arrive as strings, so sizing the picture from them needs a number
     * conversion, and either may be null.
     */
    @Expose
    @SerializedName("width")
    private String width;

    @Expose
    @SerializedName("height")
    private String height;

    @Expose
    @SerializedName("jump_url")
    private String jumpUrl;

    public String getFromName() {
        return fromName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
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

    public String getJumpUrl() {
        return jumpUrl;
    }
}
