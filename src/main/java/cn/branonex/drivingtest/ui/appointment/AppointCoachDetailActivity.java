/*
 * Shows a coach's avatar, name, stars, teaching years, student and comment counts and car straight
 * from the coach passed in the intent. It then asks the server for that coach's detail for the
 * given course and redraws the page with the reply. onCreate finishes at once when no coach was
 * passed. The comments and call taps use whichever coach object is current: the passed one, until
 * a detail reply replaces it.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.model.wrap.CoachResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 教练详情 (for booking): the coach passed in is shown at once and refreshed from the coach
 * detail request for the subject; the coach's comments and phone are one tap away.
 */
public class AppointCoachDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys read back in onCreate; the coach travels as a Parcelable and the course as an
     * int.
     */
    static final String EXTRA_COACH = "coach";
    static final String EXTRA_COURSE = "course";

    Coach coach;
    int course;

    LoadingDataTipsView tipsView;
    ImageView avatar;
    TextView nameText;
    RatingBar ratingBar;
    TextView infoText;
    TextView carText;

    public static void start(Context context, Coach coach, int course) {
        Intent intent = new Intent(context, AppointCoachDetailActivity.class);
        intent.putExtra(EXTRA_COACH, coach);
        intent.putExtra(EXTRA_COURSE, course);
        // A context that is not an activity, such as the application context, can only start an
        // activity in a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as start.
     */
    public static void launch(Context context, Coach coach, int course) {
        start(context, coach, course);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_coach_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("教练详情");
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        avatar = (ImageView) findViewById(R.id.appoint_coach_avatar);
        nameText = (TextView) findViewById(R.id.appoint_coach_name);
        ratingBar = (RatingBar) findViewById(R.id.appoint_coach_rating);
        infoText = (TextView) findViewById(R.id.appoint_coach_info);
        carText = (TextView) findViewById(R.id.appoint_coach_car);
        findViewById(R.id.appoint_coach_comments).setOnClickListener(this);
        findViewById(R.id.appoint_coach_call).setOnClickListener(this);

        coach = getIntent().getParcelableExtra(EXTRA_COACH);
        // The course defaults to 0 when the extra is missing, and is passed on to the detail
        // request unchanged.
        course = getIntent().getIntExtra(EXTRA_COURSE, 0);
        if (coach == null) {
            finish();
            return;
        }
        // Drawn before the request so the page is filled at once; load then replaces it with the
        // server's data.
        show(coach);
        load();
    }

    void load() {
        ApiRequests.addToRequestQueue(ApiRequests.coachDetail(course, coach.getCoachId(), CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<CoachResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure only the default error handling runs, and the coach from the
                        // intent stays on screen.
                        super.onErrorResponse(error);
                    }

                    @Override
                    public void onResponse(CoachResponse response) {
                        // The reply is dropped once the activity is dead or when it carries no
                        // coach, so a failed or empty reply never blanks the page.
                        if (!isActivityDead() && response != null && response.getData() != null) {
                            coach = response.getData();
                            show(coach);
                        }
                    }
                }), getReqPrefix() + "coach detail");
    }

    void show(Coach data) {
        tipsView.hideAll();
        ImageLoaderHelper.displayImage(data.getAvatar(), avatar);
        nameText.setText(data.getName());
        ratingBar.setRating(data.getStars());
        // A blank teaching age shows as 0. For example, a teaching age of "5", 120 students and 30
        // comments read 教龄5年 学员120人 评价30条.
        infoText.setText(String.format("教龄%s年  学员%d人  评价%d条", TextUtils.isEmpty(data.getTeachAge()) ? "0" : data.getTeachAge(),
                data.getStudentTotal(), data.getComments()));
        // A null brand or plate becomes an empty string, so the text never reads "null". A car
        // with only a plate shows a leading space.
        carText.setText(String.format("%s %s", data.getCarBrand() == null ? "" : data.getCarBrand(),
                data.getCarNumber() == null ? "" : data.getCarNumber()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appoint_coach_comments:
                CoachCommentListActivity.start(this, coach.getCoachId());
                break;
            case R.id.appoint_coach_call:
                PhoneUtils.dial(this, coach.getTel());
                break;
        }
    }
}
