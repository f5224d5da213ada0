/*
 * Checks the exam-schedule screen two ways: through the server after the signed-in user's coach
 * service is refreshed, and by feeding handleExamList hand-built answers directly. The first case
 * waits for the coach token in user prefs before opening the screen, since the schedule request
 * depends on it, and then also reads the coach page's next-exam line. The second case needs no
 * sign-in and checks that each answer replaces the list, that a null answer only raises a toast,
 * and that an empty answer shows the empty-state view.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ExamArrangeList;
import cn.branonex.drivingtest.model.TestArrangeModel;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.supercoach.ui.SuperMyCoachActivity;
import cn.branonex.drivingtest.ui.MyTestArrangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.Await;

import static org.junit.Assert.assertEquals;

/**
 * My exam schedule: the exams that my coach's service keeps for me; each answer replaces the whole
 * list, an empty one shows the empty state, and a missing one keeps the list and tells the user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class MyExamScheduleTest {

    /**
     * Wraps the given exams in the response shape handleExamList takes; with no arguments it
     * yields an answer whose list is empty, not null.
     */
    static DataResponse2<ExamArrangeList> answer(TestArrangeModel... exams) {
        ExamArrangeList list = new ExamArrangeList();
        // Arrays.asList is fixed-size, so it is copied into an ArrayList the screen can hold and
        // change.
        list.setExamList(new ArrayList<TestArrangeModel>(java.util.Arrays.asList(exams)));
        DataResponse2<ExamArrangeList> response = new DataResponse2<ExamArrangeList>();
        response.setData(list);
        return response;
    }

    @Test
    public void myExamsComeFromMyCoachsService() {
        EnrolmentFormTest.signIn("10003", "13800000003");
        // The schedule comes from the coach service, so its token must be fetched and stored
        // before the screen asks.
        CustomApplication.getInstance().refreshSuperCoach();
        Await.until("my coach", () -> !PrefsProvider.getUserPrefs().getString("sc_coach_token", "").isEmpty());
        MyTestArrangeActivity schedule = Robolectric.buildActivity(MyTestArrangeActivity.class).setup().get();
        final ListView list = (ListView) schedule.findViewById(R.id.listview);
        // More items than headers plus footers means at least one real exam row has arrived.
        Await.until("my exams", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row sits right after the header views, so its position equals the header
        // count.
        TestArrangeModel exam = (TestArrangeModel) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("科目一", exam.getSubject());
        assertEquals("海淀考试中心", exam.getFieldName());
        // my coach's page names my next exam
        final TextView next = (TextView) Robolectric.buildActivity(SuperMyCoachActivity.class).setup().get().findViewById(R.id.my_coach_exam);
        Await.until("my next exam", () -> next.getText().length() > 0);
        assertEquals("科目一 2026-11-02 09:00", next.getText().toString());
    }

    @Test
    public void scheduleIsReplacedByEachAnswer() {
        MyTestArrangeActivity schedule = Robolectric.buildActivity(MyTestArrangeActivity.class).setup().get();
        ListView list = (ListView) schedule.findViewById(R.id.listview);
        View empty = schedule.findViewById(R.id.coupon_state_gif);

        TestArrangeModel exam = new TestArrangeModel();
        exam.setSubject("科目二");
        exam.setTestTime("2026-12-20 09:00");
        schedule.handleExamList(answer(exam));
        // The same answer is handled twice; a count of 1 afterwards shows the list is replaced,
        // not appended to.
        schedule.handleExamList(answer(exam));
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(View.GONE, empty.getVisibility());

        // A null answer shows the failure toast and leaves the empty view hidden, since the
        // previous list is kept.
        schedule.handleExamList(null);
        assertEquals("获取我的考试安排失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, empty.getVisibility());

        // An answer with no exams clears the rows and shows the empty view.
        schedule.handleExamList(answer());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
