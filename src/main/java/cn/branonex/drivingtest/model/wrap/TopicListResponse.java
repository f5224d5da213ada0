/*
 * Adapts a topic list response to BaseListResponse. getListData exposes the topic list and getPos
 * exposes pos, so shared list code can read either without knowing TopicListData. Besides the
 * topics, data carries two string-keyed maps of user details plus the is_following_all and
 * unread_nums counters.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.InfoUser;
import cn.branonex.drivingtest.model.dratetia.BaseListResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;

import java.util.List;
import java.util.Map;

public class TopicListResponse extends BaseListResponse {
    private TopicListData data;

    public TopicListData getData() {
        return data;
    }

    public void setData(TopicListData data) {
        this.data = data;
    }

    @Override
    public List<?> getListData() {
        // Returns null rather than throwing when data is missing, and also null when data exists
        // but topic was absent. Callers see elements only through List<?>.
        return data != null ? data.getTopic() : null;
    }

    @Override
    public String getPos() {
        // Uses the same null guard as getListData, so with data absent, pos comes back as null.
        return data != null ? data.getPos() : null;
    }

    public static class TopicListData {
        private Map<String, InfoUser> info_user;
        private List<Information> topic;
        private Map<String, UserInfo> user;
        private String pos;
        private int is_following_all;
        private int unread_nums;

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
}
