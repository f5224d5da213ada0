package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Parts of the bound coach's answer: the binding state and the learner's exam scores sent to the
 * coach.
 */
public class SuperMyCoach implements Serializable {

    /**
     * The binding state of learner and coach.
     */
    public static class CstinfoEntity implements Serializable {
        public int cst_status;
    }

    /**
     * The learner's mock exam scores.
     */
    public static class ScoreListEntity implements Serializable {
        public ArrayList<ScoreEntity> list;

        /**
         * A mock exam: score, time used (seconds), when (milliseconds), and whether it still has
         * to be sent to the coach.
         */
        public static class ScoreEntity implements Serializable {
            public int score;
            public int time;
            public long addtime;
            public boolean needSyn;
        }
    }
}
