package cn.branonex.wzsearch.ui.tab_forum.question;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.bbs.forum.PostTopicJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.Await;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Q&A: the labels lead to a label's solved and unsolved questions, and "my Q&A" lists my answers and my
 * questions.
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

    static <T extends Activity> T open(Class<T> type, Activity from) {
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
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
        label.findViewById(R.id.question_tab_unsolved).performClick();
        Await.until("the unsolved questions", () -> questions.getAdapter().getItemCount() == 1);
        assertEquals("还没有问题", text(row(questions, 0), "还没有问题").getText().toString());

        home.findViewById(R.id.question_mine).performClick();
        RecyclerView mine = (RecyclerView) open(QuestionActivity.class, home).findViewById(R.id.question_list);
        Await.until("my answers and questions", () -> mine.getAdapter().getItemCount() == 3);
        View answer = row(mine, 0); // the question I answered, solved
        assertEquals("按考官语音开灯，夜间会车用近光。", text(answer, "按考官").getText().toString());
        assertEquals("驾校李教练:", text(answer, "驾校李教练").getText().toString());
        assertEquals("已解决", text(answer, "已解决").getText().toString());
        assertEquals("未解决", text(row(mine, 1), "未解决").getText().toString()); // my own question
    }
}
