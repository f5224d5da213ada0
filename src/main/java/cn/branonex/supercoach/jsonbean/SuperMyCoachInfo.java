/*
 * Pairs a token with a coach record. SuperMycoach is an inner, non-static class, so each of its
 * instances holds a reference to an enclosing SuperMyCoachInfo.
 */
package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;

public class SuperMyCoachInfo implements Serializable
{

    public String token;
    public SuperMycoach coach;

    public class SuperMycoach implements  Serializable{

        public SuperMyCoach.CstinfoEntity cstinfo;
        public SuperCoachInfo baseinfo;
        public String exam;
        public SuperMyCoach.ScoreListEntity scorelist;

    }
}
