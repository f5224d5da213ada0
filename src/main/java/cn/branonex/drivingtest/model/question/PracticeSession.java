package cn.branonex.drivingtest.model.question;

/**
 * A practice session (a row of dt_practice_session): subject, mode, licence type, right and wrong
 * answers and time used (seconds), when it started (seconds).
 */
public class PracticeSession {

    private int id;
    private int course;
    private PracticeMode mode;
    private int sertType;
    private int rightTimes;
    private int wrongTimes;
    private int usedTime;
    private int status;
    private long created;
    private long updated;

    public int getCourse() {
        return course;
    }

    public PracticeMode getMode() {
        return mode;
    }

    /** The licence (cert) type practised. */
    public int getSertType() {
        return sertType;
    }

    public int getRightTimes() {
        return rightTimes;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public long getCreated() {
        return created;
    }
}
