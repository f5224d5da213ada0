/*
 * Models a vote response whose data holds the vote, its options as ForumTopicModel.VoteOptions,
 * and an ExpGoldUpInfo under ex_info.
 */
package cn.branonex.drivingtest.model.wrap;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.ExpGoldUpInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import java.util.List;

public class VoteResponse extends BaseResponse {

    private VoteData data;

    public VoteData getData() {
        return data;
    }

    public void setData(VoteData data) {
        this.data = data;
    }
    /**
     * VoteData is static, so it can be created on its own. options is null rather than empty when
     * its key is absent.
     */
    public static class VoteData {

        private List<ForumTopicModel.VoteOptions> options;
        private ForumTopicModel.Vote vote;
        private ExpGoldUpInfo ex_info;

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

        public ExpGoldUpInfo getEx_info() {
            return ex_info;
        }

        public void setEx_info(ExpGoldUpInfo ex_info) {
            this.ex_info = ex_info;
        }
    }
}
