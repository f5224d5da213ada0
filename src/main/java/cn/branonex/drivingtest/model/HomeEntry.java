/*
 * Home entry filled by Gson. Every field carries @Expose with a @SerializedName equal to its own
 * name, so both a default Gson and one built with excludeFieldsWithoutExposeAnnotation read it. A
 * missing key leaves ints at 0 and strings null.
 */
package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeEntry {

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("show_badge")
    public int show_badge;

    @Expose
    @SerializedName("animation_type")
    public int animation_type;

    @Expose
    @SerializedName("animation_level")
    public int animation_level;

    @Expose
    @SerializedName("badge_type")
    public int badge_type;

    @Expose
    @SerializedName("logined_url")
    public String logined_url;

    @Expose
    @SerializedName("coupon_unused")
    public int coupon_unused;

    @Expose
    @SerializedName("mtype")
    public String mtype;

    @Expose
    @SerializedName("cid")
    public String cid;

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("sub_title")
    public String sub_title;

    @Expose
    @SerializedName("icon")
    public String icon;

    /**
     * sortnum and id are Strings even where their content is numeric, so comparing them orders by
     * text.
     */
    @Expose
    @SerializedName("sortnum")
    public String sortnum;

    @Expose
    @SerializedName("id")
    public String id;
}
