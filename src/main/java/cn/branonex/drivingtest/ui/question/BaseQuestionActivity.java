package cn.branonex.drivingtest.ui.question;

/**
 * 做题界面（易错题、试卷回顾）的基类，同 AbstractPracticeActivity。
 */
public abstract class BaseQuestionActivity extends AbstractPracticeActivity {
}
