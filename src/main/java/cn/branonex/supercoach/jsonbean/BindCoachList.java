package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;

/**
 * Coaches the learner may bind; a bind request carries the coach's id as its extra parameter.
 */
public class BindCoachList implements Serializable {

    public static class InfolistEntity implements Serializable {

        public static class BindExtParamEntity implements Serializable {
            public String coachid;
        }
    }
}
