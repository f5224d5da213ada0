package cn.branonex.drivingtest.widget.subject;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumMainAreaActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionJobTest;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The learners' circle card of each subject page: its title names the subject, and the licence
 * subject invites learners to show their licence until the circle's count arrives; on the 科一
 * page at phone size its head, and its last tile (更多) once the tiles scroll sideways to it, open
 * the circle; the 科二, 科三, 科四 and 领证 pages' cards show their circles' counts and topics, a topic's tile opening it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class CLTestingCircleInfoViewTest {

    private static String text(CLTestingCircleInfoView card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void titleFollowsTheSubject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.fragment_subject23_learn, null);
        CLTestingCircleInfoView card = (CLTestingCircleInfoView) page.findViewById(R.id.subject23_circle_info);

        card.setSubject(SubjectLevel.Subject_1);
        assertEquals("科一考友圈", text(card, R.id.subject_testing_circle_title));

        card.setSubject(SubjectLevel.Subject_5);
        assertEquals("领证考友圈", text(card, R.id.subject_testing_circle_title));
        assertEquals("晒驾照", text(card, R.id.subject_testing_circle_count));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cardsOfTheOtherSubjectPagesShowTheirCirclesTopics() {
        ShadowChoreographer.setPaused(true);    // the testing tab animates without end: frames come as the clock moves
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        showsItsTopics(main, "科二", R.id.subject23_circle_info, "科二考友圈", "已有2360考友加入", "科二约考要排多久");
        showsItsTopics(main, "科三", R.id.subject23_circle_info, "科三考友圈", "已有1890考友加入", "科三直线行驶跑偏");
        showsItsTopics(main, "科四", R.id.subject14_circle_info, "科四考友圈", "已有2740考友加入", "科四考完当天能拿证吗");
        showsItsTopics(main, "领证", R.id.subject_licence_circle_info, "领证考友圈", "已有1520人领驾照", "驾照照片能换吗");
    }

    /** The card of the testing tab's page, whose tab is tapped, shows its circle's count and, on screen, its newest picked topic, which its tile opens. */
    private static void showsItsTopics(SlidingMainActivity main, String tab, int id, String title, String count, String newest) {
        PracticeJobsTest.tapShown(CarPriceJobTest.row(main.getSupportFragmentManager().findFragmentByTag("tab_testing").getView().findViewById(R.id.tabs), tab));
        CLTestingCircleInfoView[] card = new CLTestingCircleInfoView[1];
        Await.untilWithFrames("the " + title + " card's topics", () -> {
            for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("tab_testing").getChildFragmentManager().getFragments()) {
                View found = f.getView() == null ? null : f.getView().findViewById(id);
                card[0] = found != null && title.equals(text((CLTestingCircleInfoView) found, R.id.subject_testing_circle_title)) ? (CLTestingCircleInfoView) found : card[0];
            }
            return card[0] != null && card[0].getVisibility() == View.VISIBLE && count.equals(text(card[0], R.id.subject_testing_circle_count))
                    && ((ViewGroup) card[0].findViewById(R.id.subject_testing_circle_grid)).getChildCount() > 0;
        });
        View tile = ((ViewGroup) card[0].findViewById(R.id.subject_testing_circle_grid)).getChildAt(0);
        int[] left = new int[2];
        PracticeJobsTest.awaitDrawn(main, "the page slid in, laid out", () -> {
            card[0].getLocationOnScreen(left);
            return left[0] == 0 && !main.getWindow().getDecorView().isLayoutRequested();
        });
        assertEquals(newest, ((TextView) tile.findViewById(R.id.info_text_view)).getText().toString());
        PracticeJobsTest.tapScrolledTo(tile);
        assertEquals(ForumSingleActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void cardOfTheSubjectPageOpensTheCircleFromItsHeadAndItsLastTile() {
        ShadowChoreographer.setPaused(true);    // the testing tab animates without end: frames come as the clock moves
        // the pull-down panel's guide was shown today: else from 0.3 s to 3.3 s it pushes the page 120 px down, over the screen's foot
        PrefsProvider.getAppPrefs().putLong("first_app_enter_slidemainactivity", System.currentTimeMillis());
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        CLTestingCircleInfoView[] card = new CLTestingCircleInfoView[1];
        Await.untilWithFrames("the 科一 page's circle card", () -> {
            View page = QuestionJobTest.subjectPage(main, 1);
            card[0] = page == null ? null : (CLTestingCircleInfoView) page.findViewById(R.id.subject14_circle_info);
            return card[0] != null && card[0].getVisibility() == View.VISIBLE && card[0].getHeight() > 0;
        });
        View head = card[0].findViewById(R.id.subject_testing_circle_container);
        PracticeJobsTest.tapScrolledTo(head);    // the page scrolls to the card
        assertEquals(ForumMainAreaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // the tiles, the circle's four picked (kernel) topics, scroll sideways to the last, 更多
        ViewGroup tiles = (ViewGroup) card[0].findViewById(R.id.subject_testing_circle_grid);
        View more = tiles.getChildAt(tiles.getChildCount() - 1);
        assertEquals("更多", ((TextView) ((ViewGroup) more).getChildAt(0)).getText().toString());
        PracticeJobsTest.awaitDrawn(main, "the tiles laid out", () -> more.getWidth() > 0);
        PracticeJobsTest.tapScrolledTo(more);
        assertEquals(ForumMainAreaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
