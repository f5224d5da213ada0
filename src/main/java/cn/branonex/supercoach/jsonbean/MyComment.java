package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * The learner's own comments on the bound coach: how many were made, how many are allowed, and
 * the comments.
 */
public class MyComment implements Serializable {

    private int total;
    private int maxNum;
    private List<LearnerNewComment.InfolistBean> infolist;

    public int getTotal() {
        return total;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public List<LearnerNewComment.InfolistBean> getInfolist() {
        return infolist;
    }
}
