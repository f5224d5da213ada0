/*
 * Shows the coach entry on a course screen. It shows a follow prompt when the user is logged out
 * or has no coach bound, and otherwise the bound coach's details with a test-arrangement notice.
 * setSubject chooses which of the two layouts is visible and refreshes the child views, so it must
 * be called again whenever login or coach-binding state may have changed. Both click handlers
 * first go through getData, which gates on login and on a stored user token. They start an
 * activity only when it returns false. The saved subject is forwarded to the my-coach screen and
 * picks the analytics tag for each click.
 */
package cn.branonex.drivingtest.widget.mycoach;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiConfig;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.supercoach.ui.SuperBindIndexCoachActivity;
import cn.branonex.supercoach.ui.SuperMyCoachActivity;
import cn.branonex.supercoach.ui.SuperScanResultActivity;

public class MyCoachView extends LinearLayout {

    /**
     * This is set only by setSubject. Until then it is 0, which trackClick maps to the course-one
     * tag.
     */
    private int subject;

    private LinearLayout unfollowLayout;
    private TextView followButton;
    private LinearLayout followedLayout;
    private MyCoachInformationInfoView infoView;
    private TestArrangeWarnView warnView;


    public MyCoachView(Context context) {
        super(context);
        initView(context);
    }

    public MyCoachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyCoachView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public MyCoachView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_mycoachview, this);

        unfollowLayout = (LinearLayout) findViewById(R.id.ll_unfollow);
        followButton = (TextView) findViewById(R.id.tvFollow);
        followedLayout = (LinearLayout) findViewById(R.id.ll_already_follow);
        // Both child views are declared in the inflated layout, so their own constructors have
        // already run by this point.
        infoView = (MyCoachInformationInfoView) findViewById(R.id.myCoachInfomationView);
        warnView = (TestArrangeWarnView) findViewById(R.id.testArrangeWarnView);

        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bind screen opens and the click is tracked only when getData returns false.
                // Otherwise nothing is opened or tracked.
                if (!getData()) {
                    Intent intent = new Intent(getContext(), SuperBindIndexCoachActivity.class);
                    getContext().startActivity(intent);
                    trackClick("关注教练");
                }
            }
        });

        followedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the follow button, this click is tracked even when openMyCoach opens
                // nothing.
                openMyCoach();
                trackClick("我的教练详情");
            }
        });
    }

    private void openMyCoach() {
        if (!this.getData()) {
            // Having a token is not enough: a coach binding must also be recorded in preferences.
            // Without one, the tap opens nothing.
            if (PrefsProvider.getL().hasCoachBound()) {
                // The stored bind status picks the target. Status 1 opens the my-coach screen with
                // the current subject. Status 2 and any other value, including the default 0, open
                // the scan-result screen with the saved coach phone.
                switch (PrefsProvider.getL().getInt("sc_bind_status", 0)) {
                    case 1: {
                        Intent intent = new Intent(getContext(), SuperMyCoachActivity.class);
                        intent.putExtra("subject", this.subject);
                        getContext().startActivity(intent);
                        Analytics.trackEvent(CustomApplication.getInstance(), "666_mine_coach", "我的教练详情");
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(getContext(), SuperScanResultActivity.class);
                        intent.putExtra("coachphone", PrefsProvider.getL().getString("sc_bind_coachphone", ""));
                        getContext().startActivity(intent);
                        Analytics.trackEvent(CustomApplication.getInstance(), "666_mine_coach", "等待审核");
                        break;
                    }
                    default: {
                        Intent intent = new Intent(getContext(), SuperScanResultActivity.class);
                        intent.putExtra("coachphone", PrefsProvider.getL().getString("sc_bind_coachphone", ""));
                        getContext().startActivity(intent);
                        Analytics.trackEvent(CustomApplication.getInstance(), "666_mine_coach", "等待审核");
                        break;
                    }
                }
            }
        }
    }

    // Returns true when the user is not logged in or the token is not yet available
    private boolean getData() {
        boolean flag = true;
        // When the login check returns false, the flag stays true, so callers do nothing more.
        if (LoginChecker.checkLoginOrRedirect(getContext())) {
            // A logged-in user without a token gets a retry toast. The pending request tagged
            // "customesuperbindcoach" is cancelled and the application is asked to refresh, so a
            // later tap may find the token.
            if (TextUtils.isEmpty(PrefsProvider.getL().getUserToken())) {
                ToastUtils.createCustomToast("请稍后再试");
                ApiConfig.getVolleyClient().cancelPendingRequests("customesuperbindcoach");
                CustomApplication.getInstance().refreshSuperCoach();
            } else {
                flag = false;
            }
        }
        return flag;
    }

    public void setSubject(int subject) {
        this.subject = subject;
        // Logged-out users always see the follow prompt, whatever binding is stored.
        if (!LoginChecker.isLoggedIn()) {
            followedLayout.setVisibility(GONE);
            unfollowLayout.setVisibility(VISIBLE);
        } else {
            if (PrefsProvider.getL().hasCoachBound()) {
                followedLayout.setVisibility(VISIBLE);
                unfollowLayout.setVisibility(GONE);

                // Both child views are refreshed only in the bound case, because the followed
                // layout is hidden otherwise.
                infoView.bindInfo();
                warnView.refreshText();
            } else {
                followedLayout.setVisibility(GONE);
                unfollowLayout.setVisibility(VISIBLE);
            }
        }

    }

    private void trackClick(String event) {
        String tag = "660_course1_theory";
        // Subjects 1 to 5 each map to their own tag; for example, 3 gives "660_course3_theory".
        // Any other value keeps the course-one default.
        if (subject == 1) {
            tag = "660_course1_theory";
        } else if (subject == 2) {
            tag = "660_course2_theory";
        } else if (subject == 3) {
            tag = "660_course3_theory";
        } else if (subject == 4) {
            tag = "660_course4_theory";
        } else if (subject == 5) {
            tag = "660_course5_theory";
        }
        Analytics.trackEvent(CustomApplication.getInstance(), tag, event);
    }
}
