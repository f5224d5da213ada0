package cn.branonex.drivingtest.model.question;

import cn.branonex.drivingtest.model.dratetia.BaseResponse;

import java.util.List;

/**
 * Question Tip 的顶层Data实体类
 *
 */
public class QuestionTipsResponse extends BaseResponse {

    /**
     * May be null when the response has no "data" field.
     */
    private List<QuestionTipsModel> data;

    public QuestionTipsResponse() {
    }

    public List<QuestionTipsModel> getData() {
        return data;
    }

    public void setData(List<QuestionTipsModel> data) {
        this.data = data;
    }

}
