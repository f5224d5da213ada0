/*
 * Each test builds the tips view in code, calls its show and hide methods in a set order, and
 * reads child views by id. Some of the state changes are posted rather than made at once, so the
 * main looper is drained before the checks that depend on them.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.drivingtest.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tips that list screens show while loading: a failed load replaces the spinner with its
 * message, a network error with the state picture, and hiding removes the tips (their message at once).
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingDataTipsViewTest {

    @Test
    public void failedLoadShowsItsMessageThenHides() {
        LoadingDataTipsView tips = new LoadingDataTipsView(RuntimeEnvironment.getApplication());
        // The view is attached to a running activity so that isShown can report true; a view with
        // no attached parent chain never counts as shown.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(tips);
        tips.showLoading();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.loading_view).getVisibility());
        // While loading, neither the alert picture nor the state picture may be on screen.
        assertFalse(tips.findViewById(R.id.alert_img).isShown() || tips.findViewById(R.id.state_gif).isShown());

        tips.showError("获取数据失败");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tips.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.alert_layout).getVisibility());
        assertEquals("获取数据失败", ((TextView) tips.findViewById(R.id.alert_content)).getText().toString());

        // Right after hide the message is already off screen, while the tips themselves turn GONE
        // only after the looper runs.
        tips.hide(); // the message goes with the tips at once
        assertFalse(tips.findViewById(R.id.alert_content).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void networkErrorShowsTheStatePictureInsteadOfTheMessage() {
        LoadingDataTipsView tips = new LoadingDataTipsView(RuntimeEnvironment.getApplication());
        // A plain error comes first, so the network error must also clear the message block that
        // the plain error left.
        tips.showError("获取数据失败");

        tips.showNetError();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.alert_layout).getVisibility());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.state_gif).getVisibility());
    }

    @Test
    public void networkErrorAfterAnEmptyListTellsOfTheNetworkAndAMessageThenHidesThePicture() {
        LoadingDataTipsView tips = new LoadingDataTipsView(RuntimeEnvironment.getApplication());
        // Starting from the empty state checks that the network error rewrites the state picture's
        // caption rather than keeping the one from the empty state.
        tips.showEmpty();
        shadowOf(Looper.getMainLooper()).idle();

        tips.showNetError();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup picture = (ViewGroup) tips.findViewById(R.id.state_gif);
        // The caption is the second child of the state picture.
        assertEquals("网络不给力，请稍后再试", ((TextView) picture.getChildAt(1)).getText().toString());

        // A later plain error must hide the picture again, not just show the message beside it.
        tips.showError("获取数据失败");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.alert_layout).getVisibility());
        assertEquals(View.GONE, picture.getVisibility());
    }
}
