package cn.branonex.drivingtest.model.question;

/**
 * How often a question was answered right and wrong (a row of dt_answer_record).
 */
public class AnswerRecord extends QuestionStatsBase {
}
