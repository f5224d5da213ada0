package cn.branonex.drivingtest.model.question;

/**
 * ChapterTitles under the name some screens use for the question kinds (disputed questions,
 * picture options).
 */
public class QuestionType extends ChapterTitles {
}
