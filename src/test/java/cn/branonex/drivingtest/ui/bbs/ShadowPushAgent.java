package cn.branonex.drivingtest.ui.bbs;

import com.umeng.message.PushAgent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Umeng push 6.0.1 (served) calls com.umeng.commonsdk, which the build doesn't hold, from
 * onAppStart; every BaseActivity calls it in onCreate. The forum screen tests skip that call.
 * Robolectric must instrument com.umeng (its class files lack stack map frames, so the JVM rejects
 * them as served): tests name it in instrumentedPackages.
 */
@Implements(PushAgent.class)
public class ShadowPushAgent {

    @Implementation
    protected void onAppStart() {
    }
}
