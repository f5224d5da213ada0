/*
 * Shows two fixed real-exam questions as a trial. loadQuestions picks a hard-coded id pair by
 * subject, fetches same-topic data for each id and copies it onto the loaded questions. A hint
 * above each page reports how many same-topic questions back it, and tapping it opens
 * SameQuesTestSiteActivity with that page's list and the current counts. showMessage counts
 * answers; once there is at least one, swiping past the last page or pressing back opens the
 * completion screen with those counts. The activity also finishes when the base class's receiver
 * hook delivers CLOSE_ACTION, which SameQuesTestSiteActivity broadcasts.
 */
package cn.branonex.drivingtest.ui.experience;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.SameQuestionInfo;
import cn.branonex.drivingtest.ui.ExperienceCompletedActivity;
import cn.branonex.drivingtest.utils.Analytics;

import java.util.ArrayList;

public class RealExperienceActivity extends BaseExperienceActivity {

    /**
     * Same-topic data for the first and second ids, filled on the background thread in
     * loadQuestions and later read by the hint, the answer counter and onHintClicked; null if the
     * lookup did not complete.
     */
    private SameQuestionInfo firstSameData;
    private SameQuestionInfo secondSameData;

    //做题数
    private int doneCount = 0;
    //全部同考点题
    private int sameTotal = 0;

    /**
     * Limits the prompt toast to one per second while the user keeps dragging past the end without
     * having answered.
     */
    private boolean canShowTip = true;

