package cn.branonex.supercoach.jsonbean;

/**
 * A finished mock exam, as sent to the bound coach (from dt_exam_record).
 */
public class ExamUploadBean {
    public int id;
    public int course;
    public int exam_score;
    public int used_time;
    public long created;
    public int exam_mode;
}
