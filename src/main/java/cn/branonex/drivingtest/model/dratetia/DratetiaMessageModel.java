/*
 * Gson reads the common code and messages through BaseResponse, and the counts in the data object
 * into the nested ForumInfo.
 */
package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of a forum's info: how many members and topics it has.
 */
public class DratetiaMessageModel extends BaseResponse {

    @Expose
    @SerializedName("data")
    private ForumInfo data;

    public ForumInfo getData() {
        return data;
    }

    /**
     * This class is static, so Gson can create it without an enclosing instance. Both counts
     * arrive as strings, and only members has a getter.
     */
    public static class ForumInfo {
        @Expose
        @SerializedName("members")
        private String members;

        @Expose
        @SerializedName("topics")
        private String topics;

        public String getMembers() {
            return members;
        }
    }
}
