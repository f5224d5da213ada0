/*
 * Response whose payload sits in a nested TopicData. It overrides getListData and getPos from
 * BaseListResponse to read from that payload, returning null instead of throwing when data is
 * absent. TopicData groups the topic list, a pos string, an unread count, an int flag and two
 * String-keyed maps of user records.
 */
package cn.branonex.drivingtest.model;

import cn.branonex.drivingtest.model.dratetia.BaseListResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;

import java.util.List;
import java.util.Map;

public class TopicResponse extends BaseListResponse {

    private TopicData data;

    /**
     * Static, so it holds no reference to an enclosing TopicResponse and can be created on its
     * own.
     */
    public static class TopicData {

        private int unread_nums;
        private List<Information> topic;
        private Map<String, UserInfo> user;
        private Map<String, InfoUser> info_user;

        private String pos;

        private int is_following_all;// 0-否 1-是

        public Map<String, InfoUser> getInfo_user() {
            return info_user;
        }

        public void setInfo_user(Map<String, InfoUser> info_user) {
            this.info_user = info_user;
        }

        public List<Information> getTopic() {
            return topic;
        }

        public void setTopic(List<Information> topic) {
            this.topic = topic;
        }

        public Map<String, UserInfo> getUser() {
            return user;
        }

        public void setUser(Map<String, UserInfo> user) {
            this.user = user;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public int getIs_following_all() {
            return is_following_all;
        }

        public void setIs_following_all(int is_following_all) {
            this.is_following_all = is_following_all;
        }

        public int getUnread_nums() {
            return unread_nums;
        }

        public void setUnread_nums(int unread_nums) {
            this.unread_nums = unread_nums;
        }
    }

    public TopicData getData() {
        return data;
    }

    public void setData(TopicData data) {
        this.data = data;
    }

    @Override
    public List<Information> getListData() {
        // Returns null, not an empty list, when data is unset, and also passes a null topic list
        // through, so callers still need a null check.
        return data != null ? data.getTopic() : null;
    }

    @Override
    public String getPos() {
        // Same null guard as getListData; pos is read from TopicData, since this class keeps no
        // pos field of its own.
        return data != null ? data.getPos() : null;
    }


}
