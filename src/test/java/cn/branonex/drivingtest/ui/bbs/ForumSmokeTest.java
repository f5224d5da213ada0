package cn.branonex.drivingtest.ui.bbs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.os.Bundle;

import cn.branonex.drivingtest.ui.bbs.forum.ForumSendTopicActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.SendTopicDialogActivity;
import cn.branonex.drivingtest.ui.bbs.message.MessageActivity;
import cn.branonex.drivingtest.ui.bbs.user.ChattingActivity;
import cn.branonex.drivingtest.ui.fragment.InfoVideoFragment;
import cn.branonex.drivingtest.ui.fragment.InformationListFragment;
import cn.branonex.drivingtest.ui.message.CLMessageCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = cn.branonex.drivingtest.app.CustomApplication.class, instrumentedPackages = {"com.umeng", "com.alibaba.sdk"}, shadows = ShadowPushAgent.class)
public class ForumSmokeTest {
    private void start(Class<? extends android.app.Activity> c, Intent i) {
        if (i == null) i = new Intent(RuntimeEnvironment.getApplication(), c);
        i.setClass(RuntimeEnvironment.getApplication(), c);
        Robolectric.buildActivity(c, i).setup();
        ShadowLooper.idleMainLooper();
    }
    @Test public void single() { Intent i = new Intent(); i.putExtra(ForumSingleActivity.TAG_TIEZI_ID, "1"); start(ForumSingleActivity.class, i); }
    @Test public void send() { start(ForumSendTopicActivity.class, null); }
    @Test public void reply() { start(SendTopicDialogActivity.class, null); }
    @Test public void center() { start(CLMessageCenterActivity.class, null); }
    @Test public void messages() { start(MessageActivity.class, null); }
    @Test public void chat() { start(ChattingActivity.class, null); }
    @Test public void info() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, InformationListFragment.newInstance(0)).commitNow();
        ShadowLooper.idleMainLooper();
    }
    @Test public void video() {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, InfoVideoFragment.newInstance(0)).commitNow();
        ShadowLooper.idleMainLooper();
    }
}
