/*
 * Shows the question list of one tag by overriding three hooks of QuestionActivity with values
 * read back from the launching Intent: the title from the tag name, the list type from the
 * selected tab, and the tag id.
 */
package cn.branonex.wzsearch.ui.tab_forum.question;

import android.app.Activity;
import android.content.Intent;

import cn.branonex.wzsearch.ui.tab_forum.question.multiType.MyQuestionProvider;

/**
 * 某个标签下的问题列表
 */
public class QuestionLabelActivity extends QuestionActivity {
    public static final String EXTRA_TAG_NAME = "extra_tag_name";
    public static final String EXTRA_TAG_ID = "extra_tag_id";
    /**
     * 进入时选中的页：0 为有最佳答案的问题，1 为其他
     */
    public static final String EXTRA_TAB = "extra_tab";

    public static void enter(Activity activity, String tagName, String tagId, int tab) {
        Intent intent = new Intent(activity, QuestionLabelActivity.class);
        intent.putExtra(EXTRA_TAG_NAME, tagName);
        intent.putExtra(EXTRA_TAG_ID, tagId);
        intent.putExtra(EXTRA_TAB, tab);
        activity.startActivity(intent);
    }

    @Override
    protected String getListTitle() {
        String name = getIntent().getStringExtra(EXTRA_TAG_NAME);
        // Falls back to a fixed title when the Intent carries no tag name.
        return name == null ? "问答" : name;
    }

    /**
     * 按标签查的接口不用推荐（0）：选中的页为有最佳答案的问题时用 3，其他用 4
     */
    @Override
    protected int getTabId() {
        // With no EXTRA_TAB the default 0 picks the solved type; any nonzero tab, such as 1 or 2,
        // picks the unsolved type.
        return getIntent().getIntExtra(EXTRA_TAB, 0) == 0 ? MyQuestionProvider.sTYPE_TAG_SOLVE : MyQuestionProvider.sTYPE_TAG_UN_SOLVE;
    }

    @Override
    protected String getTagId() {
        return getIntent().getStringExtra(EXTRA_TAG_ID);
    }
}
