package cn.branonex.drivingtest.model.dratetia;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * User info plus the experience and gold gained by an action. A missing gain stays 0.
 */
public class ExpGoldUpInfo {
    @Expose
    @SerializedName("user")
    private UserInfo user;
    @Expose
    @SerializedName("exp_up")
    private int exp_up;
    @Expose
    @SerializedName("gold_up")
    private int gold_up;

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public int getExp_up() {
        return exp_up;
    }

    public void setExp_up(int exp_up) {
        this.exp_up = exp_up;
    }

    public int getGold_up() {
        return gold_up;
    }

    public void setGold_up(int gold_up) {
        this.gold_up = gold_up;
    }
}
