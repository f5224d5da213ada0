/*
 * Maps the extra-info response for a topic. "data" holds a ForumTopicModel under "topic" and an
 * ExtraInfo under "ex_info", both filled by Gson and read through getters.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.ExtraInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForumTopicExtraResponse extends BaseResponse {

    @SerializedName("data")
    @Expose
    private ForumTopicExtraData data;


    public ForumTopicExtraData getData() {
        return data;
    }

    public void setData(ForumTopicExtraData data) {
        this.data = data;
    }

    public static class ForumTopicExtraData {
        @SerializedName("topic")
        @Expose
        private ForumTopicModel topic;

        /**
         * The field keeps the underscore of the "ex_info" JSON key, which is why its accessors are
         * getEx_info and setEx_info.
         */
        @SerializedName("ex_info")
        @Expose
        private ExtraInfo ex_info;


        public ForumTopicModel getTopic() {
            return topic;
        }

        public void setTopic(ForumTopicModel topic) {
            this.topic = topic;
        }

        public ExtraInfo getEx_info() {
            return ex_info;
        }

        public void setEx_info(ExtraInfo ex_info) {
            this.ex_info = ex_info;
        }

    }
}
