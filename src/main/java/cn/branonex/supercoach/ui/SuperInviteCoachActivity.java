/*
 * Lets a signed-in user invite a coach by entering the coach's mobile number and name and the
 * user's own name, then posts them to the server. The static enter methods start it, and one of
 * them prefills the mobile field from an extra. submitData checks the inputs, shows the loading
 * tips view while the request runs, and on success opens SlidingMainActivity. The keyboard is
 * hidden on success and whenever the activity finishes, and responses are ignored once it is
 * finishing.
 */
package cn.branonex.supercoach.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

/**
 * 关注教练
 */
public class SuperInviteCoachActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in onCreate through ButterKnife.bind, which has to happen before submitData uses it.
     */
    @Bind(R.id.tips_view)
    LoadingDataTipsView tips_view;
    /**
     * 选中的学校
     */
    public static final String INTENT_SEL_SCHOOL = "selSchool";

    private static final String PHONE = "phone";

    private EditText mNameView;
    private EditText mMobileView;
    private TextView mSubmitView;
    private School currentSchool;


    public static void enter(Context context) {
        context.startActivity(new Intent(context, SuperInviteCoachActivity.class));
    }

    /**
     * The phone goes under PHONE, which initView copies into the mobile field when it is
     * non-empty; FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance in the task.
     */
    public static void enter(Context context, String phone) {
        Intent intent = new Intent(context, SuperInviteCoachActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PHONE, phone);
        context.startActivity(intent);
    }

    private EditText mMyName;
    private final static int REQUESTCODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_coach);
        ButterKnife.bind(this);
        Analytics.trackEvent(CustomApplication.getAppContext(), "666_invite_coach", "邀请教练入驻");
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("关注教练");
        initView();
    }

    public void initView() {
        mMyName = (EditText) findViewById(R.id.activity_invite_my_name);
        mNameView = (EditText) findViewById(R.id.activity_invite_coach_name);
        mMobileView = (EditText) findViewById(R.id.activity_invite_coach_mobile);
        mSubmitView = (TextView) findViewById(R.id.activity_invite_coach_submit);
        mSubmitView.setOnClickListener(this);

        String phone = getIntent().getStringExtra(PHONE);
        if (!TextUtils.isEmpty(phone)) {
            mMobileView.setText(phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_invite_coach_submit:
                submitData();
                break;
        }

    }

    @Override
    public void finish() {
        // Hides the soft keyboard from the window before finishing so it does not stay open over
        // the next screen.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        super.finish();
    }

    private void submitData() {

        String name = mNameView.getText().toString();
        String myName = mMyName.getText().toString();
        String mobile = mMobileView.getText().toString();
        // The mobile number is checked first, only for a minimum length of 11 characters and not
        // for its digits; failing it returns before any name is checked.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 11) {
            ToastUtils.showToast(this, "请输入正确的手机号", 0);
            return;
        }
        // Each name check shows one toast and stops; for example, a coach name of 7 characters
        // fails the length limit before TextHelper.isValidChineseName is reached.
        if (name.isEmpty()) {
            ToastUtils.showToast(this, "请输入教练的真实姓名", 0);
        } else if (name.length() < 1 || name.length() > 6 || !TextHelper.isValidChineseName(name)) {
            ToastUtils.showToast(this, "请输入教练的真实姓名", 0);
        } else if (myName.isEmpty()) {
            ToastUtils.showToast(this, "请输入您的真实姓名", 0);
        } else if (myName.length() < 2 || myName.length() > 6 || !TextHelper.isValidChineseName(myName)) {
            ToastUtils.showToast(this, "请输入您的真实姓名", 0);
        } else {
            Analytics.trackEvent(CustomApplication.getAppContext(), "666_invite_coach", "邀请教练提交");
            // The loading state shows before the request is queued; a response hides it, while the
            // error path swaps it for a network error state.
            tips_view.setVisibility(android.view.View.VISIBLE);
            tips_view.showLoading();
            ApiRequests.addToRequestQueue(ApiRequests.superInviteCoach(getUserPref().getUserId(), mobile, name, myName, new ResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    // Stops a late response from touching views or starting an activity after the
                    // user has left this screen.
                    if (!isFinishing()) {
                        tips_view.hideAll();
                        if (response != null) {
                            if (response.getCode() == 1) {
                                Analytics.trackEvent(CustomApplication.getAppContext(), "666_invite_coach", "邀请成功");
                                ToastUtils.createCustomToast("教练暂未完善主页，正在努力邀请中");
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                }
                                // On success the main screen is opened; this activity is not
                                // finished here.
                                Intent it = new Intent(SuperInviteCoachActivity.this, SlidingMainActivity.class);
                                startActivity(it);
                            } else {
                                ToastUtils.createCustomToast(response.getMsg());
                            }
                        } else {
                            // A null response leaves the tips view visible with a text message,
                            // unlike a code other than 1, which only shows a toast.
                            tips_view.showText("获取数据失败");
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!isFinishing()) {
                        ToastUtils.showNetworkError();
                        tips_view.showNetworkError();
                    }
                }
            }), getReqPrefix() + "superinvitecoach");
        }
    }
}
