/*
 * Holds one beginner's-guide topic read from JSON by Gson. Only title and color have getters, and
 * color is kept as the raw string, so turning it into a colour value is left to the caller.
 */
package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A topic of the beginner's guide.
 */
public class NewHandItem {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("url")
    private String url;

    public String getTitle() {
        return title;
    }

    /** The topic's colour, "#RRGGBB". */
    @Expose
    @SerializedName("color")
    private String color;

    public String getColor() {
        return color;
    }
}
