/*
 * Response of a vote request: extends BaseResponse and puts the result in a nested Data object
 * holding the vote, its option entries and the per-user votes. Nothing here assigns these fields,
 * so callers should null-check data and each list.
 */
package cn.branonex.wzsearch.model.forum;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.BisUserVote;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;

import java.util.ArrayList;

/**
 * 投票（vote/add）的结果：投票本身、各选项的票数和投票的用户
 */
public class JsonToTuPiao extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static, so it can be created without an enclosing JsonToTuPiao instance.
     */
    public static class Data {
        private ForumTopicModel.Vote vote;
        private ArrayList<ForumTopicModel.VoteOptions> options;
        private ArrayList<BisUserVote> user_vote;

        public ForumTopicModel.Vote getVote() {
            return vote;
        }

        public ArrayList<ForumTopicModel.VoteOptions> getOptions() {
            return options;
        }

        public ArrayList<BisUserVote> getUser_vote() {
            return user_vote;
        }
    }
}
