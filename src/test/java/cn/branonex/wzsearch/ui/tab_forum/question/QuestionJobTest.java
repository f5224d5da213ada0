package cn.branonex.wzsearch.ui.tab_forum.question;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumMainAreaActivity;
import cn.branonex.drivingtest.ui.bbs.forum.PostTopicJobTest;
import cn.branonex.drivingtest.ui.bbs.information.InformationListAct;
import cn.branonex.drivingtest.ui.fragment.Subject14FragmentLearn;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import stubserver.Await;
import stubserver.Json;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Q&A: the labels lead to a label's solved and unsolved questions, a question's detail shows its solved state and
 * tag, whose tap opens the tag's questions, and "my Q&A" lists my answers and my questions; the subject page's hot
 * ask card leads to the Q&A home, to its question's tag and to the question, and its 预约考试 to the exam articles,
 * whose 考试圈 opens the exam circle's topics.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class QuestionJobTest {

    /** The first view whose text starts with the words. */
    static TextView text(View view, String words) {
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(words)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row at a position, as the list shows it. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The screen of that type that the screen started last (after any others it started before). */
    static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        assertNotNull(type.getSimpleName(), intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aQuestionOfThreeTagsShowsTheOneOfTheLargestId() {
        ForumTopicModel question = Json.GSON.fromJson("{\"kjz_ask_tags\": [{\"id\": \"21\", \"name\": \"新手上路\"},"
                + " {\"id\": \"11\", \"name\": \"科目一\"}, {\"id\": \"12\", \"name\": \"科目二\"}]}", ForumTopicModel.class);
        assertEquals("新手上路", question.getUseTagModel().getName());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void questionsByLabelAndMyQuestions() {
        PostTopicJobTest.signIn("10003");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionActivity.enterToTopic(from);
        QuestionActivity home = open(QuestionActivity.class, from);
        View list = home.findViewById(R.id.question_list);
        Await.until("the labels", () -> text(list, "科目二") != null);
        ((View) text(list, "科目二").getParent()).performClick(); // the label "科目二" with its badge of 1 question

        QuestionLabelDetailActivity label = open(QuestionLabelDetailActivity.class, home);
        RecyclerView questions = (RecyclerView) label.findViewById(R.id.question_list);
        Await.until("the solved questions", () -> questions.getAdapter().getItemCount() == 2); // a question and the closing row
        assertEquals("科目二", ((TextView) label.findViewById(R.id.abs_title)).getText().toString());
        View question = row(questions, 0); // the night-light question, answered
        assertEquals("驾校李教练", text(question, "驾校李教练").getText().toString());
        assertEquals("已解决", text(question, "已解决").getText().toString());
        question.findViewById(R.id.row_tem).performClick();
        QuestionDetailActivity detail = open(QuestionDetailActivity.class, label);
        ListView answers = (ListView) detail.findViewById(R.id.tieba_single_listview);
        Await.until("the question", () -> text(answers.getAdapter().getView(0, null, answers), "已解决") != null);
        ((View) text(answers.getAdapter().getView(0, null, answers), "#科目二").getParent()).performClick(); // the question's tag
        assertTag(open(QuestionLabelActivity.class, detail));
        label.findViewById(R.id.question_tab_unsolved).performClick();
        Await.until("the unsolved questions", () -> questions.getAdapter().getItemCount() == 1);
        assertEquals("还没有问题", text(row(questions, 0), "还没有问题").getText().toString());

        home.findViewById(R.id.question_mine).performClick();
        QuestionActivity mineScreen = open(QuestionActivity.class, home);
        RecyclerView mine = (RecyclerView) mineScreen.findViewById(R.id.question_list);
        Await.until("my answers and questions", () -> mine.getAdapter().getItemCount() == 3);
        View answer = row(mine, 0); // the question I answered, solved
        assertEquals("按考官语音开灯，夜间会车用近光。", text(answer, "按考官").getText().toString());
        assertEquals("驾校李教练:", text(answer, "驾校李教练").getText().toString());
        assertEquals("学员常问，大家说说各自的经验。", text(answer, "学员常问").getText().toString()); // the question's text
        assertEquals("已解决", text(answer, "已解决").getText().toString());
        assertEquals("未解决", text(row(mine, 1), "未解决").getText().toString()); // my own question
        PracticeJobsTest.awaitDrawn(mineScreen, "my answers on screen", () -> mine.getChildCount() > 0);
        PracticeJobsTest.tapShown(mine.getChildAt(0).findViewById(R.id.row_item)); // the answer's row opens its question
        open(QuestionDetailActivity.class, mineScreen);
    }

    /** 未解决, 已解决 and 未解决 again chosen in a row: once their pages have come, the label lists only the unsolved ones. */
    @Test
    public void tabsSwitchedInARowListOnlyTheLastTabsQuestions() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QuestionLabelDetailActivity.enterQuestionLabel(from, "12", "科目二");
        QuestionLabelDetailActivity label = open(QuestionLabelDetailActivity.class, from);
        RecyclerView questions = (RecyclerView) label.findViewById(R.id.question_list);
        label.findViewById(R.id.question_tab_unsolved).performClick();
        label.findViewById(R.id.question_tab_solved).performClick();
        label.findViewById(R.id.question_tab_unsolved).performClick();
        boolean[] asking = new boolean[1];
        Await.until("the tabs' pages", () -> {
            asking[0] = false;
            ApiRequests.getVolleyClient().cancelPendingRequestsWithFilter(r -> { // looks, cancels none
                asking[0] |= "question list 12".equals(r.getTag());
                return false;
            });
            return !asking[0];
        });
        assertEquals(1, questions.getAdapter().getItemCount());
        assertEquals("还没有问题", text(row(questions, 0), "还没有问题").getText().toString());
    }

    @Test
    public void hotAskCardOfTheSubjectPageLeadsToTheQuestionsAndItsTag() {
        ShadowChoreographer.setPaused(true);    // the testing tab animates without end (see LoginWithCodeJobTest)
        SlidingMainActivity main = Robolectric.buildActivity(SlidingMainActivity.class).setup().get();
        View[] card = new View[2];
        Await.untilWithFrames("the 科一 page's hot ask", () -> {
            card[1] = subjectPage(main, 1);
            card[0] = card[1] == null ? null : card[1].findViewById(R.id.onLookersView);
            return card[0] != null && card[0].getVisibility() == View.VISIBLE && text(card[0], "#科目二") != null;
        });
        View title = (View) text(card[0], "考友问答").getParent();
        assertEquals(View.VISIBLE, title.getVisibility());
        title.performClick();
        open(QuestionActivity.class, main);
        ((View) text(card[0], "#科目二").getParent()).performClick(); // the hot question's tag
        assertTag(open(QuestionLabelActivity.class, main));
        assertTrue(card[0].findViewById(R.id.changeLayout2).isShown() && !card[0].findViewById(R.id.changeLayout1).isShown()); // one 换一换
        card[0].findViewById(R.id.llContent).performClick(); // the hot question itself
        open(QuestionDetailActivity.class, main);

        // 预约考试, to which the server gives no link, opens the exam articles, newest first, its title on screen
        Await.untilWithFrames("the server's entries", () -> text(card[1], "科一自学直考") != null);
        card[1].findViewById(R.id.subject14_learn_self_exam_appointment).performClick();
        InformationListAct exams = open(InformationListAct.class, main);
        ListView articles = (ListView) exams.findViewById(R.id.listview);
        TextView[] first = new TextView[1];
        Await.untilWithFrames("the exam articles", () -> articles.getChildCount() > articles.getHeaderViewsCount()
                && (first[0] = (TextView) articles.getChildAt(articles.getHeaderViewsCount()).findViewById(R.id.title)) != null);
        assertEquals("驾照到手后的第一次上路", first[0].getText().toString());
        Rect seen = new Rect();
        assertTrue(first[0].getGlobalVisibleRect(seen) && seen.height() == first[0].getHeight());
        ArrayList<View> tips = new ArrayList<>();
        for (String tip : new String[] {"加载中", "暂无数据", "预约考试"}) {
            exams.findViewById(R.id.container).findViewsWithText(tips, tip, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(1, tips.size()); // 预约考试 once, in the list's head
        exams.findViewById(R.id.subject14_learn_self_exam_circle).performClick(); // 考试圈
        ListView circle = (ListView) open(ForumMainAreaActivity.class, exams).findViewById(R.id.listView);
        Await.untilWithFrames("the exam circle's topics", () -> circle.getAdapter().getCount() - circle.getHeaderViewsCount() - circle.getFooterViewsCount() == 3);
    }

    /** The testing tab's page of the subject (科一 or 科四), once the main screen has made it. */
    public static View subjectPage(SlidingMainActivity main, int subject) {
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("tab_testing").getChildFragmentManager().getFragments()) {
            page = f instanceof Subject14FragmentLearn && f.getArguments().getInt("subject") == subject ? f.getView() : page;
        }
        return page;
    }

    /** The label page of the tag 科目二 lists its solved question. */
    static void assertTag(QuestionLabelActivity tag) {
        RecyclerView questions = (RecyclerView) tag.findViewById(R.id.question_list);
        Await.untilWithFrames("the tag's questions", () -> questions.getAdapter().getItemCount() == 2);
        assertEquals("科目二", ((TextView) tag.findViewById(R.id.abs_title)).getText().toString());
        assertEquals("学员常问，大家说说各自的经验。", text(row(questions, 0), "学员常问").getText().toString());
        assertEquals("#科目二", text(row(questions, 0), "#").getText().toString());
    }
}
