/*
 * Shows one appointment fetched by its id: subject and course type, status, date and time span,
 * place and coach. Depending on the status and the can-operate flag, it also offers buttons to
 * cancel the appointment or rate the coach. onCreate reads the id and flag and hides the content;
 * onResume then loads the appointment each time the page comes back. show fills the views and
 * stores the appointment that the buttons pass on. The Appointment overload of start can add a red
 * packet, which onCreate shows once in a dialog, and the toolbar menu opens the share dialog.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.appointment.Redpack;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.wrap.AppointmentResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.dialog.RedPacketDialogFragment;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

/**
 * 预约详情: one appointment (a practice slot or an exam), loaded by its id, with cancelling and
 * rating the coach.
 */
public class AppointmentDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent keys. Only the Appointment overload of start sets the red packet extra.
     */
    static final String EXTRA_APPOINTMENT_ID = "appointment_id";
    static final String EXTRA_CAN_OPERATE = "can_operate";
    static final String EXTRA_REDPACK = "redpack";

    String appointmentId;
    /**
     * Defaults to true when the extra is missing.
     */
    boolean canOperate;
    /**
     * Null until the first successful reply. load uses it to tell a first load from a reload, and
     * onClick ignores taps while it is null.
     */
    Appointment appointment;

    LoadingDataTipsView tipsView;
    View contentView;
    TextView subjectText;
    TextView statusText;
    TextView timeText;
    TextView placeText;
    TextView coachText;
    TextView cancelButton;
    TextView commentButton;

    public static void start(Context context, String appointmentId, boolean canOperate) {
        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.putExtra(EXTRA_APPOINTMENT_ID, appointmentId);
        intent.putExtra(EXTRA_CAN_OPERATE, canOperate);
        // A context that is not an activity needs a new task to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Appointment appointment, boolean canOperate) {
        // Needs both the show flag and a red packet. Otherwise it falls back to the id-only start,
        // passing a null id when the appointment is null, which onCreate then finishes on.
        if (appointment != null && appointment.isShowRedPacket() && appointment.getRedpack() != null) {
            // 评价后：详情页弹出给教练的感谢费（红包）
            context.startActivity(new Intent(context, AppointmentDetailActivity.class).putExtra(EXTRA_APPOINTMENT_ID, appointment.getId())
                    .putExtra(EXTRA_CAN_OPERATE, canOperate).putExtra(EXTRA_REDPACK, appointment.getRedpack()));
            return;
        }
        start(context, appointment == null ? null : appointment.getId(), canOperate);
    }

    /**
     * enter and launch both just delegate to start.
     */
    public static void enter(Context context, String appointmentId, boolean canOperate) {
        start(context, appointmentId, canOperate);
    }

    public static void launch(Context context, String appointmentId, boolean canOperate) {
        start(context, appointmentId, canOperate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("预约详情");
        tipsView = (LoadingDataTipsView) findViewById(R.id.tips_view);
        contentView = findViewById(R.id.content_view);
        subjectText = (TextView) findViewById(R.id.appoint_detail_subject);
        statusText = (TextView) findViewById(R.id.appoint_detail_status);
        timeText = (TextView) findViewById(R.id.appoint_detail_time);
        placeText = (TextView) findViewById(R.id.appoint_detail_place);
        coachText = (TextView) findViewById(R.id.appoint_detail_coach);
        cancelButton = (TextView) findViewById(R.id.appoint_detail_cancel);
        commentButton = (TextView) findViewById(R.id.appoint_detail_comment);
        cancelButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);

        appointmentId = getIntent().getStringExtra(EXTRA_APPOINTMENT_ID);
        canOperate = getIntent().getBooleanExtra(EXTRA_CAN_OPERATE, true);
        // Without an id there is nothing to load, so the page closes.
        if (TextUtils.isEmpty(appointmentId)) {
            finish();
            return;
        }
        // Hidden until show fills it, so empty views never appear before the first reply.
        contentView.setVisibility(View.GONE);
        Redpack redpack = getIntent().getParcelableExtra(EXTRA_REDPACK);
        // savedInstanceState is null only on first creation, so the dialog is not added again
        // after a rotation, when the fragment manager restores it.
        if (redpack != null && savedInstanceState == null) {
            RedPacketDialogFragment.newInstance(redpack).show(getSupportFragmentManager(), "redpack");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on each return, since a cancel or a comment changes the appointment.
        if (!TextUtils.isEmpty(appointmentId)) {
            load();
        }
    }

    void load() {
        // The loading tip shows only on the first load. On a reload after a cancel or a comment,
        // the old content stays up until the new reply replaces it.
        if (appointment == null) {
            tipsView.showLoading();
        }
        ApiRequests.addToRequestQueue(ApiRequests.appointmentDetail(appointmentId, CachePolicy.NETWORK_ONLY,
                new ResponseListener<AppointmentResponse>() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        super.onErrorResponse(error);
                        // A failed reload keeps the content already shown; only a page that never
                        // loaded shows the network error.
                        if (!isActivityDead() && appointment == null) {
                            tipsView.showNetworkError();
                        }
                    }

                    @Override
                    public void onResponse(AppointmentResponse response) {
                        if (isActivityDead()) {
                            return;
                        }
                        // A reply without data shows the failure text in the tips view and leaves
                        // the stored appointment as it was.
                        if (response == null || response.getData() == null) {
                            tipsView.showText("获取预约详情失败");
                            return;
                        }
                        show(response.getData());
                    }
                }), getReqPrefix() + "appointment detail");
    }

    void show(Appointment data) {
        appointment = data;
        tipsView.hideAll();
        contentView.setVisibility(View.VISIBLE);
        // SubjectLevel turns the course number into a subject name, which is followed by the
        // course type text.
        subjectText.setText(SubjectLevel.fromValue(data.getCourse()).getName() + " " + data.getCourseTypeString());
        statusText.setText(data.getStatusName());
        // The date and the start time both come from the start timestamp, and the end time from
        // the end timestamp. For example, a 09:00 to 11:00 slot reads as its date, then
        // 09:00-11:00.
        timeText.setText(String.format("时间：%s %s-%s", TimeUtils.formatTimestamp(data.getStartTime(), "yyyy-MM-dd"),
                TimeUtils.formatTimestamp(data.getStartTime(), "HH:mm"), TimeUtils.formatTimestamp(data.getEndTime(), "HH:mm")));
        placeText.setText(String.format("地点：%s %s", data.getPlaceName() == null ? "" : data.getPlaceName(),
                data.getAddress() == null ? "" : data.getAddress()));
        if (!TextUtils.isEmpty(data.getCoachName())) {
            coachText.setText(String.format("教练：%s", data.getCoachName()));
            coachText.setVisibility(View.VISIBLE);
        } else {
            coachText.setVisibility(View.GONE);
        }
        // The appointment list greys out statuses 1 and 5 and reds out 4: those can't be
        // cancelled. As there, a practice (course type 1) in status 5 can be rated.
        boolean closed = data.getStatus() == 1 || data.getStatus() == 4 || data.getStatus() == 5;
        // Cancel needs the operate flag and any status other than 1, 4 and 5.
        cancelButton.setVisibility(canOperate && !closed ? View.VISIBLE : View.GONE);
        // Rating needs all four conditions at once: the operate flag, status 5, course type 1 and
        // hasComment 0.
        commentButton.setVisibility(canOperate && data.getStatus() == 5 && data.getCourseType() == 1
                && data.getHasComment() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (appointment == null) {
            return;
        }
        // Both screens get the whole appointment object, and their effect shows on return because
        // onResume reloads.
        switch (v.getId()) {
            case R.id.appoint_detail_cancel:
                AppointmentCancelActivity.start(this, appointment);
                break;
            case R.id.appoint_detail_comment:
                AppointCommentActivity.start(this, appointment);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detail_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            // The share content comes from ShareHelper alone and does not depend on the
            // appointment shown.
            getShareDelegate().showShareDialog(null, null, null, null, ShareHelper.buildAppointmentShare(), null, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
