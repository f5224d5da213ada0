/*
 * Gson model whose "data" object pairs a forum topic with a user, read into the static nested
 * TopicUserInfo. None of its fields are annotated, so Gson binds the JSON keys data, topic and
 * user by field name, and renaming a field breaks that binding.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;

public class ForumTopicUserResponse extends BaseResponse {

    private TopicUserInfo data;

    public TopicUserInfo getData() {
        return data;
    }

    public void setData(TopicUserInfo data) {
        this.data = data;
    }

    public static class TopicUserInfo{
        private ForumTopicModel topic;
        private UserInfo user;

        public ForumTopicModel getTopic() {
            return topic;
        }

        public void setTopic(ForumTopicModel topic) {
            this.topic = topic;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }
    }
}
