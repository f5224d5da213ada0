package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply of the reply-history answer: its topic, text and time (seconds).
 */
public class ReplyListItem {

    @Expose
    @SerializedName("tid")
    private String tid;

    @Expose
    @SerializedName("pid")
    private String pid;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("ctime")
    private String ctime;
}
