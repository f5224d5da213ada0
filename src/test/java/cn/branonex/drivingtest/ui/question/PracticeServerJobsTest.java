package cn.branonex.drivingtest.ui.question;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.view.View;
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
import cn.branonex.drivingtest.database.DbAccessorQuestionsTest;
import cn.branonex.drivingtest.database.DrivingTestDbHelper;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.question.QuestionManager;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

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
