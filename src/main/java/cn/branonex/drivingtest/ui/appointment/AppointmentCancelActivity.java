/*
 * Cancels one appointment passed in through the start intent. The user picks a reason row, may add
 * text for the "other" row, and taps submit to send the cancel request. onItemClick keeps
 * selectedReason and the rows' selected states in step, and submit reads them to build the reason
 * string. On a success code the Appointment object is marked cancelled locally and sent in a local
 * broadcast with the status-changed action, which AppointmentListActivity listens for and answers
 * with a reload. The screen then closes.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

public class AppointmentCancelActivity extends BaseActivity {

    /**
     * Key for the Parcelable Appointment extra written by start and read back in onCreate.
     */
    private static final String EXTRA_APPOINTMENT = "extra_appointment";

    public static void start(Context context, Appointment appointment) {
        Intent intent = new Intent(context, AppointmentCancelActivity.class);
        intent.putExtra(EXTRA_APPOINTMENT, appointment);
        context.startActivity(intent);
    }

    @Bind(R.id.appoint_cancel_1)
    TextView reason1;
    @Bind(R.id.appoint_cancel_2)
    TextView reason2;
    @Bind(R.id.appoint_cancel_other)
    TextView reasonOther;
    @Bind(R.id.appoint_cancel_addition)
    EditText editText;
    @Bind(R.id.appoint_cancel_submit)
    Button submit;

    /**
     * Null until a reason row is tapped, then one of reason1, reason2 or reasonOther; submit
     * refuses to send while it is null.
     */
    TextView selectedReason;
    Appointment appointment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appoint_cancel);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("取消预约");

        appointment = getIntent().getParcelableExtra(EXTRA_APPOINTMENT);
        // Without an appointment the screen closes at once, before any request can be built.
        if (appointment == null) {
            finish();
            return;
        }
        // The second reason row is only offered when the course type is 1, so it cannot be
        // selected for other appointments.
        reason2.setVisibility(appointment.getCourseType() == 1? View.VISIBLE: View.GONE);
    }

    @OnClick(R.id.appoint_cancel_submit)
    void submit() {
        if (appointment == null) {
            return;
        }

        if (selectedReason == null) {
            ToastUtils.createCustomToast("请填写取消原因");
            return;
        }

        String reason = selectedReason.getText().toString();

        // Only the "other" row needs extra text. For it, the trimmed text is required and appended
        // after a comma, e.g. row text "X" with typed "  late " gives "X, late". Text typed while
        // another row is selected is ignored.
        if (selectedReason == reasonOther) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                ToastUtils.createCustomToast("请填写取消原因");
                return;
            }
            reason += ", " + editText.getText().toString().trim();
        }

        ObjectRequest cancelAppointReq = ApiRequests.cancelAppointment(appointment.getId(), reason, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                handleCancelResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showNetworkError();
                dismissLoadingDialog();
            }

            public void handleCancelResponse(BaseResponse response) {
                dismissLoadingDialog();
                // Only code 1 counts as success. Any other code shows the server's message, and a
                // null response shows a generic failure toast.
                if (response != null && response.getCode() == 1) {
                    ToastUtils.createCustomToast("取消成功");

                    // cancel time is stored in seconds
                    appointment.setCancelTime(System.currentTimeMillis() / 1000);
                    appointment.setStatus(1);
                    appointment.setStatusName("已取消");

                    // This action string must match the one
                    // AppointmentListActivity.registerReceiver adds to its filter.
                    Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED");
                    intent.putExtra("appointment", appointment);
                    sendLocalBroadcast(intent);
                    finish();
                } else {
                    ToastUtils.createCustomToast(response == null? "操作失败": response.getMsg());
                }
            }
        });

        // The dialog is shown before queueing, and both the success and error paths dismiss it.
        showLoadingDialog();
        ApiRequests.addToRequestQueue(cancelAppointReq, getReqPrefix() + " cancelAppointment");
    }

    @OnClick(R.id.appoint_cancel_return)
    void onReturn() {
        finish();
    }

    @OnClick({R.id.appoint_cancel_other, R.id.appoint_cancel_1, R.id.appoint_cancel_2})
    void onItemClick(TextView tv) {
        // Exactly the tapped row is marked selected. Tapping the same row again keeps it selected.
        reasonOther.setSelected(tv == reasonOther);
        reason1.setSelected(tv == reason1);
        reason2.setSelected(tv == reason2);

        selectedReason = tv;
    }
}
