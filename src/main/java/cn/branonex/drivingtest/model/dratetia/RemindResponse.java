/*
 * Gson-mapped response for reminders. data holds a list of ReplyMeMsgModel entries, string-keyed
 * HashMaps of users and forums, a pos string and an unread count. The maps sit beside the list
 * rather than inside each entry, so a caller resolves users and forums by key from the same
 * RemindData. Values are stored as received, and nothing is converted here.
 */
package cn.branonex.drivingtest.model.dratetia;

import cn.branonex.drivingtest.model.forum.ForumModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class RemindResponse extends BaseResponse{
    @Expose
    @SerializedName("data")
    private RemindData data;

    public RemindData getData() {
        return data;
    }

    public void setData(RemindData data) {
        this.data = data;
    }

    public static class RemindData{
        @Expose
        @SerializedName("remind")
        private List<ReplyMeMsgModel> remind;
        @Expose
        @SerializedName("users")
        private HashMap<String,UserInfo> users;
        @Expose
        @SerializedName("forums")
        private HashMap<String,ForumModel> forums;
        @Expose
        @SerializedName("pos")
        private String pos;
        /**
         * The unread count is a String, so callers must parse it and deal with null or non-numeric
         * values themselves.
         */
        @Expose
        @SerializedName("unread_reminds")
        private String unread_reminds;

        public List<ReplyMeMsgModel> getRemind() {
            return remind;
        }

        public void setRemind(List<ReplyMeMsgModel> remind) {
            this.remind = remind;
        }

        public HashMap<String, UserInfo> getUsers() {
            return users;
        }

        public void setUsers(HashMap<String, UserInfo> users) {
            this.users = users;
        }

        public HashMap<String, ForumModel> getForums() {
            return forums;
        }

        public void setForums(HashMap<String, ForumModel> forums) {
            this.forums = forums;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public String getUnread_reminds() {
            return unread_reminds;
        }

        public void setUnread_reminds(String unread_reminds) {
            this.unread_reminds = unread_reminds;
        }
    }
}
