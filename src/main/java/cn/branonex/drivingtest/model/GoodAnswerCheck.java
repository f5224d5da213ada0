package cn.branonex.drivingtest.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a reply may be chosen as the good answer of a question topic (1 may).
 */
public class GoodAnswerCheck {

    @Expose
    @SerializedName("status")
    private int status;
}
