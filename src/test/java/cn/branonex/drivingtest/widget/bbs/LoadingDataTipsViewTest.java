package cn.branonex.drivingtest.widget.bbs;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.branonex.drivingtest.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tips that list screens show while loading: a failed load replaces the spinner with its
 * message, a network error with the state picture, and hiding removes the tips.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingDataTipsViewTest {

    @Test
    public void failedLoadShowsItsMessageThenHides() {
        LoadingDataTipsView tips = new LoadingDataTipsView(RuntimeEnvironment.getApplication());
        tips.showLoading();
        assertEquals(View.VISIBLE, tips.findViewById(R.id.loading_view).getVisibility());

        tips.showError("获取数据失败");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tips.findViewById(R.id.loading_view).getVisibility());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.alert_layout).getVisibility());
        assertEquals("获取数据失败", ((TextView) tips.findViewById(R.id.alert_content)).getText().toString());

        tips.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void networkErrorShowsTheStatePictureInsteadOfTheMessage() {
        LoadingDataTipsView tips = new LoadingDataTipsView(RuntimeEnvironment.getApplication());
        tips.showError("获取数据失败");

        tips.showNetError();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.GONE, tips.findViewById(R.id.alert_layout).getVisibility());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.state_gif).getVisibility());
    }
}
