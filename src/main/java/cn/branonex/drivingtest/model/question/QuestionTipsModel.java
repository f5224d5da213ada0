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
}
