package cn.branonex.baojia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import cn.branonex.baojia.courier.BaojiaCourierServer;

import com.dratetia.support.cldata.CLData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
    @Test
    public void openAll() throws Exception {
        CLData.init(RuntimeEnvironment.getApplication());
        String[] links = {"autopaiwz://baojia/calculator", "autopaiwz://baojia/ranksale", "autopaiwz://baojia/depreciate/5",
                "autopaiwz://baojia/garage", "autopaiwz://baojia/selector", "autopaiwz://baojia/praise/main?serialID=9",
                "autopaiwz://baojia/praise/post?serialID=9", "autopaiwz://baojia/features?tagIndex=2", "autopaiwz://baojia/carcompare/list",
                "autopaiwz://main/baojia", "autopaiwz://clchexingku/car/series/77", "autopaiwz://clchexingku/car/depreciate/77",
                "autopaiwz://clchexingku/car/style/88", "autopaiwz://clchexingku/parameter/series/77", "autopaiwz://clchexingku/loan/88",
                "autopaiwz://clchexingku/enquiry/price/88", "autopaiwz://clchexingku/enquiry/price/88?flag=2"};
        for (String link : links) {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            new BaojiaCourierServer().handleScheme(from, Uri.parse(link));
            Intent intent = shadowOf(from).getNextStartedActivity();
            try {
                Class cls = Class.forName(intent.getComponent().getClassName());
                Activity a = (Activity) Robolectric.buildActivity(cls, intent).setup().get();
                for (int i = 0; i < 20; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
                System.out.println("SMOKE OK " + link + " -> " + cls.getSimpleName() + " finishing=" + a.isFinishing());
            } catch (Throwable t) {
                System.out.println("SMOKE FAIL " + link + " : " + t);
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                System.out.println("   root: " + c);
                for (StackTraceElement e : c.getStackTrace()) { if (e.getClassName().startsWith("cn.branonex")) { System.out.println("   at " + e); } }
            }
        }
    }
}
