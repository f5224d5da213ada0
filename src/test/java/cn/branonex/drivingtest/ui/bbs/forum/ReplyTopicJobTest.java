package cn.branonex.drivingtest.ui.bbs.forum;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.branonex.baojia.CarPriceJobTest;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.bbs.ServiceSubmitTopic;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import cn.branonex.drivingtest.widget.PageJumpDialog;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionLabelDetailActivity;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Await;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: a signed-in user replies to a topic from its page (the dialog's tabs open their
 * panels, and 发送 stays on the phone's screen); the submit
 * service sends the reply, and the topic, opened again, lists it under the earlier reply and counts two.
 * A user deletes his answer to a question, and an asker accepts another user's answer to a question that the
 * circle's moderator pinned, whose row then shows the accepted answer's mark; reopened, the question counts one answer less, or is listed as solved. A vote in a
 * topic's poll shows its counts, which the topic, opened again, still shows. 只看楼主 in a topic's share panel lists
 * the author's replies alone, and tapped again all of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class ReplyTopicJobTest {
    /** The topic's page as a tap on it opens it, once its title shows. */
    public static ForumSingleActivity openTopic(Activity from, String tid) {
        ForumSingleActivity.openTopic(from, tid, null);
        ForumSingleActivity topic = Robolectric.buildActivity(ForumSingleActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        Await.until("the topic", () -> ((TextView) topic.findViewById(R.id.single_title)).getText().length() > 0);
        return topic;
    }

    /** A question's detail, once its answers are listed. */
    private static QuestionDetailActivity openQuestion(Activity from, String tid, String fid, int answers) {
        QuestionDetailActivity.enter(from, tid, fid, null, null, false);
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ListView list = (ListView) detail.findViewById(R.id.tieba_single_listview);
        Await.until("the answers", () -> rows(list) == answers && answerCount(detail).equals("回答(" + answers + ")"));
        return detail;
    }

    private static String answerCount(QuestionDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.tieba_single_listview);
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.commentHead)).getText().toString();
    }

    /** Replies from the page's input (a topic's reply_tv, a question's send_input_et), through the submit service. */
    static void reply(Activity page, int input, String text) {
        send(openReply(page, input), text);
    }

    /** The reply dialog that the page's input opens. */
    private static SendTopicDialogActivity openReply(Activity page, int input) {
        page.findViewById(input).performClick();
        return Robolectric.buildActivity(SendTopicDialogActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /** Types the reply and sends it with 发送 on screen, through the submit service. */
    private static void send(SendTopicDialogActivity dialog, String text) {
        ((EditText) dialog.findViewById(R.id.reply_content_tv)).setText(text);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        TextView send = (TextView) dialog.findViewById(R.id.sure_btn);
        assertEquals("发送", send.getText().toString());
        PracticeJobsTest.tapShown(send);
        int draft = CustomApplication.getHelper().getDraftByState(1).getDid();
        Robolectric.buildService(ServiceSubmitTopic.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
                .create().startCommand(0, 1);
        Await.until("the reply sent", () -> CustomApplication.getHelper().getDraft(draft) == null);
    }

    /** The answer's row as the list shows it. */
    private static View row(QuestionDetailActivity detail, int answer) {
        ListView list = (ListView) detail.findViewById(R.id.tieba_single_listview);
        return list.getAdapter().getView(list.getHeaderViewsCount() + answer, null, list);
    }

    /** The answer's row as the list shows it on screen, scrolled to. */
    private static View shown(QuestionDetailActivity detail, int answer) {
        ListView list = (ListView) detail.findViewById(R.id.tieba_single_listview);
        int row = list.getHeaderViewsCount() + answer;
        list.setSelection(row);
        PracticeJobsTest.awaitDrawn(detail, "the answer's row", () -> list.getFirstVisiblePosition() <= row && row <= list.getLastVisiblePosition());
        return list.getChildAt(row - list.getFirstVisiblePosition());
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the phone: 发送 under the tabs and panels
    public void replyShowsUnderItsTopicAndCounts() {
        PostTopicJobTest.signIn("10001");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity topic = openTopic(feed, "106");
        assertEquals("1", ((TextView) topic.findViewById(R.id.reply_tv)).getText().toString());

        SendTopicDialogActivity dialog = openReply(topic, R.id.reply_tv);
        ViewFlipper panels = (ViewFlipper) dialog.findViewById(R.id.component);
        int[] tabs = {R.id.voice_layout, R.id.picture_layout, R.id.emotion_layout};
        int[] shown = {R.id.voice_view, R.id.photo_view, R.id.emotion_view};
        for (int i = 0; i < tabs.length; i++) { // each tab opens its panel under the tabs
            PracticeJobsTest.tapShown(dialog.findViewById(tabs[i]));
            View panel = dialog.findViewById(shown[i]);
            Await.untilWithFrames("the tab's panel", () -> LayoutScreensTest.onScreen(panel));
            assertSame(panel, panels.getCurrentView());
        }
        GridView emotions = (GridView) dialog.findViewById(R.id.emotion_gridview);
        assertEquals(emotions.getChildAt(0).getTop(), emotions.getChildAt(1).getTop()); // the emotions side by side
        send(dialog, "我也熄火过，多练半联动。"); // 发送 still on screen under the open panel

        ForumSingleActivity again = openTopic(feed, "106");
        ListView replies = (ListView) again.findViewById(R.id.tieba_single_listview);
        Await.until("both replies", () -> rows(replies) == 2);
        ReplyToMeModel last = (ReplyToMeModel) replies.getAdapter().getItem(replies.getHeaderViewsCount() + 1);
        assertEquals("我也熄火过，多练半联动。", last.getContent());
        assertEquals("学车小王", last.getNick());
        assertEquals("2", ((TextView) again.findViewById(R.id.reply_tv)).getText().toString());
    }

    @Test
    public void ownAnswerDeletedLeavesTheQuestion() {
        PostTopicJobTest.signIn("10001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        reply(openQuestion(from, "125", "13", 1), R.id.send_input_et, "夜间会车要切换近光。");
        QuestionDetailActivity detail = openQuestion(from, "125", "13", 2);
        TextView delete = (TextView) row(detail, 1).findViewById(R.id.left_two_tv); // my answer, under the accepted one
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.until("the answer gone", () -> answerCount(detail).equals("回答(1)"));

        QuestionDetailActivity again = openQuestion(from, "125", "13", 1);
        assertEquals("按考官语音开灯，夜间会车用近光。", ((TextView) row(again, 0).findViewById(R.id.my_content)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void acceptedAnswerSolvesTheQuestionThatTheModeratorPinned() {
        PostTopicJobTest.signIn("10001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        reply(openQuestion(from, "124", "12", 0), R.id.send_input_et, "九十分及格。");
        PostTopicJobTest.signIn("10004"); // 北京考友圈's moderator: the pinned question stays a question
        PostTopicJobTest.manage(openTopic(from, "124"), "置顶", "置顶成功");
        PostTopicJobTest.signIn("10003"); // the asker
        QuestionDetailActivity detail = openQuestion(from, "124", "12", 1);
        TextView accept = (TextView) shown(detail, 0).findViewById(R.id.right_one_tv);
        assertEquals("采纳", accept.getText().toString());
        PracticeJobsTest.tapShown(accept);
        PracticeJobsTest.awaitDrawn(detail, "the answer's mark", () -> LayoutScreensTest.onScreen(shown(detail, 0).findViewById(R.id.best_answer_iv)));
        assertNotNull(((ImageView) shown(detail, 0).findViewById(R.id.best_answer_iv)).getDrawable()); // the mark, not a line

        QuestionLabelDetailActivity.enterQuestionLabel(from, "11", "科目一"); // the label's solved questions
        QuestionLabelDetailActivity solved = Robolectric.buildActivity(QuestionLabelDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView questions = (RecyclerView) solved.findViewById(R.id.question_list);
        Await.until("the solved question", () -> questions.getAdapter().getItemCount() == 2); // the question and the closing row
        assertEquals("满分一百，九十分及格吗？", ((ForumTopicModel) ((MultiTypeAdapter) questions.getAdapter()).getItem(0)).getContent());
        ListView again = (ListView) openQuestion(from, "124", "12", 1).findViewById(R.id.tieba_single_listview);
        assertEquals("已解决", ((TextView) again.getAdapter().getView(0, null, again).findViewById(R.id.tvIsAnswer)).getText().toString());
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

    @Test
    public void authorOnlyListsTheAuthorsRepliesAndATapAgainListsAll() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity topic = openTopic(feed, "101"); // 倒车入库总压线怎么办？: replies by 10002, 10003 and its author 10001
        ListView replies = (ListView) topic.findViewById(R.id.tieba_single_listview);
        Await.until("the replies", () -> rows(replies) == 3);
        authorOnly(topic);
        Await.until("the author's reply alone", () -> rows(replies) == 1);
        assertEquals("10001", ((ReplyToMeModel) replies.getAdapter().getItem(replies.getHeaderViewsCount())).getUid());
        authorOnly(topic);
        Await.until("all replies again", () -> rows(replies) == 3);
    }

    @Test
    public void pageTooLongForANumberIsRefusedAndTheDialogStays() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity topic = openTopic(feed, "101");
        ListView replies = (ListView) topic.findViewById(R.id.tieba_single_listview);
        Await.until("the replies", () -> rows(replies) == 3);
        LayoutScreensTest.tap(topic.findViewById(R.id.share_icon_iv));
        LayoutScreensTest.tap(CarPriceJobTest.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "翻页"));
        PageJumpDialog pages = (PageJumpDialog) ShadowDialog.getLatestDialog();
        ((EditText) pages.findViewById(R.id.input_paging_num_et)).setText("99999999999"); // past an int
        pages.findViewById(R.id.sure_btn).performClick();
        assertTrue(pages.isShowing());
        assertEquals(3, rows(replies));
    }

    @Test
    public void longPressedReplyIsTheOneCopied() {
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ForumSingleActivity topic = openTopic(feed, "101");
        ListView replies = (ListView) topic.findViewById(R.id.tieba_single_listview);
        Await.until("the replies", () -> rows(replies) == 3);
        int second = replies.getHeaderViewsCount() + 1; // 10003's 我也是，练了两天才好。
        replies.getOnItemLongClickListener().onItemLongClick(replies, null, second, second);
        LayoutScreensTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.copy));
        assertEquals("我也是，练了两天才好。", ((ClipboardManager) topic.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    /** Taps the reply bar's share icon, then the panel's 只看楼主. */
    private static void authorOnly(Activity topic) {
        LayoutScreensTest.tap(topic.findViewById(R.id.share_icon_iv));
        LayoutScreensTest.tap(CarPriceJobTest.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "只看楼主")); // its item, icon over the word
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
