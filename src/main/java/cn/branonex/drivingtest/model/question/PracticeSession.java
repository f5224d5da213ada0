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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public PracticeMode getMode() {
        return mode;
    }

    public void setMode(PracticeMode mode) {
        this.mode = mode;
    }

    /** The licence (cert) type practised. */
    public int getSertType() {
        return sertType;
    }

    public void setSertType(int sertType) {
        this.sertType = sertType;
    }

    public int getRightTimes() {
        return rightTimes;
    }

    public void setRightTimes(int rightTimes) {
        this.rightTimes = rightTimes;
    }

    public int getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(int wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public int getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(int usedTime) {
        this.usedTime = usedTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
