/*
 * Shows a card with one subject's course status, fetched from the server. The card is hidden when
 * the user is logged out, no subject is set, appointment mode is off or the request fails.
 * setSubject, refresh and the matching local broadcasts all call getExamPlan, which queues the
 * request; handleCourseStatus then fills in the title, message and action button and shows the
 * card. The last status is kept, so a click opens the transcript screen for STATUS_REPORT and the
 * appointment screen for any other status. The broadcast receiver is registered in onFinishInflate
 * and removed in onDetachedFromWindow.
 */
package cn.branonex.drivingtest.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.appointment.LearnProgress.CourseStatus;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.appointment.SubjectAppointFragmentActivity;
import cn.branonex.drivingtest.ui.appointment.TranscriptsActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LogUtils2;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

public class ExamProgressView extends LinearLayout implements View.OnClickListener {
    /**
     * Compared with CourseStatus.getStatus(); any other value gets the default appointment label
     * and click target.
     */
    public final static int STATUS_VIEW = 0x0f;
    public final static int STATUS_REPORT = 0x10;

    private View rootView;
    private TextView titleView;
    private TextView titleTagView;
    private TextView textView;
    private TextView submitView;
    private SubjectLevel subject;
    /**
     * Kept so onClick can start activities.
     */
    private Context context;
    /**
     * Taken from the application context, so one manager serves the whole app.
     */
    protected LocalBroadcastManager broadcastManager;

    public ExamProgressView(Context context) {
        this(context, null);
    }

