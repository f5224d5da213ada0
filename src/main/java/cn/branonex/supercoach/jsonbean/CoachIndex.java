package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;

/**
 * The answer of binding a coach: the coach's id.
 */
public class CoachIndex implements Serializable {
    public String coachid;
}
