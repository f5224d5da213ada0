/*
 * Gson-mapped update notice: title and content strings, int flags force_update and need_update,
 * and two version strings. Missing flags read 0. Because the versions are Strings, comparing them
 * as text puts "1.10" before "1.9".
 */
package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UpdateInfo {

    @Expose
    @SerializedName("notice_title")
    public String notice_title;

    @Expose
    @SerializedName("notice_content")
    public String notice_content;

    @Expose
    @SerializedName("force_update")
    public int force_update;

    @Expose
    @SerializedName("appVersion")
    public String appVersion;

    @Expose
    @SerializedName("min_version")
    public String min_version;

    @Expose
    @SerializedName("need_update")
    public int need_update;
}
