package cn.branonex.drivingtest.hangtmp;

import android.content.Intent;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HangTmpTest {
    @Test
    public void testingTabWithHintSeen() {
        PrefsProvider.getAppPrefs().setPullUpHintShown(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SlidingMainActivity.class)
                .putExtra("destination_tab", 3);
        Robolectric.buildActivity(SlidingMainActivity.class, intent).setup();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
