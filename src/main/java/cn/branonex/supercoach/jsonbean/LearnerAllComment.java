package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * All learner comments on a coach.
 */
public class LearnerAllComment implements Serializable {
    public int total;
    public List<LearnerCommentCoachBean> infolist;
}
