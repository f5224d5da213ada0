/*
 * Runs the whole feedback job against StubServer. The fill screen is opened through the module
 * entry and a category is picked in the category screen. A picture and text are added, the form is
 * submitted, and a new records screen then shows that feedback first. Each screen is built by hand
 * from the intent the step before it started, and results go back by calling onActivityResult
 * directly, so the steps only work in this order.
 */
package com.dratetia.module.feedback;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.module.feedback.courier.FeedbackCourierServer;
import com.dratetia.support.cldata.CLData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: a feedback with a category from the server and a picture is
 * submitted (the picture uploaded first), and then leads the list of my feedback.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobTest {

    @Test
    public void submittedFeedbackWithPictureShowsInMyList() throws Exception {
        StubServer.get();
        CLData.init(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new FeedbackCourierServer().enterFillFeedbackActivity(caller, "13800000000", null, null);
        final FillFeedbackActivity fill = Robolectric.buildActivity(FillFeedbackActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // the categories come from the server: 题库 > 解析不清 (the queue already holds the caller's start of this screen)
        final View category = fill.findViewById(R.id.clfb_fill_category_rl);
        // The click is repeated on every poll because it only opens the category screen once the
        // categories have come back.
        Await.until("categories", () -> {
            category.performClick();
            // peek leaves the queue as it is, so an intent without EXTRA_CATEGORIES can be looked
            // at again; the next line takes the intent off only after it carries the categories.
            return shadowOf(fill).peekNextStartedActivityForResult().intent.hasExtra(FeedbackIssueCategoriesActivity.EXTRA_CATEGORIES);
        });
        Intent pick = shadowOf(fill).getNextStartedActivityForResult().intent;
        // Built from the exact intent the fill screen started, so the category screen gets the
        // server's categories.
        FeedbackIssueCategoriesActivity categories = Robolectric.buildActivity(FeedbackIssueCategoriesActivity.class, pick).setup().get();
        RecyclerView list = (RecyclerView) categories.findViewById(R.id.fb_issue_category_rv);
        // Measure and layout give the list its view holders; position 0 is the first top-level
        // category.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Tapping a top-level category swaps in its sub-categories as a posted change, so the main
        // looper is idled before the list is read again.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fb_issue_category_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Found again and laid out again so the rows of the new level have holders.
        list = (RecyclerView) categories.findViewById(R.id.fb_issue_category_rv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Tapping a sub-category ends the pick and leaves the chosen path as the screen's result.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fb_issue_category_rl).performClick();
        // Handed back by hand under the request code the form keys its category result on.
        fill.onActivityResult(FillFeedbackActivity.REQUEST_CATEGORY, Activity.RESULT_OK, shadowOf(categories).getResultIntent());
        // The chosen path shows as its names joined with "-".
        assertEquals("题库-解析不清", ((TextView) fill.findViewById(R.id.clfb_fill_category_tv)).getText().toString());

        // The picture is copied to a temp file so the upload reads a real PNG from a path the test
        // owns.
        File picture = File.createTempFile("feedback", ".png");
        // REPLACE_EXISTING is needed because createTempFile has already made the file.
        Files.copy(new File("stubs/server/data/placeholder.png").toPath(), picture.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // 102 is the request code PhotoAdapter gives the multi-photo picker
        fill.onActivityResult(102, Activity.RESULT_OK, new Intent().putStringArrayListExtra("tag_imgs_normal_list",
                new ArrayList<>(Collections.singletonList(picture.getPath()))));
        ((EditText) fill.findViewById(R.id.clfb_fill_content_et)).setText("第12题的解析看不懂");
        fill.findViewById(R.id.clfb_fill_submit_btn).performClick();
        // The fill screen finishing is taken as the sign that the submit went through.
        Await.until("submit", fill::isFinishing);

        // A new records screen, so my feedback is loaded fresh from the server.
        FeedbackRecordsActivity records = Robolectric.buildActivity(FeedbackRecordsActivity.class).setup().get();
        final RecyclerView shown = (RecyclerView) records.findViewById(R.id.clfb_records_rv);
        // Waits for at least three rows before reading the first one.
        Await.until("my feedback", () -> shown.getAdapter().getItemCount() >= 3);
        shown.measure(0, 0);
        shown.layout(0, 0, 480, 4000);
        // Row 0 must be the feedback just sent, with the typed text and the chosen path.
        View first = shown.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第12题的解析看不懂", ((TextView) first.findViewById(R.id.fb_record_content_tv)).getText().toString());
        assertEquals("题库-解析不清", ((TextView) first.findViewById(R.id.fb_record_category_tv)).getText().toString());
        // The picture list is shown and holds exactly the one uploaded picture.
        RecyclerView images = (RecyclerView) first.findViewById(R.id.fb_record_imgs_rv);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(1, images.getAdapter().getItemCount());
    }
}
