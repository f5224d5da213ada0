package cn.branonex.wzsearch.ui.tab_forum.question.model;

/**
 * Empty model with no fields or methods, so instances carry no data.
 */
public class QuestionBannerModel {
}
