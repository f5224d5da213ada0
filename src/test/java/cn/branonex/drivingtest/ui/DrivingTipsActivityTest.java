package cn.branonex.drivingtest.ui;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The driving tips list: a tip row opens its page in the web screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DrivingTipsActivityTest {

    @Test
    public void tipRowOpensItsPage() {
        DrivingTipsActivity tips = Robolectric.buildActivity(DrivingTipsActivity.class).setup().get();
        // the brake tip's row holds the fourth dot
        ((android.view.View) tips.four.getParent()).performClick();
        Intent page = shadowOf(tips).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("刹车技巧", page.getStringExtra("title"));
        assertEquals("http://picture.example/kaojiazhao/400/jiazhao/shiyongjiqiao/wanmei.html", page.getStringExtra("url"));
        assertEquals(page.getStringExtra("url"), page.getStringExtra("extral_share_url"));
    }
}
