package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A pop-up notice for a city: title, text, picture and link.
 */
public class PopUpInfo {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("pic")
    private String pic;

    @Expose
    @SerializedName("url")
    private String url;
}
