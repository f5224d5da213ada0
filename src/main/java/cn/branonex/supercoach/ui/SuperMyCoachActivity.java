/*
 * Shows the coach the signed-in user is bound to. onCreate sets up the views, hides the content
 * and calls load, which asks for the coach by the user's phone. Only an answer that holds a coach
 * with base info shows the card, and only then is the practice schedule requested, so the schedule
 * never loads before the coach. The coach field that show sets gates every click. The schedule
 * fragment gets that coach's cid and the subject from the launching intent.
 */
package cn.branonex.supercoach.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.DateCarInfo;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.OrderTrainingFragment;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;
import cn.branonex.supercoach.jsonbean.SuperMyCoachInfo;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

/**
 * 我的教练: the coach the user is bound to, loaded by the user's phone, with the coach's card,
 * comments and phone, and the coach's practice schedule (OrderTrainingFragment) to book from.
 */
public class SuperMyCoachActivity extends BaseActivity implements View.OnClickListener {

    LoadingDataTipsView tipsView;
    View contentView;
    ImageView avatar;
    TextView nameText;
    TextView schoolText;
    RatingBar ratingBar;
    TextView examText;
    /**
     * Null until a valid answer arrives. While it is null, onClick ignores every tap and
     * loadSchedule passes null for the cid.
     */
    SuperCoachInfo coach;
    TextView submitButton;
    OrderTrainingFragment trainingFragment;
    /** the subject the schedule is booked for when the caller names none (科目二) */
    static final int COURSE_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.super_activity_my_coach);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("我的教练");
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        contentView = findViewById(R.id.content_view);
        avatar = (ImageView) findViewById(R.id.my_coach_avatar);
        nameText = (TextView) findViewById(R.id.my_coach_name);
        schoolText = (TextView) findViewById(R.id.my_coach_school);
        ratingBar = (RatingBar) findViewById(R.id.my_coach_rating);
        examText = (TextView) findViewById(R.id.my_coach_exam);
        findViewById(R.id.my_coach_card).setOnClickListener(this);
        findViewById(R.id.my_coach_comment).setOnClickListener(this);
        findViewById(R.id.my_coach_call).setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.my_coach_submit);
        submitButton.setOnClickListener(this);
        // Turned off before the fragment exists, so the button can't be pressed before any
        // schedule is shown.
        setSubmitEnable(false);
        trainingFragment = new OrderTrainingFragment();
        // commitNow attaches the fragment at once, so it exists before any schedule answer calls
        // showSchedule on it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.my_coach_training_container, trainingFragment).commitNow();
        // Hidden until show runs; meanwhile the tips view covers loading, errors, no login and no
        // bound coach.
        contentView.setVisibility(View.GONE);
        load();
    }

    /**
     * The booking button follows the schedule page shown (OrderTrainingFragment tells it).
     */
    public void setSubmitEnable(boolean enable) {
        submitButton.setEnabled(enable);
    }

    void loadSchedule() {
        ApiRequests.addToRequestQueue(ApiRequests.getDatecarinfo(new ResponseListener<DataResponse2<DateCarInfo>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }

            @Override
            public void onResponse(DataResponse2<DateCarInfo> response) {
                // A failed or empty schedule answer leaves the fragment as it was; the coach card
                // is already on screen by then.
                if (!isActivityDead() && response != null && response.getData() != null) {
                    // The subject is the intent's "subject" extra, or COURSE_TYPE (2) when the
                    // caller set none. For example, an intent with subject 3 books for 3, and one
                    // without the extra books for 2.
                    trainingFragment.showSchedule(response.getData(), getIntent().getIntExtra("subject", COURSE_TYPE), coach == null ? null : coach.cid);
                }
            }
        }), getReqPrefix() + "date car info");
    }

    void load() {
        UserInfo userInfo = PrefsProvider.getUserPrefs().getUserInfo();
        // Without a login or a stored user there is no phone to ask with, so no request is sent.
        if (!PrefsProvider.getUserPrefs().isLogin() || userInfo == null) {
            tipsView.showText("请先登录");
            return;
        }
        tipsView.showLoading();
        ApiRequests.addToRequestQueue(ApiRequests.superMyCoach(userInfo.getPhone(), new ResponseListener<DataResponse2<SuperMyCoachInfo>>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                if (!isActivityDead()) {
                    tipsView.showNetworkError();
                }
            }

            @Override
            public void onResponse(DataResponse2<SuperMyCoachInfo> response) {
                if (isActivityDead()) {
                    return;
                }
                // A code other than 1, or any missing level down to baseinfo, counts as no bound
                // coach rather than as an error. Only a failed request shows the network error.
                if (response == null || response.getCode() != 1 || response.getData() == null
                        || response.getData().coach == null || response.getData().coach.baseinfo == null) {
                    tipsView.showText("还没有绑定教练");
                    return;
                }
                show(response.getData().coach);
                loadSchedule();
            }
        }), getReqPrefix() + "my coach");
    }

    /**
     * The bound coach is stored before the views are filled; clicks and the schedule request read
     * that field later.
     */
    void show(SuperMyCoachInfo.SuperMycoach data) {
        coach = data.baseinfo;
        tipsView.hideAll();
        contentView.setVisibility(View.VISIBLE);
        ImageLoaderHelper.displayImage(coach.avatar, avatar);
        nameText.setText(coach.name);
        schoolText.setText(coach.schoolname);
        ratingBar.setRating(coach.stars);
        examText.setText(data.exam);
        // The exam line hides when its text is null or empty, so no blank row is left.
        examText.setVisibility(data.exam == null || data.exam.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps before the coach loads, or when none is bound, do nothing.
        if (coach == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.my_coach_card:
                SuperVisitingCardActivity.enter(this, coach.getMobile(), coach);
                break;
            case R.id.my_coach_comment: {
                Intent intent = new Intent(this, SuperCommentCoachActivity.class);
                intent.putExtra("SuperCoachInfo", coach);
                startActivity(intent);
                break;
            }
            case R.id.my_coach_call:
                // The call uses getRealmobile, while the card page above gets getMobile; the two
                // are separate values.
                PhoneUtils.dial(this, coach.getRealmobile());
                break;
            case R.id.my_coach_submit:
                // Submit is handed to the fragment as refreshCurrentPage; this activity sends no
                // booking request of its own.
                trainingFragment.refreshCurrentPage();
                break;
        }
    }
}
