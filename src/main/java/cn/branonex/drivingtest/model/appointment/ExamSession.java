/*
 * Gson fills this read-only exam round, which callers reach only through getters; nothing here
 * checks or derives any value.
 */
package cn.branonex.drivingtest.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A bookable exam round: plan id, place, time (seconds) and places taken of the quota.
 */
public class ExamSession {

    @Expose
    @SerializedName("plan_id")
    private String planId;

    @Expose
    @SerializedName("address")
    private String address;

    @Expose
    @SerializedName("path")
    private String path;

    /**
     * Both times are in seconds, so multiply by 1000 before passing them to millisecond APIs; a
     * round from 3600 to 7200 lasts one hour.
     */
    @Expose
    @SerializedName("start_time")
    private long startTime;

    @Expose
    @SerializedName("end_time")
    private long endTime;

    /**
     * Free places are quota minus attends, so quota 30 with attends 28 leaves 2; nothing here
     * keeps attends at or below quota.
     */
    @Expose
    @SerializedName("quota")
    private int quota;

    @Expose
    @SerializedName("attends")
    private int attends;

    public String getPlanId() {
        return planId;
    }

    public String getAddress() {
        return address;
    }

    public String getPath() {
        return path;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getQuota() {
        return quota;
    }

    public int getAttends() {
        return attends;
    }
}
