package cn.branonex.drivingtest.model.question;

/**
 * 关联同题信息
 */
public class SameQuestionInfo {
    /**
     * With only the default constructor, the ints start at 0 and the strings at null until set.
     */
    private int questionId;
    private int course;
    private String sameQuestions;
    private String sameComments;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getCourse() {
        return course;
    }

    public void setCourse(int course) {
        this.course = course;
    }

    public String getSameQuestions() {
        return sameQuestions;
    }

    public void setSameQuestions(String sameQuestions) {
        this.sameQuestions = sameQuestions;
    }

    public String getSameComments() {
        return sameComments;
    }

    public void setSameComments(String sameComments) {
        this.sameComments = sameComments;
    }
}
