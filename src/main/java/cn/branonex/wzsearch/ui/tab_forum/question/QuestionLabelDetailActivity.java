/*
 * Starts the tag question list from a plain Context with only the tag id and name; EXTRA_TAB is
 * never put, so the inherited getTabId falls back to tab 0.
 */
package cn.branonex.wzsearch.ui.tab_forum.question;

import android.content.Context;
import android.content.Intent;

/**
 * 从标签列表进入的某个标签的问题列表
 */
public class QuestionLabelDetailActivity extends QuestionLabelActivity {

    public static void enterQuestionLabel(Context context, String tagId, String tagName) {
        Intent intent = new Intent(context, QuestionLabelDetailActivity.class);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        intent.putExtra(EXTRA_TAG_NAME, tagName);
        context.startActivity(intent);
    }
}
