package cn.branonex.drivingtest.widget.business;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.ui.LayoutScreensTest;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.question.PracticeJobsTest;
import stubserver.Await;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the stand-in server: the used-car and car-loan block fetches its index (new cars are the
 * best sellers, loans the loan products) on the 我的 tab, the loans' title and subtitle head their block, and a
 * section's 更多, scrolled to at phone size, opens its page in the web view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class)
public class BusinessIndexJobTest {

    private static String texts(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 4000, 2000);
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void indexFromServerAndLoanPageInWebView() {
        StubServer.get();
        ShadowChoreographer.setPaused(true);    // the 我的 tab's meteors animate without end: frames come as the clock moves
        Activity activity = Robolectric.buildActivity(SlidingMainActivity.class, new Intent().putExtra("destination_tab", "destination_my")).setup().get();
        final BusinessBigGroup group = (BusinessBigGroup) activity.findViewById(R.id.businessBigGroup);
        Await.untilWithFrames("business index", () -> group.getVisibility() == View.VISIBLE);
        String shown = texts(group);
        assertTrue(shown, shown.contains("卡罗拉") && shown.contains("低首付轻松贷") && shown.contains("2017款 宝来 1.6L"));

        // the loans' 更多, down the 我的 page
        View more = group.findViewById(R.id.car_loan_layout).findViewById(R.id.more_layout);
        final BaseBusinessViewGroup loans = (BaseBusinessViewGroup) group.findViewById(R.id.car_loan_layout);
        loans.mListView.requestLayout();    // texts() laid it out at the block's top
        group.requestLayout();
        PracticeJobsTest.awaitDrawn(activity, "the block laid out", () -> !group.isLayoutRequested());
        // the loans' title and subtitle head the block, above its list
        loans.requestRectangleOnScreen(new Rect(0, 0, loans.getWidth(), loans.titleContainer.getHeight()), true);
        PracticeJobsTest.awaitDrawn(activity, "the loans' title", () -> LayoutScreensTest.onScreen(loans.titleView));
        assertEquals("汽车贷款", loans.titleView.getText().toString());
        assertTrue(LayoutScreensTest.onScreen(loans.detailView));
        int[] title = new int[2];
        int[] list = new int[2];
        loans.titleView.getLocationOnScreen(title);
        loans.mListView.getLocationOnScreen(list);
        assertTrue("the title above the loans", title[1] + loans.titleView.getHeight() <= list[1]);
        PracticeJobsTest.tapScrolledTo(more);
        Intent started = shadowOf(activity).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        WebView view = (WebView) find(web.getWindow().getDecorView());
        assertEquals("http://promotion.carforum.example/loan/index.html", shadowOf(view).getLastLoadedUrl());
    }

    private static View find(View view) {
        if (view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
