package cn.branonex.drivingtest.model.rank;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An entry of the exam ranking: user, rank, score (text) and time used (seconds), taken at ctime.
 */
public class RankItem {

    @Expose
    @SerializedName("uid")
    private String uid;

    @Expose
    @SerializedName("rank")
    private int rank;

    @Expose
    @SerializedName("score")
    private String score;

    @Expose
    @SerializedName("used_time")
    private int used_time;

    @Expose
    @SerializedName("ctime")
    private long ctime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getRank() {
        return rank;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getUsed_time() {
        return used_time;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
