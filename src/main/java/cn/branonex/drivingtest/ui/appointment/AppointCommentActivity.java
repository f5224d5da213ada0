/*
 * Lets the user rate and comment on a finished coaching appointment passed in the intent. The
 * comment box and submit button stay hidden until a star rating is chosen, and the rating also
 * sets the hint text. submitComment sends the rating and text, and on success it updates the
 * appointment in place, opens its detail screen, broadcasts the change and closes. The red-packet
 * callbacks and the red-packet-paid broadcast each close the screen as well.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.appointment.Redpack;
import cn.branonex.drivingtest.model.wrap.CommentResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.dialog.RedPacketDialogFragment;

import com.android.volley.VolleyError;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

public class AppointCommentActivity extends BaseActivity implements RedPacketHost {

    private static final String EXTRA_COACH = "extra_coach";

    /**
     * The appointment is put into the intent as a Parcelable and read back in onCreate.
     */
    public static void start(Context context, Appointment appointment) {
        Intent intent = new Intent(context, AppointCommentActivity.class);
        intent.putExtra(EXTRA_COACH, appointment);
        context.startActivity(intent);
    }

    Appointment appointment;
    @Bind(R.id.appoint_comment_avatar)
    ImageView avatar;
    @Bind(R.id.appoint_comment_name)
    TextView name;
    @Bind(R.id.appoint_comment_time)
    TextView time;
    @Bind(R.id.appoint_comment_rating)
    RatingBar ratingBar;
    @Bind(R.id.appoint_comment_input)
    EditText input;
    @Bind(R.id.appoint_comment_submit)
    Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_comment);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("评价教练");

        appointment = getIntent().getParcelableExtra(EXTRA_COACH);
        // Without an appointment there is nothing to rate, so the screen closes before any view is
        // filled in.
        if (appointment == null) {
            finish();
            return;
        }
        ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, appointment.getCoachAvatar()),
                avatar, true, true, null);
        name.setText(appointment.getCoachName());
        // Shows the start date, then the start and end clock times, using the same timestamp
        // formatter for all three.
        time.setText(String.format("时间：%s  %s-%s",
                TimeUtils.formatTimestamp(appointment.getStartTime(), "yyyy-MM-dd"),
                TimeUtils.formatTimestamp(appointment.getStartTime(), "HH:mm"),
                TimeUtils.formatTimestamp(appointment.getEndTime(), "HH:mm")));
        // Hidden until a rating is chosen, so the input cannot be sent before a star value exists.
        input.setVisibility(View.INVISIBLE);
        submit.setVisibility(View.INVISIBLE);
        ratingBar.setIsIndicator(false);
        // A step of 1 keeps ratings whole, so the int cast in submitComment loses nothing.
        ratingBar.setStepSize(1);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (input.getVisibility() != View.VISIBLE) {
                    input.setVisibility(View.VISIBLE);
                }
                if (submit.getVisibility() != View.VISIBLE) {
                    submit.setVisibility(View.VISIBLE);
                }
                submit.setEnabled(true);
                // The hint follows the rating: 5 stars gives very_satisfied, 4 gives satisfied,
                // and every other value gives general.
                if (rating == 5) {
                    input.setHint(R.string.very_satisfied);
                } else if (rating == 4) {
                    input.setHint(R.string.satisfied);
                } else {
                    input.setHint(R.string.general);
                }
            }
        });
    }

    @OnClick(R.id.appoint_comment_submit)
    void submitComment() {
        int rate = (int) ratingBar.getRating();
        String comment = input.getText().toString().trim();
        // An empty comment falls back to the hint chosen by the rating; for example, 5 stars with
        // no text sends the very_satisfied text.
        if (TextUtils.isEmpty(comment)) {
            comment = input.getHint().toString().trim();
        }
        ObjectRequest<CommentResponse> request = ApiRequests.setComment(appointment.getId(), rate, comment, true, new ResponseListener<CommentResponse>() {
            @Override
            public void onResponse(CommentResponse commentResponse) {
                handleResponse(commentResponse);
            }

            public void handleResponse(CommentResponse commentResponse) {
                dismissLoadingDialog();
                // A code of 1 counts as success; a null response or any other code shows the
                // server message or a generic failure toast.
                if (commentResponse != null && commentResponse.getCode() == 1) {
                    // Updates the appointment passed in to match the commented state, including
                    // its red packet, so the detail screen and broadcast receivers see it without
                    // reloading.
                    appointment.setStatus(6);
                    Comment comment1 = commentResponse.getData();
                    Redpack redpack = comment1.getRedpack();
                    appointment.setHasComment(1);
                    appointment.setComment(comment1);
                    appointment.setStatus(6);
                    appointment.setStatusName("已完成");
                    appointment.setHasRedpack(comment1.getHasRedpack());
                    appointment.setRedpack(redpack);
                    appointment.setShowRedPacket(true);
                    AppointmentDetailActivity.start(AppointCommentActivity.this, appointment, false);
                    // Local broadcast carrying the updated appointment, so other screens listening
                    // for this action can refresh their copy.
                    Intent intent = new Intent("cn.branonex.drivingtest.ACTION_APPOINT_COMMENT");
                    intent.putExtra("appointment", appointment);
                    sendLocalBroadcast(intent);
                    finish();
                } else {
                    ToastUtils.show(commentResponse == null ? "操作失败" : commentResponse.getMsg());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showNetworkError();
                dismissLoadingDialog();
            }
        });
        // The loading dialog is shown before the request is queued, and both response paths
        // dismiss it.
        showLoadingDialog();
        ApiRequests.addToRequestQueue(request, getReqPrefix() + " setComment");
    }

    /**
     * Dismissed when the red packet is cancelled or paid, and checked for null and visibility
     * first.
     */
    RedPacketDialogFragment loadingDialog;

    /**
     * Every red-packet outcome ends this screen.
     */
    @Override
    public void onPaySuccess(Redpack redPack) {
        finish();
    }

    @Override
    public void onPayFailed(Redpack redPack) {
        finish();
    }

    @Override
    public void onPayCancelled(Redpack redPack) {
        // Dismisses the dialog with state loss allowed, so the call still works if the activity
        // state has already been saved.
        if (loadingDialog != null && loadingDialog.isVisible()) {
            loadingDialog.dismissAllowingStateLoss();
        }
        finish();
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("cn.branonex.drivingtest.ACTION_REDPACK_PAYED");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        super.doReceive(intent);
        if (intent != null && "cn.branonex.drivingtest.ACTION_REDPACK_PAYED".equals(intent.getAction())) {
            if (loadingDialog != null && loadingDialog.isVisible()) {
                loadingDialog.dismissAllowingStateLoss();
            }
            finish();
        }
    }
}
