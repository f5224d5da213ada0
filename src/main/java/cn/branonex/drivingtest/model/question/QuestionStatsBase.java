package cn.branonex.drivingtest.model.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 题目答题统计
 *
 */
public class QuestionStatsBase{
    /**
     * 科目
     */
    @Expose
    @SerializedName("course")
    private int course;

    @Expose
    @SerializedName("qid")
    private int qid;

    @Expose
    @SerializedName("rights")
    private int rights;

    /**
     * rights and wrongs are independent counters. Nothing here ties them to each other or to a
     * total.
     */
    @Expose
    @SerializedName("wrongs")
    private int wrongs;

    public QuestionStatsBase(){
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public int getQid() {
        return qid;
    }

    public void setQid(int qid) {
        this.qid = qid;
    }

    public int getRights() {
        return rights;
    }

    public void setRights(int rights) {
        this.rights = rights;
    }

    public int getWrongs() {
        return wrongs;
    }

    public void setWrongs(int wrongs) {
        this.wrongs = wrongs;
    }
}
