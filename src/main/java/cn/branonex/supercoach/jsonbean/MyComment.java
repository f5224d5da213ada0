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

    public void setTotal(int total) {
        this.total = total;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public List<LearnerNewComment.InfolistBean> getInfolist() {
        return infolist;
    }

    public void setInfolist(List<LearnerNewComment.InfolistBean> infolist) {
        this.infolist = infolist;
    }
}