    /**
     * Does not set EXTRA_TYPE, so type keeps the base default of 1.
     */
    public static void start(Activity activity, int subject, int totalCount, int fromType, String source) {
        Intent intent = new Intent(activity, RealExperienceActivity.class);
        intent.putExtra(EXTRA_SUBJECT, subject);
        intent.putExtra(EXTRA_TOTAL_COUNT, totalCount);
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        intent.putExtra(EXTRA_SOURCE, source);
        activity.startActivity(intent);

    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        ArrayList<BisQuestion> result = new ArrayList<BisQuestion>();

        try {
            String ids = getQuestionIds(getSubjectValue());
            String[] idarray = ids.split(",");
            // The id pair is chosen by the subject's plain value, but queries use its database
            // value.
            int subject = this.subject != null ? this.subject.databaseValue() : 1;
            // Only the first two ids are looked up. Any exception is printed and the method
            // returns whatever result held at that point, which is an empty list if the failure
            // came before the question query.
            firstSameData = dataManager.getSameQuestion(subject, Integer.parseInt(idarray[0]));

            secondSameData = dataManager.getSameQuestion(subject, Integer.parseInt(idarray[1]));

            result = dataManager.getQuestionsByIds(subject, ids);

            // Data is attached by list position: index 0 gets the first id's data and index 1 the
            // second id's; lists of any other size get none.
            if (result != null) {
                if (result.size() == 1) {
                    result.get(0).setRealComments(firstSameData.getSameComments());
                    result.get(0).sameQues = firstSameData.getSameQuestions();
                    result.get(0).sameQuesCount = countSameQuestions(firstSameData);

                } else if (result.size() == 2) {
                    result.get(0).setRealComments(firstSameData.getSameComments());
                    result.get(0).sameQues = firstSameData.getSameQuestions();
                    result.get(0).sameQuesCount = countSameQuestions(firstSameData);

                    result.get(1).setRealComments(secondSameData.getSameComments());
                    result.get(1).sameQues = secondSameData.getSameQuestions();
                    result.get(1).sameQuesCount = countSameQuestions(secondSameData);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Subject value 1 maps to one fixed id pair; every other value maps to the other pair.
     */
    public String getQuestionIds(int subject) {
        String ids = "366,698";
        if (subject == 1) {
            ids = "366,698";
        } else {
            ids = "2472,2474";
        }
        return ids;
    }

    /**
     * Once the dialog is closed the same-topic data is loaded, so the hint for the current page
     * (1-based) can be shown.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        int current = 0;
        if (viewPager != null) {
            current = viewPager.getCurrentItem();
        }
        current++;
        updateHint(current);
    }

    /**
     * Page 1 uses the first id's data and every other page uses the second id's. With 4 same-topic
     * ids the text says one question counts for 5 and 4 were trimmed.
     */
    public void updateHint(int index) {

        int count = 0;

        if (index == 1) {
            count = countSameQuestions(firstSameData);
        } else {
            count = countSameQuestions(secondSameData);
        }

        String hintText = "1题抵" + (count + 1) + "题, 专家已为你精简" + count + "道同考点题 >>";
        if (hintView != null) {
            hintView.setText(hintText);
            hintView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts comma-separated entries: null or empty gives 0, no comma gives 1, and 12,15,20 gives
     * 3. split drops trailing empty strings, so 12,15, gives 2.
     */
    private int countSameQuestions(SameQuestionInfo sameQuestionInfo) {
        int count = 0;
        if (sameQuestionInfo != null) {
            String ques = sameQuestionInfo.getSameQuestions();

            if (!TextUtils.isEmpty(ques)) {
                if (ques.contains(",")) {
                    String[] arrays = ques.split(",");

                    if (arrays != null) {
                        count = arrays.length;
                    }
                } else {
                    count = 1;
                }
            }
        }
        return count;
    }


    @Override
    public void onLastPageSwiped() {
        // With no answers yet, a drag past the end shows a prompt instead of leaving.
        if (doneCount > 0) {
            ExperienceCompletedActivity.start(RealExperienceActivity.this, doneCount, sameTotal, getSubjectValue(), fromType, source, totalCount);
            finish();
        } else {
            if (canShowTip) {
                canShowTip = false;
                Toast.makeText(this, "答一题试试", Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canShowTip = true;
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 is the one SameQuesTestSiteActivity.start uses, and an OK result comes
        // from that screen's type 1 exit; the pager then scrolls to the last page.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            if (viewPager != null && adapter != null) {
                int index = adapter.getCount() - 1;
                if (index < 0) {
                    index = 0;
                }
                try {
                    viewPager.setCurrentItem(index, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each call counts one answer and recomputes the combined same-topic total for both ids; the
     * message itself is not used.
     */
    @Override
    public void showMessage(boolean isFirst, String message) {
        doneCount++;
        sameTotal = countSameQuestions(firstSameData) + countSameQuestions(secondSameData);
    }

    @Override
    public void refreshTitle() {
        super.refreshTitle();
        setTitle("真题体验1");
    }

    /**
     * Keeps the title number and the hint in step with the 1-based page.
     */
    @Override
    public void updateTitleForPage(int index) {
        setTitle("真题体验" + index);
        updateHint(index);
    }

    /**
     * With at least one answer, the completion screen is started before the normal back handling
     * runs.
     */
    @Override
    public void onBackPressed() {

        int doneCount = getDoneCount();
        if (doneCount > 0) {
            ExperienceCompletedActivity.start(RealExperienceActivity.this, doneCount, getSameTotal(), getSubjectValue(), fromType, source, totalCount);
        }
        super.onBackPressed();
    }

    public int getDoneCount() {
        return doneCount;
    }

    public int getSameTotal() {
        return sameTotal;
    }

    public static final String CLOSE_ACTION = "ACTION_CLOSEMYACTIVITY";

    /**
     * Adds CLOSE_ACTION to the filter the base class passes in.
     */
    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction(CLOSE_ACTION);
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        super.doReceive(intent);
        if (intent != null && CLOSE_ACTION.equals(intent.getAction())) {
            finish();
        }
    }

    /**
     * Tags the open event as trial 1 on the first page and trial 2 on any other page.
     */
    @Override
    public void logOpenVip() {
        super.logOpenVip();
        int currentPage = 0;
        if (viewPager != null) {
            currentPage = viewPager.getCurrentItem();
        }
        if (currentPage == 0) {
            Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_open", source + "-" + getSubjectName() + "-体验1");

        } else {
            Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_open", source + "-" + getSubjectName() + "-体验2");
        }
    }

    public int getCurrentPage() {
        int currentPage = 0;
        if (viewPager != null) {
            currentPage = viewPager.getCurrentItem();
        }
        return currentPage;
    }

    /**
     * Gives the VIP screen 1 for the first page and 2 for any other page.
     */
    @Override
    public int getFromSource() {
        int currentPage = getCurrentPage();
        if (currentPage == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void onHintClicked() {
        int subject = this.subject != null ? this.subject.value() : 1;
        int currentPage = getCurrentPage();

        String ques = "";

        if (currentPage == 0) {
            // The first or second same-topic data is used depending on the page shown; nothing
            // opens if loadQuestions did not fill it.
            if (firstSameData == null) {
                return;
            }
            ques = firstSameData.getSameQuestions();
        } else {
            if (secondSameData == null) {
                return;
            }
            ques = secondSameData.getSameQuestions();
        }
        // Passes the current counts so the same-topic screen can open the completion screen
        // itself. type is 1 when this activity was launched through start, which makes that screen
        // return RESULT_OK at its end.
        SameQuesTestSiteActivity.start(this, type, subject, totalCount, fromType, source, ques, false, doneCount, sameTotal);

        // The analytics label uses the 0-based page index.
        Analytics.trackEvent(CustomApplication.getInstance(), "680_vip_experience_same", "顶部同考点-" + getCurrentPage());

    }
}
