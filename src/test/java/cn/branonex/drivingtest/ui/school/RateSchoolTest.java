/*
 * Robolectric tests open the school rating screen through CommentSchoolActivity.launch from a bare
 * Activity and build it from the recorded intent. One test signs in, taps the fourth star with a
 * real touch and submits. It then checks the star count the stub server stored and builds the
 * school detail screen that the rating screen starts, reading its Comment items. The other test,
 * without signing in, checks when the submit button is enabled and how short a comment may be,
 * through the latest toast. It idles the main looper after each tap so posted toasts appear.
 */
package cn.branonex.drivingtest.ui.school;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.ui.CommentSchoolActivity;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.apply.EnrolmentFormTest;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rating a school: nothing can be sent before a rating is given, and a comment under five
 * characters is refused; a signed-in user's rating is kept by the server and leads to the school's
 * detail, where it is the latest comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class RateSchoolTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi") // the stars as drawn are the stars tapped
    public void ratingShowsInTheSchoolsDetail() {
        EnrolmentFormTest.signIn("10001", "13800000001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CommentSchoolActivity.launch(from, "102");
        final CommentSchoolActivity rate = Robolectric.buildActivity(CommentSchoolActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        RatingBar stars = (RatingBar) rate.findViewById(R.id.rating_multi_comment);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the screen out
        assertTrue(LayoutScreensTest.onScreen(stars) && stars.getWidth() < ((View) stars.getParent()).getWidth()); // five stars wide
        // The touch lands 3.8/5 of the way across the star area inside the paddings, within the
        // fourth star's share from 3/5 to 4/5; with width 300 and no padding, x is 228, between
        // that star's 180 and 240.
        float x = stars.getPaddingLeft() + (stars.getWidth() - stars.getPaddingLeft() - stars.getPaddingRight()) * 3.8f / 5; // the 4th star
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point, halfway down the bar, make one tap.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, stars.getHeight() / 2f, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, stars.getHeight() / 2f, 0));
        ((EditText) rate.findViewById(R.id.edit_comment_school)).setText("周末班安排得很好");
        PracticeJobsTest.tapShown(rate.findViewById(R.id.comment_school_submit));
        // peekNextStartedActivity leaves the intent in place, so it can still be taken below to
        // build the detail screen.
        Await.until("the rating", () -> shadowOf(rate).peekNextStartedActivity() != null);
        // The stored comment, found by its text, must hold exactly 4 stars, with a delta of 0.
        assertEquals(4, StubServer.get().store.find("school_comments", "content", "周末班安排得很好").get("stars").getAsDouble(), 0);

        final SchoolDetailActivity detail = Robolectric.buildActivity(SchoolDetailActivity.class,
                shadowOf(rate).getNextStartedActivity()).setup().get();
        Await.until("the school", () -> detail.findViewById(R.id.listview) != null);
        List<String> comments = new ArrayList<String>();
        ListView list = (ListView) detail.findViewById(R.id.listview);
        // Only Comment items are collected and other adapter items are skipped; the new comment
        // must come first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Comment) {
                comments.add(((Comment) list.getAdapter().getItem(i)).getContent());
            }
        }
        assertEquals(Arrays.asList("周末班安排得很好", "周末练车很方便。"), comments);
    }

    @Test
    public void commentNeedsARatingAndFiveCharacters() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // School 42 and no sign-in: only the checks made before any request are asserted.
        CommentSchoolActivity.launch(from, "42");
        CommentSchoolActivity rate = Robolectric.buildActivity(CommentSchoolActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // With no rating the submit button starts disabled, and setting a rating in code is enough
        // to enable it.
        assertFalse(rate.findViewById(R.id.comment_school_submit).isEnabled());

        ((RatingBar) rate.findViewById(R.id.rating_multi_comment)).setRating(4);
        assertTrue(rate.findViewById(R.id.comment_school_submit).isEnabled());

        ((EditText) rate.findViewById(R.id.edit_comment_school)).setText("教练好");
        // Three characters, under the five-character minimum.
        rate.findViewById(R.id.comment_school_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("对不起，评价请不少于5个字！", ShadowToast.getTextOfLatestToast());

        // Cleared so the next check sees only toasts from the second submit.
        ShadowToast.reset();
        ((EditText) rate.findViewById(R.id.edit_comment_school)).setText("教练很耐心，场地近");
        // Nine characters counting the comma, enough to pass the length check.
        rate.findViewById(R.id.comment_school_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // passes the check (the request that follows may fail with a toast of its own)
        assertFalse("对不起，评价请不少于5个字！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