    public ExamProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Calls getExamPlan right away; with subject still null this only hides the view.
        this.initViews(context);
    }

    /**
     * Last status received. It is 0 until a response arrives, and onClick treats 0 like any status
     * other than STATUS_REPORT.
     */
    private int status;

    private void initViews(Context context) {
        LogUtils2.debug("test_" + this.getClass().getSimpleName(), "init");
        // With no context nothing is inflated and the child view fields stay null.
        if (context == null) {
            return;
        }
        this.context = context;
        broadcastManager = LocalBroadcastManager.getInstance(CustomApplication.getAppContext());
        LayoutInflater.from(context).inflate(R.layout.layout_exam_progress, this, true);
        titleView = (TextView) findViewById(R.id.layout_exam_progress_title);
        titleTagView = (TextView) findViewById(R.id.layout_exam_progress_title_tag);
        textView = (TextView) findViewById(R.id.layout_exam_progress_text);
        submitView = (TextView) findViewById(R.id.layout_exam_progress_submit);
        rootView = findViewById(R.id.layout_exam_progress_root);

        submitView.setOnClickListener(this);
        rootView.setOnClickListener(this);
        // Hidden until a response shows it.
        setVisibility(View.GONE);
        getExamPlan();
    }

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the four actions registered in onFinishInflate triggers a full refetch.
            if (intent != null && ExamProgressView.this.getContext() != null
                    && this != null
                    && ("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED"
                    .equals(intent.getAction())
                    || "cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED"
                    .equals(intent.getAction())
                    || "cn.branonex.drivingtest.ACTION_EXAM_PROGRESS_REFRESH"
                    .equals(intent.getAction()) || "cn.branonex.drivingtest.ACTION_EXAM_UPLOADED_SUCCESS"
                    .equals(intent.getAction()))
                    ) {
                LogUtils2.log("ACTION_APPOINT_STATUS_CHANGED received");
                refresh();
            }
        }
    };

    public SubjectLevel getSubject() {
        return subject;
    }

    public void setSubject(SubjectLevel subject) {
        // Compared by identity, so setting the same subject again does not refetch; refresh forces
        // one.
        if (this.subject != subject) {
            this.subject = subject;
            getExamPlan();
        }
    }

    public void setSubjectValue(int subject) {
        // Converts the int through SubjectLevel.fromValue, then applies the same change check.
        setSubject(SubjectLevel.fromValue(subject));
    }

    void getExamPlan() {
        // Checked in order, first login and subject and then appointment mode; each failure hides
        // the view without sending a request.
        if (!PrefsProvider.getUserPrefs().isLogin() || subject == null) {
            LogUtils2.debug("test_" + this.getClass().getSimpleName(), "getExamPlan need login");
            setVisibility(View.GONE);
            return;
        }
        if (!CustomApplication.getInstance().isAppointmentMode()) {
            setVisibility(View.GONE);
            return;
        }
        LogUtils2.debug("test_" + this.getClass().getSimpleName(), "getExamPlan");
        int coachId = PrefsProvider.getAppointPrefs().getCoachId();
        String cityCode = PrefsProvider.getAppointPrefs().getCityCode();
        // Sends the subject value, saved city code and coach id; the reply arrives later, so the
        // handler checks its state again.
        ApiRequests.addToRequestQueue(ApiRequests.checkCourseStatus(
                this.subject.value(), cityCode, coachId, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<DataResponse2<CourseStatus>>() {

                    @Override
                    public void onResponse(DataResponse2<CourseStatus> response) {
                        handleCourseStatus(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any request error hides the card.
                        setVisibility(View.GONE);
                    }
                }), "check_CourseStatus");
    }


    private void handleCourseStatus(DataResponse2<CourseStatus> response) {
        LogUtils2.debug("test_" + this.getClass().getSimpleName(), "initViews response= " + response);
        // Checked again because the mode can change while the request is in flight.
        if (!CustomApplication.getInstance().isAppointmentMode()) {
            setVisibility(View.GONE);
            return;
        }
        // A null response, null data or null context returns without touching visibility, so the
        // view keeps its current state.
        if(response == null || response.getData() == null || getContext() == null){
            return;
        }
        CourseStatus courseStatus = response.getData();
        titleTagView.setVisibility(View.GONE);
        status = courseStatus.getStatus();
        // Sets the button label and selected flag together; the flag is true only for
        // STATUS_REPORT.
        switch (courseStatus.getStatus()) {
            case STATUS_VIEW:
                submitView.setSelected(false);
                submitView.setText("查看");
                break;

            case STATUS_REPORT:
                submitView.setText("成绩单");
                submitView.setSelected(true);
                break;

            default:
                submitView.setSelected(false);
                submitView.setText("预约");
                break;
        }
        submitView.postInvalidate();
        titleView.setText(courseStatus.getTitle());
        titleView.postInvalidate();
        textView.setText(courseStatus.getMsg());
        textView.postInvalidate();

        LogUtils2.debug("test_" + this.getClass().getSimpleName(), "initViews VISIBLE");
        setVisibility(View.VISIBLE);
        this.postInvalidate();
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).postInvalidate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_exam_progress_submit:
            case R.id.layout_exam_progress_root:
                // The button and the whole card both lead here. subject is set at this point,
                // because the card is shown only after a request that needed one, and setting it
                // to null hides the card again.
                if (status == STATUS_REPORT) {
                    TranscriptsActivity.start(context, subject.value());
                } else {
                    SubjectAppointFragmentActivity.start(context, subject.value());
                    // The analytics event id depends on the subject: Subject_2 gets one id and
                    // every other subject the other.
                    Analytics.trackEvent(CustomApplication.getInstance(), subject == SubjectLevel.Subject_2 ? "660_course2_theory" : "660_course3_theory", "预约考试");
                }
                break;

            default:
                break;
        }
    }

    public void refresh() {
        getExamPlan();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The framework calls onFinishInflate only for views inflated from XML, so a view built in
        // code does not register the receiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_EXAM_UPLOADED_SUCCESS");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_EXAM_PROGRESS_REFRESH");
        broadcastManager.registerReceiver(statusReceiver, intentFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration made in onFinishInflate.
        broadcastManager.unregisterReceiver(statusReceiver);
    }

}
