/*
 * Holds one exam result record: creation and used time, question counts, course, pass status, id,
 * score, sync state and mode. Android can pass it between components as a Parcelable. All eleven
 * fields are ints, and writeToParcel and the Parcel constructor handle them in the same fixed
 * order. CREATOR's createFromParcel and newArray delegate to helpers that call that constructor or
 * allocate the array.
 */
package cn.branonex.drivingtest.model.question;

import android.os.Parcel;
import android.os.Parcelable;

public class BisExamRecord implements Parcelable {

    /*
     * 生成时间
     */
    private int create;

    /**
     * 真实用时
     */
    private int userdTime;

    /**
     * 总题目
     */
    private int totalQuestions;

    /**
     * 正确题目
     */
    private int rightQuestions;

    /**
     * 错误题目
     */
    private int wrongQuestions;

    /**
     * 科目
     */
    private int course;

    /**
     * 是否通过
     */
    private int status;

    /**
     * id
     */
    private int id;

    /**
     * 分数
     */
    private int exam_score;



    /**
     * 同步状态
     */
    private int sync_status;

    /**
     * 练习模式
     */
    private int examMode;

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

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    /**
     * wrongQuestions is stored on its own. No setter keeps it equal to totalQuestions minus
     * rightQuestions.
     */
    public int getWrongQuestions() {
        return wrongQuestions;
    }

    public void setWrongQuestions(int wrongQuestions) {
        this.wrongQuestions = wrongQuestions;
    }

    public int getUserdTime() {
        return userdTime;
    }

    public void setUserdTime(int userdTime) {
        this.userdTime = userdTime;
    }

    public int getCreate() {
        return create;
    }

    public void setCreate(int create) {
        this.create = create;
    }

    public int getRightQuestions() {
        return rightQuestions;
    }

    public void setRightQuestions(int rightQuestions) {
        this.rightQuestions = rightQuestions;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getExam_score() {
        return exam_score;
    }

    public void setExam_score(int exam_score) {
        this.exam_score = exam_score;
    }

    /**
     * The accessor is named SyncStatus but reads and writes the sync_status field.
     */
    public int getSyncStatus() {
        return sync_status;
    }

    public void setSyncStatus(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getExamMode() {
        return examMode;
    }

    public void setExamMode(int examMode) {
        this.examMode = examMode;
    }

    /**
     * Leaves every field at 0.
     */
    public BisExamRecord() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, course, totalQuestions, rightQuestions, wrongQuestions, status,
        // userdTime, create, exam_score, sync_status, examMode. It must match the read order at
        // 646 exactly, because all values are untagged ints. Swapping two writes would silently
        // swap those fields on the receiving side.
        dest.writeInt(this.id);
        dest.writeInt(this.course);
        dest.writeInt(this.totalQuestions);
        dest.writeInt(this.rightQuestions);
        dest.writeInt(this.wrongQuestions);
        dest.writeInt(this.status);
        dest.writeInt(this.userdTime);
        dest.writeInt(this.create);
        dest.writeInt(this.exam_score);
        dest.writeInt(this.sync_status);
        dest.writeInt(this.examMode);
    }

    /**
     * Reads the ints back in the order writeToParcel wrote them.
     */
    protected BisExamRecord(Parcel in) {
        this.id = in.readInt();
        this.course = in.readInt();
        this.totalQuestions = in.readInt();
        this.rightQuestions = in.readInt();
        this.wrongQuestions = in.readInt();
        this.status = in.readInt();
        this.userdTime = in.readInt();
        this.create = in.readInt();
        this.exam_score = in.readInt();
        this.sync_status = in.readInt();
        this.examMode = in.readInt();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild records from a Parcel.
     */
    public static final Creator<BisExamRecord> CREATOR = new Creator<BisExamRecord>() {
        public BisExamRecord parseRecord(Parcel source) {
            return new BisExamRecord(source);
        }

        public BisExamRecord[] newRecordArray(int size) {
            return new BisExamRecord[size];
        }

        @Override
        public BisExamRecord createFromParcel(Parcel source) {
            return parseRecord(source);
        }

        @Override
        public BisExamRecord[] newArray(int size) {
            return newRecordArray(size);
        }
    };
}
