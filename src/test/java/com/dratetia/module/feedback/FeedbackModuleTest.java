/*
 * Checks the feedback module's own rules with StubServer stopped. The scheme entry opens the right
 * screens, and the fill form refuses to submit without a category or content. The category screen
 * walks into sub-categories and returns the chosen path, also across a rotation. Photo picking
 * keeps to its limits, and records render from a page handed in directly. Screens are built from
 * the intent read off the shared caller or from one the test makes, and results are fed back
 * through onActivityResult by hand.
 */
package com.dratetia.module.feedback;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratetia.module.feedback.courier.FeedbackCourierServer;
import com.dratetia.module.feedback.model.FeedbackRecordModel;
import com.dratetia.module.feedback.model.FeedbackTypeModel;
import com.dratetia.support.cldata.CLData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import stubserver.StubServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 反馈模块：从模块入口打开各页面，填写、选分类、选图片、看记录
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackModuleTest {

    /**
     * Used to build intents for screens the tests open directly instead of through the module
     * entry.
     */
    private Application app;
    /** 模块入口由页面调用，测试用一个空页面作为调用方 */
    private Activity caller;

    /**
     * Runs before each test, so a screen's state comes only from what that test hands it, and each
     * test gets a fresh caller with nothing started yet.
     */
    @Before
    public void setUp() {
        // the module's own rules, with no answer from a server (FeedbackJobTest runs against it)
        StubServer.get().stop();
        app = RuntimeEnvironment.getApplication();
        CLData.init(app);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the next intent rather than peeking at it, so each call uses up one start; with
     * nothing started it gives null.
     */
    private Intent nextStarted() {
        return shadowOf(caller).getNextStartedActivity();
    }

    @Test
    public void schemeOpensHomepageAndRecords() {
        FeedbackCourierServer server = new FeedbackCourierServer();
        // The homepage path is accepted with true and opens FeedbackActivity.
        assertTrue(server.handleScheme(caller, Uri.parse("autopaiwz://feedback/homepage")));
        Intent home = nextStarted();
        assertEquals(FeedbackActivity.class.getName(), home.getComponent().getClassName());

        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, home).setup().get();
        TextView fill = (TextView) activity.findViewById(R.id.clfb_feedback_fill_btn);
        assertEquals("我要反馈", fill.getText().toString());
        fill.performClick();
        assertEquals(FillFeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertTrue(server.handleScheme(caller, Uri.parse("autopaiwz://feedback/history")));
        assertEquals(FeedbackRecordsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // An unknown feedback path and another module's host are both refused with false.
        assertFalse(server.handleScheme(caller, Uri.parse("autopaiwz://feedback/other")));
        assertFalse(server.handleScheme(caller, Uri.parse("autopaiwz://baojia/homepage")));
    }

    /**
     * Opens the fill form the way a caller would, with a phone number and optional prefilled
     * content, which may be null.
     */
    private FillFeedbackActivity openFillForm(String content) {
        new FeedbackCourierServer().enterFillFeedbackActivity(caller, "13800000000", content, null);
        return Robolectric.buildActivity(FillFeedbackActivity.class, nextStarted()).setup().get();
    }

    /**
     * With no subs the children list is null rather than empty; for example, category("2", "其它")
     * is a leaf.
     */
    private static FeedbackTypeModel category(String id, String name, FeedbackTypeModel... subs) {
        return new FeedbackTypeModel(id, name, subs.length == 0 ? null : new ArrayList<>(Arrays.asList(subs)));
    }

    @Test
    public void fillFormNeedsCategoryAndContent() {
        FillFeedbackActivity activity = openFillForm("题目加载不出来");
        EditText content = (EditText) activity.findViewById(R.id.clfb_fill_content_et);
        EditText contact = (EditText) activity.findViewById(R.id.clfb_fill_contact_et);
        // The content and number given to the entry show up prefilled.
        assertEquals("题目加载不出来", content.getText().toString());
        assertEquals("13800000000", contact.getText().toString());

        activity.findViewById(R.id.clfb_fill_category_rl).performClick();
        // With no server answer the categories have not loaded, so tapping the category row only
        // toasts.
        assertEquals("分类加载中，请稍后再试", ShadowToast.getTextOfLatestToast());
        View submit = activity.findViewById(R.id.clfb_fill_submit_btn);
        submit.performClick();
        // The category is checked first: content is already filled, yet the toast asks for a
        // category.
        assertEquals("请选择问题分类", ShadowToast.getTextOfLatestToast());

        // the category screen hands back the chosen path, shown joined with "-"
        Intent data = new Intent();
        // The path runs from the top category down, here 题库 then 题目错误.
        data.putParcelableArrayListExtra(FeedbackIssueCategoriesActivity.EXTRA_CATEGORY_PATH,
                new ArrayList<>(Arrays.asList(category("1", "题库"), category("11", "题目错误"))));
        activity.onActivityResult(FillFeedbackActivity.REQUEST_CATEGORY, Activity.RESULT_OK, data);
        assertEquals("题库-题目错误", ((TextView) activity.findViewById(R.id.clfb_fill_category_tv)).getText().toString());

        // Content of only spaces counts as empty.
        content.setText("   ");
        submit.performClick();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the button enabled, so the user can try again.
        assertTrue(submit.isEnabled());

        content.setText("题目答案有误");
        submit.performClick();
        // the form passed: the button waits for the upload and submit
        assertFalse(submit.isEnabled());
    }

    @Test
    public void categoryScreenOpensSubCategoriesAndReturnsPath() {
        // Two top-level categories: 题库 with two sub-categories, and 其它 as a leaf.
        ArrayList<FeedbackTypeModel> categories = new ArrayList<>(Arrays.asList(
                category("1", "题库", category("11", "题目错误"), category("12", "解析不清")),
                category("2", "其它")));
        Intent intent = new Intent(app, FeedbackIssueCategoriesActivity.class);
        // The screen reads its whole tree from this extra, so no server is needed.
        intent.putParcelableArrayListExtra(FeedbackIssueCategoriesActivity.EXTRA_CATEGORIES, categories);
        FeedbackIssueCategoriesActivity activity = Robolectric.buildActivity(FeedbackIssueCategoriesActivity.class, intent)
                .setup().get();

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.fb_issue_category_rv);
        // Only the two top-level rows show at first.
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fb_issue_category_rl).performClick();
        // Tapping 题库 shows its sub-categories as a posted change, so the main looper is idled
        // before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Found again and laid out again so the rows of the new level have view holders.
        list = (RecyclerView) activity.findViewById(R.id.fb_issue_category_rv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Still two rows, now 题目错误 and 解析不清.
        assertEquals(2, list.getAdapter().getItemCount());
        TextView name = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fb_issue_category_name);
        assertEquals("解析不清", name.getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fb_issue_category_rl).performClick();

        // Tapping a leaf finishes the screen at once.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        // The path holds one entry per chosen level, top first: 1, then 12.
        ArrayList<FeedbackTypeModel> path = result.getParcelableArrayListExtra(FeedbackIssueCategoriesActivity.EXTRA_CATEGORY_PATH);
        assertEquals(2, path.size());
        assertEquals("1", path.get(0).getId());
        assertEquals("12", path.get(1).getId());
    }

    @Test
    public void subCategoryPathSurvivesRotation() {
        ArrayList<FeedbackTypeModel> categories = new ArrayList<>(Arrays.asList(
                category("1", "题库", category("11", "题目错误"), category("12", "解析不清")),
                category("2", "其它")));
        Intent intent = new Intent(app, FeedbackIssueCategoriesActivity.class);
        intent.putParcelableArrayListExtra(FeedbackIssueCategoriesActivity.EXTRA_CATEGORIES, categories);
        // The controller is kept so the same activity can be recreated, as on a rotation.
        ActivityController<FeedbackIssueCategoriesActivity> controller =
                Robolectric.buildActivity(FeedbackIssueCategoriesActivity.class, intent).setup();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.fb_issue_category_rv);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fb_issue_category_rl).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // the device turns while the sub-categories of 题库 are shown
        FeedbackIssueCategoriesActivity activity = controller.recreate().get();
        // Lets anything the recreated screen posts run before the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = (RecyclerView) activity.findViewById(R.id.fb_issue_category_rv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The path can only end 1, 12 if both the shown level and the path so far were kept
        // through the recreate.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fb_issue_category_rl).performClick();

        ArrayList<FeedbackTypeModel> path = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(FeedbackIssueCategoriesActivity.EXTRA_CATEGORY_PATH);
        assertEquals(2, path.size());
        assertEquals("1", path.get(0).getId());
        assertEquals("12", path.get(1).getId());
    }

    @Test
    public void photoSelectionKeepsToTheLimit() {
        Intent intent = new Intent(app, FeedbackPhotoViewSelect.class);
        // Three photos offered, with a limit of 2.
        intent.putStringArrayListExtra("tag_list_url", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")));
        intent.putExtra("mutil_photo_limit_size", 2);
        FeedbackPhotoViewSelect activity = Robolectric.buildActivity(FeedbackPhotoViewSelect.class, intent).setup().get();
        android.widget.GridView grid = (android.widget.GridView) activity.findViewById(R.id.gridview);
        // All three are clicked, so the third goes past the limit.
        for (int i = 0; i < 3; i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            grid.performItemClick(row, i, i);
        }
        // The third click is refused with a toast, and the counter stays at 2.
        assertEquals("最多选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) activity.findViewById(R.id.photo_text)).getText().toString());

        activity.findViewById(R.id.complete_btn).performClick();
        ArrayList<String> chosen = shadowOf(activity).getResultIntent().getStringArrayListExtra("tag_imgs_normal_list");
        // Only the first two come back, in the order they were clicked.
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), chosen);
    }

    @Test
    public void pickedPhotosAreCutToFourSlots() {
        FillFeedbackActivity activity = openFillForm(null);
        RecyclerView photos = (RecyclerView) activity.findViewById(R.id.clfb_fill_photos_rv);
        Intent data = new Intent();
        // Five picked paths, one more than the form takes.
        data.putStringArrayListExtra("tag_imgs_normal_list",
                new ArrayList<>(Arrays.asList("/1.jpg", "/2.jpg", "/3.jpg", "/4.jpg", "/5.jpg")));
        // 102 is the request code PhotoAdapter gives the multi-photo picker
        activity.onActivityResult(102, Activity.RESULT_OK, data);
        com.dratetia.module.feedback.adapter.PhotoAdapter adapter =
                (com.dratetia.module.feedback.adapter.PhotoAdapter) photos.getAdapter();
        // Only the first four are kept, in order: slot 3 holds /4.jpg and /5.jpg is dropped.
        assertEquals(4, adapter.getPhotoCount());
        assertEquals("/4.jpg", adapter.getImageUrl(3));
    }

    @Test
    public void recordsArePagedAndShown() {
        FeedbackRecordsActivity activity = Robolectric.buildActivity(FeedbackRecordsActivity.class).setup().get();
        // A type 1 feedback with a category and sub-category, then a type 2 reply by 客服 with no
        // category.
        List<FeedbackRecordModel> page = new Gson().fromJson(
                "[{\"type\":1,\"carNumber\":\"沪A12345\",\"categoryDesc\":\"题库\",\"subCategoryDesc\":\"题目错误\","
                        + "\"content\":\"第3题答案不对\",\"cTime\":\"1500000000\"},"
                        + "{\"type\":2,\"userName\":\"客服\",\"content\":\"已修正\",\"cTime\":\"1500000600\"}]",
                new TypeToken<List<FeedbackRecordModel>>() {
                }.getType());
        // Handed in directly, as a finished load would hand it over.
        activity.onPageLoaded(page);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.clfb_records_rv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第3题答案不对", ((TextView) first.findViewById(R.id.fb_record_content_tv)).getText().toString());
        // Category and sub-category show joined with "-".
        assertEquals("题库-题目错误", ((TextView) first.findViewById(R.id.fb_record_category_tv)).getText().toString());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("客服", ((TextView) second.findViewById(R.id.fb_record_car_no_tv)).getText().toString());
        // The type 2 row shows its userName in the car number field and hides the category row.
        assertEquals(View.GONE, second.findViewById(R.id.fb_record_category_tv).getVisibility());
    }
}
