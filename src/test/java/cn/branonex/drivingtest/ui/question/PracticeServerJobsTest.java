package cn.branonex.drivingtest.ui.question;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CoreTestApplication;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.DbAccessorQuestionsTest;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.question.QuestionManager;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import stubserver.Json;
import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The practice and media jobs against the stand-in server (stubs/server, PracticeRoutes and PracticeGame):
 * each screen shows what the server computed from the request and its store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApplication.class)
public class PracticeServerJobsTest {

    private DrivingTestDbHelper bank;

    @Before
    public void startServer() throws Exception {
        StubServer.get();
        bank = DbAccessorQuestionsTest.importQuestionBank();
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().putString("prefs_city_name", "北京");
        PrefsProvider.getAppPrefs().saveCarType(1);
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);   // a returning user (the hint's arrow never stops)
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in as a user of the server's store the way the code log-in leaves it: a session token and the user's profile. */
    static void signIn(String uid) {
        String token = "token-" + uid;
        StubServer.get().store.sessions.put(token, uid);
        PrefsProvider.getUserPrefs().saveTokens(token, "refresh-" + uid, Long.MAX_VALUE);
        UserInfo info = Json.GSON.fromJson(StubServer.get().store.find("users", "uid", uid), UserInfo.class);
        PrefsProvider.getUserPrefs().saveUserInfo(info);
    }

    @Test
    public void examScoreSyncedToTheCoachRanksTheUserAmongTheServersUsers() {
        signIn("10001");
        PrefsProvider.getUserPrefs().putBooleanPref(UserInfoPrefs.IS_BIND_SC_COACH, true);
        PrefsProvider.getUserPrefs().putInt(UserInfoPrefs.SC_BIND_STATUS, 1);
        PrefsProvider.getUserPrefs().putString(UserInfoPrefs.SC_BIND_COACHID, "20001");
        new PracticeJobsTest().handIn(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamAndScoreActivity.class).putExtra(ExamAndScoreActivity.EXTRA_SUBJECT, 1);
        ExamAndScoreActivity scores = Robolectric.buildActivity(ExamAndScoreActivity.class, intent).setup().get();
        scores.findViewById(R.id.re_sync).performClick();
        Await.until("the scores synced", () -> CustomApplication.getInstance().getDataManager().getUnuploadedExams().isEmpty());

        ((RadioGroup) scores.findViewById(R.id.exam_score_tabs)).check(R.id.exam_score_tab_rank);
        Await.until("the ranking", () -> scores.findViewById(R.id.tvMyRank) != null
                && scores.findViewById(R.id.tvMyRank).getVisibility() == View.VISIBLE
                && text(scores, R.id.secondName).length() > 0 && !"虚位以待".equals(text(scores, R.id.secondName)));
        assertEquals("第1名", text(scores, R.id.tvMyRank));
        assertTrue(text(scores, R.id.tvScore).startsWith("本周最佳成绩  100分"));
        assertEquals("学车小王", text(scores, R.id.firstName));
        assertEquals("驾校李教练", text(scores, R.id.secondName));   // 98 points, in the same city
        assertEquals("虚位以待", text(scores, R.id.thirdName));      // 10003 studies in another city
    }

    @Test
    public void questionBankUpdateOfTheCityIsDownloadedAndImported() {
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        QuestionManager.getInstance().checkVersion();   // as saving the licence type and city does
        Await.until("the update offer", () -> main.findViewById(R.id.question_full_view) != null
                && main.findViewById(R.id.question_full_view).getVisibility() == View.VISIBLE);
        assertEquals("北京题库更新", text(main, R.id.title_view));

        main.findViewById(R.id.update_now).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();   // not on wifi
        Await.until("the imported question", () -> DrivingTestDbHelper.getLastOnlineQuestionTableVersion() == 3);
        assertEquals("停车让行", DatabaseUtils.stringForQuery(bank.getReadableDatabase(),
                "SELECT option_a FROM dt_question WHERE question_id = 9001", null));
    }
}
