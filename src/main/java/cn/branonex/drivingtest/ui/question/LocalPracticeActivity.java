/*
 * Practises the local question bank for the subject and the location code saved in preferences. It
 * resumes at the first unanswered question found from the saved position, and it saves the
 * position while pages change. Refresh is disabled. When notifications are off, it asks the user
 * to enable them at most once per seven days, and the positive button opens the notification
 * settings.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.PracticeMode;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.question.adapter.AnswerSheetAdapter;
import cn.branonex.drivingtest.utils.NotificationUtils;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import java.util.ArrayList;

/**
 * 地方题库的做题界面
 * 1、不允许刷新
 * 2、自动定位到上次未完成题目
 */
public class LocalPracticeActivity extends AbstractPracticeActivity {

    public static final int PUSH_DIALOG_REQUEST_CODE = 13;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!NotificationUtils.isNotificationEnabled()){
            // Holds the time of the next allowed prompt; the default 0 means the first open always
            // prompts.
            long time = PrefsProvider.getB2().getLong("practice_local_expire_time", 0L);
            if(time<= System.currentTimeMillis()){
                SimpleDialogFragment.createBuilder(this, getSupportFragmentManager()).setMessage("开启消息推送，获取最新题库")
                        .setPositiveButtonText("去开启")
                        .setNegativeButtonText(R.string.cancel)
                        .setRequestCode(PUSH_DIALOG_REQUEST_CODE)
                        .show();
                // 7*24*3600*1000 = 604,800,000 ms fits in an int before it is added to the long.
                // The next prompt is set when the dialog is shown, whichever button is pressed.
                time = System.currentTimeMillis()+7*24*3600*1000;
                PrefsProvider.getB2().putLong("practice_local_expire_time", time);
            }
        }
    }

    public static void start(Context context, SubjectLevel subject) {
        Intent intent = new Intent(context, LocalPracticeActivity.class);
        // The subject travels as its value() under the key "subject".
        intent.putExtra("subject", subject.value());
        context.startActivity(intent);
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void onAnswerRecorded(boolean correct) {
        super.onAnswerRecorded(correct);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getShotScreenUmengKey() {
        return getSubjectName() + "地方题库";
    }

    @Override
    public PracticeMode getPracticeMode() {
        return PracticeMode.DTLocalPracticeMode;
    }

    @Override
    public ArrayList<BisQuestion> loadQuestions() {
        String location = PrefsProvider.getB2().getLocationCode();
        return QuestionRepository.queryLocal(subject.databaseValue(), location);
    }

    @Override
    public BaseAdapter createSheetAdapter() {
        return new AnswerSheetAdapter(this, questions);
    }

    @Override
    public boolean isStatisticEnabled() {
        return true;
    }

    @Override
    public boolean isAcceptablePageChange(int from, int to) {
        // Saves from unless it is the last index, e.g. with 50 questions index 49 is not saved, so
        // the earlier saved position is kept.
        if (from < adapter.getCount() - 1) {
            PrefsProvider.getPracticePrefs().savePosition(getPracticeMode(), subject.value(), from);
        }
        return false;
    }
    /**
     * Cancel does nothing more; the prompt is already suppressed for seven days because the time
     * was saved when it was shown.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // The superclass handles the click first; only request code 13 opens the notification
        // settings.
        super.onPositiveButtonClicked(requestCode);
        if(requestCode==PUSH_DIALOG_REQUEST_CODE){
            NotificationUtils.openNotificationSettings(this);
        }
    }

    @Override
    public int getInitialPosition() {
        // The saved index is only a starting point; findNextUnanswered picks the question actually
        // shown.
        return findNextUnanswered(
                PrefsProvider.getPracticePrefs().getPosition(getPracticeMode(), subject.value())
        );
    }
}
