package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer carrying the number of unread chat messages.
 */
public class UnreadCount extends BaseResponse {

    @Expose
    @SerializedName("data")
    private int data;
}
