/*
 * Practices the questions of one tag, listed as ids in the intent, remembering the last position
 * per subject and tag. readIntentExtras takes the tag and ids and sets pinyinTag to the MD5 of the
 * tag, which keys the saved position. getInitialPosition resumes at the next unanswered question
 * from that position, and every page change overwrites it. When show_tip is true the special tip
 * view is shown, and tapping it opens QuestionSpecialTipActivity titled with the tag.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;
import cn.branonex.drivingtest.utils.Md5Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 标题: 分类练习
 *
 */
public class ClassificationPracticeActivity extends AbstractPracticeActivity {

    public static final String EXTRA_TAG = "tag";
    public static final String EXTRA_IDS = "ids";
    public static final String EXTRA_SHOW_TIP = "show_tip";

    boolean showTip;

    String tag;
    String pinyinTag;
    String ids;

    public static final Map PINYIN_MAP = new HashMap() {
        {
            put("时间", "shijian");
            put("距离", "juli");
            put("处罚", "chufa");
            put("速度", "sudu");
            put("标线", "biaoxian");
            put("标志", "biaozhi");
            put("记分", "jifen");
            put("手势", "shoushi");
            put("信号灯", "xinhaodeng");
            put("酒驾", "jiujia");
            put("灯光", "dengguang");
            put("仪表", "yibiao");
            put("装置", "zhuangzhi");
            put("路况", "lukuang");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag only when the extra is present; otherwise showTip stays false and the tip
        // view keeps its layout visibility.
        if (isContainsKey(EXTRA_SHOW_TIP)) {
            showTip = getIntent().getExtras().getBoolean(EXTRA_SHOW_TIP, false);
        }

        if (showTip) {
            specialTipView.setVisibility(View.VISIBLE);
        }
    }

    public void openSpecialTip() {
        Intent intent = new Intent(this, QuestionSpecialTipActivity.class);
        intent.putExtra("title", tag);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSpecialTipClick() {
        openSpecialTip();
    }

    @Override
    protected void readIntentExtras(Bundle bundle) {
        tag = getIntent().getStringExtra(EXTRA_TAG);
        ids = getIntent().getStringExtra(EXTRA_IDS);
        // The saved-position key comes from the tag text, so opening the same tag again resumes
        // where it was left.
        pinyinTag = Md5Utils.md5String(tag);
    }

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeSubject;
    }


    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        // Without ids no query runs and the practice has an empty question list.
        if (ids == null) {
            return new ArrayList<>();
        }
        return QuestionRepository.getQuestionsByIds(subject.databaseValue(), ids, getPracticeMode());
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new AnswerSheetAdapter(this, questions);
    }

    @Override
    public boolean isStatisticEnabled() {
        return false;
    }

    @Override
    public int getInitialPosition() {
        return findNextUnanswered(PrefsProvider.getPracticePrefs().getTagPosition(subject.value(), pinyinTag));
    }

    @Override
    public boolean isAcceptablePageChange(int position, int lastPosition) {
        // Overwrites the saved position on every page change, then returns false in every case.
        PrefsProvider.getPracticePrefs().saveTagPosition(subject.value(), pinyinTag, position);
        return false;
    }
}
