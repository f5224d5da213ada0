/*
 * Checks the welfare home page and the models it renders. Sections parsed from JSON are passed to
 * MainListFragment.showSections, and the rows are read back from the main RecyclerView; one test
 * follows a button's link into the container activity. Other tests cover Gson round trips of
 * sections, a share-order view with no pictures, and a home list request that fails after its
 * activity is destroyed.
 */
package com.dratetia.libraries.clwelfare.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.courier.WelfareCourierServer;
import com.dratetia.libraries.clwelfare.model.MainResponse;
import com.dratetia.libraries.clwelfare.model.SharePage;
import com.dratetia.libraries.clwelfare.model.WelfareSection;
import com.dratetia.libraries.clwelfare.ui.goods.TryoutDetailFragment;
import com.dratetia.libraries.clwelfare.ui.viewmodule.ShareOrderView;
import com.dratetia.support.cldata.CLData;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.Await;
import stubserver.Resp;
import stubserver.Route;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 福利首页按接口的分区显示按钮和播报，按钮打开它的链接
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareHomeTest {

    @Test
    public void homeShowsSectionsAndButtonsOpenTheirLinks() {
        // CLData is initialised before the module is opened.
        CLData.init(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/main/open"));
        ClWelfareActivity activity = Robolectric.buildActivity(ClWelfareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        MainListFragment fragment = (MainListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.clwelfare_main_view);

        // Three sections: type 1 buttons, type 3 broadcast text, and an unknown type 99.
        MainResponse response = new Gson().fromJson("{\"code\":0,\"data\":["
                + "{\"type\":\"1\",\"data\":[{\"name\":\"试用中心\",\"cmd\":\"autopaiwz://ownerservice/trialcenter\"}]},"
                + "{\"type\":\"3\",\"data\":[{\"text\":\"车友领到了洗车券\",\"text_color\":\"#333333\"}]},"
                + "{\"type\":\"99\",\"data\":[]}]}", MainResponse.class);
        fragment.showSections(response.data);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.clwelfare_main_list);
        // the section of unknown type is left out
        assertEquals(2, list.getAdapter().getItemCount());
        // measure(0, 0) passes UNSPECIFIED specs. The layout at 1080x1920 then gives the list
        // bounds, so holders exist for findViewHolderForAdapterPosition.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View buttons = list.findViewHolderForAdapterPosition(0).itemView;
        TextView name = (TextView) buttons.findViewById(R.id.clwelfare_menu_button_name);
        assertEquals("试用中心", name.getText().toString());
        // Once sections are shown, the loading view must be gone.
        assertEquals(View.GONE, activity.findViewById(R.id.clwelfare_main_loading_view).getVisibility());

        ((View) name.getParent()).performClick();
        // Clicking the button's parent opens its cmd link, here the trial center, which the
        // container shows as TryoutDetailFragment.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        ClwelfareContainerActivity container = Robolectric.buildActivity(ClwelfareContainerActivity.class, opened).setup().get();
        assertTrue(container.getSupportFragmentManager().findFragmentById(R.id.clwelfare_main_container) instanceof TryoutDetailFragment);
    }

    @Test
    public void sectionKeepsItsColumnCountWrittenAndReadBack() {
        Gson gson = new Gson();
        WelfareSection section = gson.fromJson("{\"type\":\"1\",\"column_count\":4,\"data\":[]}", WelfareSection.class);
        // column_count must survive writing to JSON and reading back: 4 in, 4 out.
        assertEquals(4, gson.fromJson(gson.toJson(section), WelfareSection.class).column_count);
    }

    @Test
    public void sectionWithANullTitleIsRead() {
        // An explicit null sub_title must not stop the section's items from parsing.
        MainResponse response = new Gson().fromJson("{\"code\":0,\"data\":[{\"type\":\"3\",\"sub_title\":null,"
                + "\"data\":[{\"text\":\"车友领到了洗车券\"}]}]}", MainResponse.class);
        assertEquals(1, response.data.get(0).data.size());
    }

    @Test
    public void tryoutRowDescribesItsRightItemWithItsSubtitle() {
        CLData.init(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/main/open"));
        ClWelfareActivity activity = Robolectric.buildActivity(ClWelfareActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((MainListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.clwelfare_main_view)).showSections(
                new Gson().fromJson("{\"code\":0,\"data\":[{\"type\":\"4\",\"data\":["
                + "{\"title\":\"行车记录仪 免费试用\",\"subtitle\":\"限量5份\",\"picture\":\"http://img.studyapp.example/try/first_400_300.jpg\"},"
                + "{\"title\":\"汽车香薰 免费试用\",\"subtitle\":\"限量20份\",\"picture\":\"http://img.studyapp.example/try/second_400_300.jpg\"}]}]}",
                MainResponse.class).data);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.clwelfare_main_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // The type 4 section holds two items, and the row at position 0 is expected to show the
        // second item's subtitle, "限量20份".
        TextView describe = (TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.clwelfare_commodity_tryout_long_describe);
        assertEquals("限量20份", describe.getText().toString());
    }

    @Test
    public void homeLeftBeforeItsListFailsDoesNotCrash() {
        CLData.init(RuntimeEnvironment.getApplication());
        // The home list route is saved so it can be restored in the finally block.
        Route home = StubServer.get().routed("welfare/alllist");
        final Semaphore answer = new Semaphore(0);
        final AtomicInteger answered = new AtomicInteger();
        // Holds the list reply until the activity is destroyed, then fails it with 500.
        StubServer.get().route("welfare/alllist", r -> {
            answer.tryAcquire(20, TimeUnit.SECONDS);
            answered.incrementAndGet();
            return new Resp(500, "text/plain", new byte[0]);
        });
        try {
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            new WelfareCourierServer().handleScheme(caller, Uri.parse("autopaiwz://ownerservice/main/open"));
            ActivityController<ClWelfareActivity> controller = Robolectric.buildActivity(ClWelfareActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup();
            // The tip view is captured before teardown so it can be read after destroy.
            final TextView tip = (TextView) controller.get().findViewById(R.id.clwelfare_main_loading_view)
                    .findViewById(R.id.clwelfare_loading_view_tip_text);
            controller.pause().stop().destroy();
            answer.release();
            // The late failure must not crash. The test expects one served reply and the retry tip
            // set on the captured view.
            Await.until("the list failed", () -> answered.get() == 1 && "网络不给力,点击重试".contentEquals(tip.getText()));
        } finally {
            // Frees a handler that is still waiting if the test failed before its own release.
            answer.release();
            StubServer.get().route("welfare/alllist", home);
        }
    }

    @Test
    public void shareOrderWithNoPicturesIsListed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareOrderView view = new ShareOrderView(activity);
        // An empty show_img string and an empty img array make a topic with no pictures, and its
        // slogan must still be shown.
        view.setData(new Gson().fromJson("{\"code\":1,\"data\":{\"topic\":[{\"tid\":\"7\","
                + "\"short_slogan\":\"支架很稳\",\"show_img\":\"\",\"img\":[]}]}}", SharePage.class));
        TextView content = (TextView) view.findViewById(R.id.clwelfare_share_order_item_content);
        assertEquals("支架很稳", content.getText().toString());
    }
}
