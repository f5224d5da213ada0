package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The author shown on an information topic: name and logo.
 */
public class InfoUser {

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("logo")
    private String logo;

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
