/*
 * Lists the same-topic questions whose comma-separated ids arrive in the intent, marks each loaded
 * question as a same-topic view, and titles each page as its position over the total. onExtraInit
 * reads the passed answer counts and counts the ids before loading starts. refreshTitle hides the
 * hint, applies the user's theme colours when asked and hides the VIP bar for type 3. Swiping past
 * the last page depends on type: 1 returns RESULT_OK to the caller, 2 opens the completion screen
 * and broadcasts RealExperienceActivity's close action, and anything else just finishes.
 */
package cn.branonex.drivingtest.ui.experience;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.ui.ExperienceCompletedActivity;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.utils.Analytics;

import java.util.ArrayList;

public class SameQuesTestSiteActivity extends BaseExperienceActivity {

    public static final String DO_COUNT_KEY = "docount";

    public static final String STREAMLINE_COUNT_KEY = "streamlineCount";

    /**
     * Started for result with request code 100, which RealExperienceActivity.onActivityResult
     * checks.
     */
    public static void start(Activity activity, int pageType, int subject, int totalCount, int fromType, String source, String questionIds, boolean isCurTheme, int docount, int streamlineCount) {

        Intent intent = new Intent(activity, SameQuesTestSiteActivity.class);

        intent.putExtra("type", pageType);

        intent.putExtra(EXTRA_SUBJECT, subject);

        intent.putExtra(EXTRA_TOTAL_COUNT, totalCount);

        intent.putExtra(EXTRA_FROM_TYPE, fromType);

        intent.putExtra(EXTRA_SOURCE, source);

        intent.putExtra("queslist", questionIds);

        intent.putExtra(EXTRA_IS_SET_CUR_THEME, isCurTheme);

        intent.putExtra(DO_COUNT_KEY, docount);

        intent.putExtra(STREAMLINE_COUNT_KEY, streamlineCount);


        activity.startActivityForResult(intent, 100);

    }


    //做题数
    private int doCount;

    //全部同考点题
    private int streamlineCount;

    /**
     * Number of ids in questionIds and the denominator in every title; it stays 0 when no list was
     * passed.
     */
    private int sameCount = 0;

    /**
     * Runs before the base onCreate calls refreshTitle, so sameCount is ready for the first title.
     */
    @Override
    protected void onExtraInit(Bundle savedInstanceState) {
        super.onExtraInit(savedInstanceState);
        doCount = getIntent().getIntExtra(DO_COUNT_KEY, 0);
        streamlineCount = getIntent().getIntExtra(STREAMLINE_COUNT_KEY, 0);
        if (!TextUtils.isEmpty(questionIds)){
            sameCount = countQuestionIds();
        }
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        ArrayList<BisQuestion> result = new ArrayList<BisQuestion>();

        try {
            getSubjectValue();
            int subject = this.subject != null ? this.subject.databaseValue() : 1;
            // Without ids nothing is queried and an empty list is returned; a query exception is
            // printed and returns whatever result held at that point.
            if (!TextUtils.isEmpty(questionIds)) {
                result = dataManager.getQuestionsByIds(subject, questionIds);

                if (result != null && result.size() > 0) {
                    for (int i = 0; i < result.size(); i++) {
                        // Marks each loaded question as being viewed as a same-topic question.
                        result.get(i).isLookSameQue = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void refreshTitle() {
        super.refreshTitle();
        if (hintView != null) {
            hintView.setVisibility(View.GONE);

        }
        // When the caller asked for the current theme, the toolbar, root background, title colour
        // and back arrow take colours resolved from the theme attributes.
        if (isCurTheme) {
            getToolbar().setBackgroundResource(themeHelper.resolveThemeAttr(R.attr.tToolbarBg));
            ThemeManager.setBackground(rootView, themeHelper.resolveThemeAttr(R.attr.tBg));
            int tNavTextColor = themeHelper.getThemeColor(R.attr.tNavTextColor);
            if ((getToolbar() != null)) {
                if (((TextView) getToolbar().findViewById(R.id.abs_title)) != null) {
                    ((TextView) getToolbar().findViewById(R.id.abs_title)).setTextColor(tNavTextColor);
                }
            }
            int tNavBack = themeHelper.resolveThemeAttr(R.attr.tNavBack);
            getSupportActionBar().setHomeAsUpIndicator(tNavBack);
        }
        // For type 3 the VIP bar is hidden.
        if (type == 3) {
            openVipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same rules as the count in RealExperienceActivity: empty gives 0, no comma gives 1,
     * and 12,15,20 gives 3.
     */
    private int countQuestionIds() {
        int doneCount = 0;
        if (!TextUtils.isEmpty(questionIds)) {
            if (questionIds.contains(",")) {
                String[] strings = questionIds.split(",");
                if (strings != null) {
                    doneCount = strings.length;
                }
            } else {
                doneCount = 1;
            }
        }
        return doneCount;
    }


    @Override
    public void updateTitleForPage(int index) {
        setTitle("同考点题" + index + "/" + sameCount);
    }

    @Override
    public String getTitleText() {
        // The unary plus leaves sameCount as it is, so three ids give a first title ending in 1/3.
        return "同考点题" + 1 + "/" + + sameCount;
    }

    @Override
    public boolean isReviewMode() {
        return true;
    }

    /**
     * Uses the user's saved theme only when the launcher passed isCurTheme as true.
     */
    @Override
    public boolean shouldUseUserTheme() {
        return isCurTheme;
    }

    /**
     * type 1 hands control back to RealExperienceActivity, which jumps to its last page. type 2
     * closes both screens behind the completion screen, passing on the counts received at start.
     */
    @Override
    public void onLastPageSwiped() {
        if (type == 1) {
            setResult(RESULT_OK);
            finish();
        } else if (type == 2) {
            ExperienceCompletedActivity.start(SameQuesTestSiteActivity.this, doCount, streamlineCount, getSubjectValue(), fromType, source, totalCount);
            // RealExperienceActivity finishes when its receiver hook gets this action.
            LocalBroadcastManager.getInstance(CustomApplication.getInstance()).sendBroadcast(new Intent(RealExperienceActivity.CLOSE_ACTION));
            finish();

        } else {
            finish();
        }


    }

    @Override
    public void logOpenVip() {
        super.logOpenVip();
        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_open", source + "-" + getSubjectName() + "-同考点题");
    }


    /**
     * Code 4 tells the VIP screen that the same-topic list opened it.
     */
    @Override
    public int getFromSource() {
        return 4;
    }

}
