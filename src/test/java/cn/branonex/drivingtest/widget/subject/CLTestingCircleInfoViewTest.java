package cn.branonex.drivingtest.widget.subject;

import android.app.Activity;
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

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumMainAreaActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionJobTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import stubserver.Await;
import stubserver.Json;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The learners' circle card of each subject page: its title names the subject, and the licence
 * subject invites learners to show their licence until the circle's count arrives; on the 科一
 * page at phone size its head, and its last tile (更多) once the tiles scroll sideways to it, open
 * the circle.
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
    public void cardOfTheSubjectPageOpensTheCircleFromItsHeadAndItsLastTile() {
        JsonArray topics = StubServer.get().store.list("forum_topics");
        List<JsonObject> posted = new ArrayList<>();
        for (int i = 0; i < 4; i++) {    // four learners' picked (kernel) topics in the 科一 circle
            JsonObject topic = Json.copy(topics.get(i).getAsJsonObject());
            topic.addProperty("tid", String.valueOf(StubServer.get().store.nextId("forum_topics", "tid")));
            topic.addProperty("fid", String.valueOf(SubjectLevel.Subject_1.forumId()));
            topic.addProperty("kernel", 1);
            posted.add(topic);
        }
        posted.forEach(topics::add);
        try {
            showsTheCircleFromItsHeadAndItsLastTile();
        } finally {
            posted.forEach(topics::remove);
        }
    }

    private static void showsTheCircleFromItsHeadAndItsLastTile() {
        ShadowChoreographer.setPaused(true);    // the testing tab animates without end: frames come as the clock moves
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
        // the tiles scroll sideways to the last, 更多
        ViewGroup tiles = (ViewGroup) card[0].findViewById(R.id.subject_testing_circle_grid);
        View more = tiles.getChildAt(tiles.getChildCount() - 1);
        assertEquals("更多", ((TextView) ((ViewGroup) more).getChildAt(0)).getText().toString());
        PracticeJobsTest.awaitDrawn(main, "the tiles laid out", () -> more.getWidth() > 0);
        PracticeJobsTest.tapScrolledTo(more);
        assertEquals(ForumMainAreaActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
