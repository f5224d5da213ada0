package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.AppHelpActivity;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.download.DownloadService;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.exam.ExamAndScoreActivity;
import cn.branonex.drivingtest.ui.sprinttest.SprintTestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens whose layouts once crashed or showed nothing open, show their controls with a size
 * and a word, and are drawn to target/screens/ for a look.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LayoutScreensTest {

    @Test
    public void screensOpenWithTheirControlsShown() throws Exception {
        // the 我的 tab's meteors animate without end: frames come only as the test's clock moves
        ShadowChoreographer.setPaused(true);
        PrefsProvider.getAppPrefs().putString("prefs_city_id", "1");
        PrefsProvider.getAppPrefs().saveCarType(1);

        Activity guide = open(AppHelpActivity.class, new Intent().putExtra(AppHelpActivity.EXTRA_TYPE, AppHelpActivity.TYPE_DEFAULT), "guide");
        assertNotNull(guide.findViewById(R.id.guide_main_start));

        Activity testing = open(SlidingMainActivity.class, new Intent(), "tab_testing");
        assertShown(testing, R.id.subject14_order_practice);

        Activity my = open(SlidingMainActivity.class, new Intent().putExtra("destination_tab", "destination_my"), "tab_my");
        View setting = my.findViewById(R.id.fragment_home_setting);
        assertTrue(setting.getHeight() > 0);
        assertShown(my, R.id.bd_school);

        Activity baojia = open(SlidingMainActivity.class, new Intent().putExtra("destination_tab", "destination_car"), "tab_baojia");
        assertNotNull(baojia.findViewById(R.id.drawer_layout));

        Activity statistics = open(StatictisActivity.class, new Intent(), "statistics");
        assertShown(statistics, R.id.statistic_clear);

        Activity rank = open(ExamAndScoreActivity.class, new Intent().putExtra(ExamAndScoreActivity.EXTRA_TAB, 1), "exam_rank");
        assertShown(rank, R.id.btnLogin);

        Activity sprint = open(SprintTestActivity.class, new Intent(), "sprint");
        assertShown(sprint, R.id.ll_share);

        Activity voice = open(SubjectVoiceActivity.class, new Intent().putExtra(SubjectVoiceActivity.EXTRA_TAB, 1), "voice");
        assertTrue(voice.findViewById(R.id.subject_voice_grid).getHeight() > 0);

        // the downloads screen binds the app's own download service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
                Robolectric.setupService(DownloadService.class).onBind(null));
        Activity downloads = open(Subject23VideoDownloadActivity.class, new Intent(), "video_downloads");
        assertTrue(downloads.findViewById(android.R.id.list).getHeight() > 0);
    }

    /** A view the user must read or tap: on screen with a size, with a word where it is text. */
    private static void assertShown(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        if (view instanceof TextView) {
            assertTrue(((TextView) view).getText().length() > 0);
        }
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent, String name) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        View decor = activity.getWindow().getDecorView();
        int width = decor.getResources().getDisplayMetrics().widthPixels;
        int height = decor.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return activity;
    }
}
