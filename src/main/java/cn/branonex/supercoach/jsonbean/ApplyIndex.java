package cn.branonex.supercoach.jsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * The recommended coaches of a city, with how many learners signed up through them.
 */
public class ApplyIndex implements Serializable {
    public String student_num;
    public List<SuperJsonCoachInfo.InfolistEntity> coachinfo;
}
