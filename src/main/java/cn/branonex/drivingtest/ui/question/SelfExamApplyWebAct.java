/*
 * Hosts a web fragment that opens a fixed external appointment site, under a toolbar with up
 * navigation. The screen starts in landscape and releases the orientation lock three seconds
 * later. A landscape tips view is hidden once a page finishes loading. Back first steps through
 * the web history and leaves the activity only when there is nothing to go back to.
 */
package cn.branonex.drivingtest.ui.question;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.WebFragment;

public class SelfExamApplyWebAct extends BaseActivity {

    WebFragment webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // start in landscape; the orientation is released again after 3 seconds below
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_self_exam_apply);

        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("立即预约");
        landscapeTipsView = findViewById(R.id.landscape_tips_view);
        // After recreation the fragment manager already holds the fragment, so it is reused and
        // not added again, which would stack a second copy in the container.
        WebFragment restored = (WebFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        webFragment = restored != null ? restored
                : WebFragment.newInstanceOpenNewPage("http://sh.122.gov.cn/", false);
        // Set on new and restored fragments alike, so the tips view is hidden in both cases.
        webFragment.setPageLoadListener(new WebFragment.PageLoadListener() {
            @Override
            public void onPageLoaded() {
                if (landscapeTipsView.getVisibility() == View.VISIBLE) {
                    landscapeTipsView.setVisibility(View.GONE);
                }
            }
        });

        if (restored == null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(R.id.container, webFragment);
            fragmentTransaction.commit();
        }

        final Handler handler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        };
        // 3000 ms after creation the request changes to unspecified, letting the sensor and user
        // settings decide the orientation again.
        handler.postDelayed(run, 3000L);
    }

    @Override
    public void onBackPressed() {
        if (webFragment == null || !webFragment.goBackIfPossible()) {
            super.onBackPressed();
        }
    }

    View landscapeTipsView;
}
