/*
 * Practises the user's favorited questions for the subject, optionally limited to the chapter
 * passed in the intent. Each page change updates the "x/N" sheet counter, clears pending delayed
 * tasks, swaps video playback between the two pages and refreshes the favorite button. When the
 * screen is opened with fromType 1, showVipAdIfNeeded may launch a VIP offer, at most once per
 * date string and until the per-subject count reaches 3. After launching the offer it broadcasts
 * ACTION_CLOSE so that MyFavoriteWithWrongActivity finishes.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;
import cn.branonex.drivingtest.ui.vip.VipRapidOpeningActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.vip.VipExamManager;

import java.util.ArrayList;

public class FavoriteQuestionPracticeActivity extends AbstractPracticeActivity {
    public static final String EXTRA_FROM_TYPE = "fromType";
    public static final String EXTRA_CHAPTER = "chapter";

    String chapter;

    /**
     * Defaults to 0 when the extra is absent; only FROM_TYPE_WRONG_FAVORITE lets showVipAdIfNeeded
     * go past its first check.
     */
    int fromType = 0;
    public static final int FROM_TYPE_WRONG_FAVORITE = 1;

    @Override
    protected void readIntentExtras(Bundle save) {
        super.readIntentExtras(save);
        // chapter is null when the extra is absent and is passed as is to queryFavorites.
        chapter = getIntent().getStringExtra(EXTRA_CHAPTER);
        fromType = getIntent().getIntExtra(EXTRA_FROM_TYPE,0);
    }

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTPracticeModeSubject;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        return QuestionRepository.queryFavorites(subject.databaseValue(), chapter);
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
    public boolean isAcceptablePageChange(int from, int to) {
        // Shows from + 1 over the page count, e.g. from 0 with 12 pages gives "1/12".
        bottomToolBar.setSheetText(String.format("%d/%d", from+1, adapter.getCount()));

        // Pending delayed tasks are cleared first. Then the video of page to is stopped and that
        // of page from is played.
        delayHandler.removeCallbacksAndMessages(null);
        ((QuestionFragment)adapter.getItem(to)).stopVideo();
        ((QuestionFragment)adapter.getItem(from)).playVideo();

        updateFavoriteState();

       return true;
    }

    @Override
    public int getInitialPosition() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPanelExpanded(View panel) {
        super.onPanelExpanded(panel);
        bottomToolBar.setMode(0);
    }

    @Override
    protected void updateFavoriteState() {
        // Guards the get below, which would throw on an empty list.
        if (questions.size() == 0) return;
        BisQuestion q = questions.get(viewPager.getCurrentItem());
        bottomToolBar.setFavorited(q.isFavorite());
    }

    @Override
    public boolean showVipAdIfNeeded() {
        if (fromType != FROM_TYPE_WRONG_FAVORITE) {
            return false;
        }
        boolean isVip = VipExamManager.getInstance().isVip();
        int subject = getSubjectNumber();
        int showCount = PrefsProvider.getB2().getShowCount(subject);

        // The current date is appended to the key, so each new date string starts with no flag
        // set.
        boolean isShowToday = PrefsProvider.getB2().getBoolean("KEY_WRONGQUESTIONANDFRAVORITEISSHOWTODAY" + DateFormatUtils.getCurrentDate(), false);
        // Shows the offer only for non-VIP users, while fewer than 3 offers have been shown for
        // this subject, when none has been shown under today's key, and when the preferences allow
        // VIP ads.
        if (!isVip && showCount < 3 && !isShowToday && PrefsProvider.getB2().isVipAdAllowed()) {
            Analytics.trackEvent(CustomApplication.getInstance(), "678_earn_wrong_fav", "错题收藏-" + getSubjectName() + "-展示VIP广告");
            // The count and the day flag are written before the launch, so a later check the same
            // day returns false.
            PrefsProvider.getB2().setShowCount(subject, showCount + 1);
            PrefsProvider.getB2().putBoolean("KEY_WRONGQUESTIONANDFRAVORITEISSHOWTODAY" + DateFormatUtils.getCurrentDate(), true);
            VipRapidOpeningActivity.launch(this, subject, 6);
            PrefsProvider.getB2().markVipAdShown();
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(MyFavoriteWithWrongActivity.ACTION_CLOSE));
            return true;
        } else {
            return false;
        }
    }
}
