package cn.branonex.drivingtest.model.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How often a question is answered wrong by all users (ratio in percent).
 */
public class WrongRankItem {

    @Expose
    @SerializedName("question_id")
    private String question_id;

    @Expose
    @SerializedName("ratio")
    private String ratio;

    public String getQuestion_id() {
        return question_id;
    }

    public String getRatio() {
        return ratio;
    }
}
