/*
 * Holds one analytics log row; when Gson is built to require @Expose, only the annotated fields
 * are written, under the snake_case names given.
 */
package cn.branonex.analytics.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stored log row as it is uploaded; id, upload state and the raw pjson text stay local.
 */
public class LogRecord {
    public long id;
    public int uploadStatus;
    public int uploadCount;
    /**
     * Raw payload text, while pjsonObject holds the parsed element that is sent under "pjson".
     */
    public String pjsonString;

    @Expose
    @SerializedName("create_time")
    public long createTime;
    @Expose
    @SerializedName("os_version")
    public String osVersion;
    @Expose
    @SerializedName("app_version")
    public String appVersion;
    @Expose
    @SerializedName("app_channel")
    public String appChannel;
    @Expose
    @SerializedName("net_work")
    public String netWork;
    @Expose
    @SerializedName("net_system")
    public String netSystem;
    @Expose
    @SerializedName("guid")
    public String guid;
    @Expose
    @SerializedName("uid")
    public long uid;
    /**
     * The new, new_version, cold and login flags are ints, so they serialize as numbers rather
     * than JSON booleans.
     */
    @Expose
    @SerializedName("new")
    public int isNew;
    @Expose
    @SerializedName("new_version")
    public int isNewVersion;
    @Expose
    @SerializedName("cold")
    public int isCold;
    @Expose
    @SerializedName("login")
    public int login;
    @Expose
    @SerializedName("sdk_version")
    public String sdkVersion;
    @Expose
    @SerializedName("event_name")
    public String eventName;
    @Expose
    @SerializedName("pjson")
    public JsonElement pjsonObject;
}
