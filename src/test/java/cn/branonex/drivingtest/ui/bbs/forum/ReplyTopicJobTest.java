package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Await;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * F3 against the stand-in server: a signed-in user replies to a topic from its page; the submit
 * service sends the reply, and the topic, opened again, lists it under the earlier reply and counts two; a vote in
 * a topic's poll shows its counts, which the topic, opened again, still shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ReplyTopicJobTest {
    /** The topic's page as a tap on it opens it, once its title shows. */
    static ForumSingleActivity openTopic(Activity from, String tid) {
        ForumSingleActivity.openTopic(from, tid, null);
        ForumSingleActivity topic = Robolectric.buildActivity(ForumSingleActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Await.until("the topic", () -> ((TextView) topic.findViewById(R.id.single_title)).getText().length() > 0);
        return topic;
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void replyShowsUnderItsTopicAndCounts() {
        PostTopicJobTest.signIn("10001");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity topic = openTopic(feed, "106");
        assertEquals("1", ((TextView) topic.findViewById(R.id.reply_tv)).getText().toString());

        topic.findViewById(R.id.reply_tv).performClick();
        Intent open = shadowOf(topic).getNextStartedActivity();
        SendTopicDialogActivity reply = Robolectric.buildActivity(SendTopicDialogActivity.class, open).setup().get();
        ((EditText) reply.findViewById(R.id.reply_content_tv)).setText("我也熄火过，多练半联动。");
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        reply.findViewById(R.id.sure_btn).performClick();
        int draft = CustomApplication.getHelper().getDraftByState(1).getDid();
        Robolectric.buildService(ServiceSubmitTopic.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        Await.until("the reply sent", () -> CustomApplication.getHelper().getDraft(draft) == null);

        ForumSingleActivity again = openTopic(feed, "106");
        ListView replies = (ListView) again.findViewById(R.id.tieba_single_listview);
        Await.until("both replies", () -> rows(replies) == 2);
        ReplyToMeModel last = (ReplyToMeModel) replies.getAdapter().getItem(replies.getHeaderViewsCount() + 1);
        assertEquals("我也熄火过，多练半联动。", last.getContent());
        assertEquals("学车小王", last.getNick());
        assertEquals("2", ((TextView) again.findViewById(R.id.reply_tv)).getText().toString());
    }

    @Test
    public void aVoteInThePollIsCountedAndStays() {
        PostTopicJobTest.signIn("10001");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity topic = openTopic(feed, "117");
        assertEquals("2人", ((TextView) topic.findViewById(R.id.toupiao_num)).getText().toString());
        RadioGroup options = (RadioGroup) ((ViewGroup) topic.findViewById(R.id.toupiao_options_container)).getChildAt(0);
        options.getChildAt(0).performClick(); // 自动挡: a single choice is sent as it is tapped
        TextView state = (TextView) topic.findViewById(R.id.toupiao_state);
        Await.until("the vote counted", () -> state.getText().toString().contains("您已投票"));
        assertEquals("[2, 1]", votes(topic));

        ForumSingleActivity again = openTopic(feed, "117");
        assertEquals("3人", ((TextView) again.findViewById(R.id.toupiao_num)).getText().toString());
        assertEquals("[单选]您已投票", ((TextView) again.findViewById(R.id.toupiao_state)).getText().toString());
        assertEquals("[2, 1]", votes(again));
    }

    /** The poll's counts as its result rows show them. */
    private static String votes(Activity topic) {
        ViewGroup rows = (ViewGroup) topic.findViewById(R.id.toupiao_options_container);
        List<String> counts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            counts.add(((TextView) rows.getChildAt(i).findViewById(R.id.rate_tv)).getText().toString());
        }
        return counts.toString();
    }
}
