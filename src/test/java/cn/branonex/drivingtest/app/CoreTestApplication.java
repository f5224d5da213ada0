package cn.branonex.drivingtest.app;

import cn.branonex.drivingtest.cache.QuestionCache;

import com.android.volley.extend.VolleyClient;
import com.dratetia.support.cldata.CLData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * The application of the core tests: CustomApplication.getInstance() answers (prefs and the data
 * layer reach their context through it) and the request and image clients are set up, but none of
 * the SDKs or start-up jobs run; the question bank asset can be copied where DrivingTestDbHelper
 * attaches it.
 */
public class CoreTestApplication extends CustomApplication {

    @Override
    public void onCreate() {
        try {
            Field instance = CustomApplication.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, this);
            freshDatabase();
            Field vip = Class.forName("cn.branonex.drivingtest.vip.VipExamManager").getDeclaredField("instance");
            vip.setAccessible(true);
            vip.set(null, null);        // and reads its own membership
            QuestionCache.getInstance().clear(); // and loads its own questions, none answered by an earlier test
            VolleyClient.getInstance().init(this);
            CLData.init(this);
            if (!ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** DrivingTestDbHelper is a singleton: each test (each install) opens its own database. */
    public static void freshDatabase() throws ReflectiveOperationException {
        Field helper = Class.forName("cn.branonex.drivingtest.database.DrivingTestDbHelper").getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    public void copyQuestionBank() throws IOException {
        copyQuestionDatabase();
    }
}
