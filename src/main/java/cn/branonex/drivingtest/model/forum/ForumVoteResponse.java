/*
 * Maps the result of a vote. Under "data", Gson fills a Vote, its list of VoteOptions (both nested
 * types of ForumTopicModel) and an ExtraInfo, each read back through a getter.
 */
package cn.branonex.drivingtest.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.ExtraInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ForumVoteResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private ForumVoteData data;
    public ForumVoteData getData() {
        return data;
    }

    public void setData(ForumVoteData data) {
        this.data = data;
    }

    public static class ForumVoteData {
        @SerializedName("vote")
        @Expose
        private ForumTopicModel.Vote vote;

        /**
         * The vote and its options come from separate "vote" and "options" keys, so callers must
         * pair them themselves; either is null when its key is missing.
         */
        @SerializedName("options")
        @Expose
        private List<ForumTopicModel.VoteOptions> options;

        @SerializedName("ex_info")
        @Expose
        private ExtraInfo ex_info;

        public ForumTopicModel.Vote getVote() {
            return vote;
        }

        public void setVote(ForumTopicModel.Vote vote) {
            this.vote = vote;
        }

        public List<ForumTopicModel.VoteOptions> getOptions() {
            return options;
        }

        public void setOptions(List<ForumTopicModel.VoteOptions> options) {
            this.options = options;
        }

        public ExtraInfo getEx_info() {
            return ex_info;
        }

        public void setEx_info(ExtraInfo ex_info) {
            this.ex_info = ex_info;
        }
    }
}
