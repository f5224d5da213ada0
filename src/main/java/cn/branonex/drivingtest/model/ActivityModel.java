package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A forum activity attached to a topic: its id, owner, state (3 ended, 4 cancelled) and whether the user joined (1).
 */
public class ActivityModel {

    @Expose
    @SerializedName("act2_id")
    private String act2_id;

    @Expose
    @SerializedName("owner_uid")
    private String owner_uid;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("is_join")
    private int is_join;

    public String getAct2_id() {
        return act2_id;
    }

    public String getOwner_uid() {
        return owner_uid;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_join() {
        return is_join;
    }

    public void setIs_join(int is_join) {
        this.is_join = is_join;
    }
}
