/*
 * Models forum statistics returned under data: a name, member, post and topic counts, and a list
 * of users. ForumStats holds the counts and the user list, and ForumUser is the element type of
 * that list, carrying uid, nick and avatar. Both nested classes are static, so either can be built
 * without an enclosing response.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumStatResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    ForumStats data;

    public ForumStats getData() {
        return data;
    }

    public void setData(ForumStats data) {
        this.data = data;
    }

    public static class ForumUser {
        @Expose
        @SerializedName("uid")
        String uid;
        @Expose
        @SerializedName("nick")
        String nick;
        @Expose
        @SerializedName("avatar")
        String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * Counts such as todaymembers and allposts are held as Strings, so callers must parse them
     * before doing arithmetic. For example, Integer.parseInt("12") gives 12, while a non-numeric
     * value would throw NumberFormatException at that point.
     */
    public static class ForumStats {
        @Expose
        @SerializedName("name")
        String name;
        @Expose
        @SerializedName("todaymembers")
        String todayMembers;
        @Expose
        @SerializedName("allmembers")
        String allMembers;
        @Expose
        @SerializedName("allposts")
        String allposts;
        @Expose
        @SerializedName("alltopics")
        String allTopics;
        /**
         * users is null rather than empty when the key is absent, so iterate it only after a null
         * check.
         */
        @Expose
        @SerializedName("users")
        List<ForumUser> users;

        /**
         * name has a getter but no setter, so it is filled only by field-level deserialization and
         * otherwise stays null.
         */
        public String getName() {
            return name;
        }

        public String getTodayMembers() {
            return todayMembers;
        }

        public void setTodayMembers(String todayMembers) {
            this.todayMembers = todayMembers;
        }

        public String getAllMembers() {
            return allMembers;
        }

        public void setAllMembers(String allMembers) {
            this.allMembers = allMembers;
        }

        public String getAllTopics() {
            return allTopics;
        }

        public void setAllTopics(String allTopics) {
            this.allTopics = allTopics;
        }

        public List<ForumUser> getUsers() {
            return users;
        }

        public void setUsers(List<ForumUser> users) {
            this.users = users;
        }

        public String getAllposts() {
            return allposts;
        }

        public void setAllposts(String allposts) {
            this.allposts = allposts;
        }
    }
}
