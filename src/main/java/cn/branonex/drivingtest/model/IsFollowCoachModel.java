package cn.branonex.drivingtest.model;

import java.io.Serializable;

/**
 * Whether the learner follows a coach (is_follow 1), and that coach.
 */
public class IsFollowCoachModel implements Serializable {
    public int is_follow;
    public CoachInfo coach_info;

    /**
     * The followed coach as the copy-binding dialog shows it.
     */
    public static class CoachInfo implements Serializable {
        public String coach_id;
        public String name;
        public String mobile;
        public String avatar;
    }
}
