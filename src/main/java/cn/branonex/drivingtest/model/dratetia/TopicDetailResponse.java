/*
 * Gson-mapped response for one topic's detail. data bundles the ForumTopicModel, a list of posts,
 * a string-keyed map of UserInfo, a map of quoted records, and an ExpGoldUpInfo. Posts and quotes
 * share the ReplyToMeModel type. Users and quotes sit in maps beside the post list, so one
 * response carries what is needed to resolve authors and quotations by key.
 */
package cn.branonex.drivingtest.model.dratetia;

import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TopicDetailResponse extends BaseResponse {
    @Expose
    @SerializedName("data")
    private TopicDetailData data;

    public TopicDetailData getData() {
        return data;
    }

    public void setData(TopicDetailData data) {
        this.data = data;
    }

    public static class TopicDetailData{
        @Expose
        @SerializedName("post")
        private List<ReplyToMeModel> post;

        /**
         * Declared as Map, unlike the HashMap fields in the other responses, so the concrete map
         * class is left to the deserializer.
         */
        @Expose
        @SerializedName("user")
        private Map<String,UserInfo> user;

        /**
         * Same ExpGoldUpInfo type that ExInfoResponse returns, carried here together with the
         * topic.
         */
        @Expose
        @SerializedName("ex_info")
        private ExpGoldUpInfo ex_info;

        @Expose
        @SerializedName("topic")
        private ForumTopicModel topic;

        @Expose
        @SerializedName("quote")
        private Map<String,ReplyToMeModel> quote;

        public List<ReplyToMeModel> getPost() {
            return post;
        }

        public void setPost(List<ReplyToMeModel> post) {
            this.post = post;
        }

        public Map<String,UserInfo> getUser() {
            return user;
        }

        public void setUser(Map<String,UserInfo> user) {
            this.user = user;
        }

        public ExpGoldUpInfo getEx_info() {
            return ex_info;
        }

        public void setEx_info(ExpGoldUpInfo ex_info) {
            this.ex_info = ex_info;
        }

        public ForumTopicModel getTopic() {
            return topic;
        }

        public void setTopic(ForumTopicModel topic) {
            this.topic = topic;
        }

        public Map<String, ReplyToMeModel> getQuote() {
            return quote;
        }

        public void setQuote(Map<String, ReplyToMeModel> quote) {
            this.quote = quote;
        }
    }
}
