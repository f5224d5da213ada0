package cn.branonex.drivingtest.model.question;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A memory tip of a question: the question and the tip text.
 */
public class QuestionTipsModel {

    @Expose
    @SerializedName("question_id")
    private String question_id;

    @Expose
    @SerializedName("tip")
    private String tip;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
