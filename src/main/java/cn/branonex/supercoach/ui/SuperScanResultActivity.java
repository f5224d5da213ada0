/*
 * Shows the coach found from a scanned code, from a coach phone, or from a SuperCoachInfo passed
 * in the intent, and lets the user follow or unfollow that coach. initView reads the intent and
 * the stored bind status, then either shows the passed coach at once or calls updateData to fetch
 * one. From there, the bind button, cancel link and retry button lead through onClick to the bind
 * screen, the visiting card, the scanner or the unfollow dialog. The dialog reports back through
 * onPositiveButtonClicked, which runs unBind, and a broadcast announcing a completed bind closes
 * the screen.
 */
package cn.branonex.supercoach.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.ContinuousCaptureActivity;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.supercoach.jsonbean.BindCoachList;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

public class SuperScanResultActivity extends BaseActivity implements View.OnClickListener , ISimpleDialogListener {

	/**
	 * showCancelDialog and onPositiveButtonClicked share this request code, so the positive button
	 * is matched to the unfollow dialog.
	 */
	public static final int REQ_CANCEL = 1;

	public static final String COACHPHONE = "coachphone";

	private LoadingDataTipsView tips_view;

	private String coachPhone;

	private SuperCoachInfo mCoachInfo;

	private String mScanUrl;

	private TextView mCoachName;

	private TextView mSchoolName;

	private TextView mBindButton;

	private LinearLayout mInfoLayout;

	private RoundedImageView mHeadImage;

	private TextView mErrorView;

	private LinearLayout error_container;

	private TextView mRetryButton;

	private TextView cancel_bd;

	/**
	 * The bind status is read from user prefs in initView, with a default of 0. Status 1 shows the
	 * bound label and sends the bind button to the visiting card, and status 2 shows the waiting
	 * state.
	 */
	private int status = -1;

	public static final String COACHINFO = "coachinfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_result);
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("关注教练");
		initView();
	}

	@Override
	protected boolean registerReceiver(IntentFilter receiverFilter) {
		// Listening for this action lets a bind finished on another screen close this one through
		// doReceive.
		receiverFilter.addAction("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH");
		return true;
	}

	@Override
	protected void doReceive(Intent intent) {
		String action = intent.getAction();
		if ("cn.branonex.drivingtest.ACTION_SUPER_BIND_COACH".equalsIgnoreCase(action)){
			finish();
		}
	}

	public void initView() {
		mScanUrl = getIntent().getStringExtra("bindscanurl");
		coachPhone = getIntent().getStringExtra(COACHPHONE);
		mCoachInfo = (SuperCoachInfo) getIntent().getSerializableExtra(COACHINFO);
		mInfoLayout = (LinearLayout) findViewById(R.id.activity_scan_result_layout);
		error_container = (LinearLayout) findViewById(R.id.activity_scan_result_error_container);
		mHeadImage = (RoundedImageView) findViewById(R.id.activity_scan_result_image);
		mCoachName = (TextView) findViewById(R.id.activity_scan_result_name);
		mSchoolName = (TextView) findViewById(R.id.activity_scan_result_school);
		mBindButton = (TextView) findViewById(R.id.activity_scan_result_bind);
		mErrorView = (TextView) findViewById(R.id.activity_scan_result_error);
		mRetryButton = (TextView) findViewById(R.id.activity_scan_result_retry);
		cancel_bd = (TextView) findViewById(R.id.cancel_bd);
		tips_view = (LoadingDataTipsView) findViewById(R.id.tips_view);

		tips_view.hideAll();
		mInfoLayout.setVisibility(View.GONE);
		mBindButton.setVisibility(View.GONE);
		mErrorView.setText("正在获取教练信息...");
		mBindButton.setOnClickListener(this);
		mRetryButton.setOnClickListener(this);
		status = getUserPref().getInt("sc_bind_status", 0);

		// A coach passed in the intent is shown without any request, with the bind button disabled
		// as waiting for the coach to verify and the cancel link available.
		if (mCoachInfo != null) {
			mInfoLayout.setVisibility(View.VISIBLE);
			mBindButton.setVisibility(View.VISIBLE);

			mBindButton.setEnabled(false);
			mBindButton.setText("等待教练验证");
			cancel_bd.setVisibility(View.VISIBLE);
			cancel_bd.setOnClickListener(this);

			ImageLoaderHelper.displayImage3(mCoachInfo.avatar, mHeadImage, true, true, R.drawable.exam_avatar_default, null);
			mCoachName.setText(mCoachInfo.name);
			mSchoolName.setText(mCoachInfo.schoolname);
		} else {

			// Without a passed coach, a phone or status 2 shows the waiting state, and status 1
			// changes the label to bound while leaving the button enabled. In both cases the coach
			// itself is then fetched.
			if (!TextUtils.isEmpty(coachPhone) || status == 2) {
				mBindButton.setEnabled(false);
				mBindButton.setText("等待教练验证");
				cancel_bd.setVisibility(View.VISIBLE);
				cancel_bd.setOnClickListener(this);
			}

			if (status == 1) {
				mBindButton.setText("已绑定");
				cancel_bd.setVisibility(View.VISIBLE);
				cancel_bd.setOnClickListener(this);
			}

			updateData();

		}
	}

	/**
	 * Returns the text after the only '?' in the URL, or null when there is none or more than one.
	 * For example, "scan/coach?id=5" gives "id=5", while "scan/coach" and "a?b?c" both give null.
	 */
	private String getValidParams(String url) {
		if (!TextUtils.isEmpty(url)) {
			String[] array = url.split("[?]");
			if (array != null && array.length == 2) {
				return array[1];
			}
		}
		return null;
	}

	/**
	 * 获取教练信息接口
	 */
	private void updateData() {
		showLoadingDialog();
		String param = getValidParams(mScanUrl);
		// With neither a query part nor a phone there is nothing to look up, so the bad-code
		// message is shown. The loading dialog opened above is dismissed first on this path.
		if(TextUtils.isEmpty(param) && TextUtils.isEmpty(coachPhone)){
			dismissLoadingDialog();
			showFail();
		} else {
			// Both the query part and the phone are sent; either may be null here, but the check
			// above ensures they are not both empty.
			ApiRequests.addToRequestQueue(ApiRequests.superGetCocahInfoFromCode(getUserPref().getToken(), param, coachPhone, new ResponseListener<DataResponse2<SuperCoachInfo>>() {

				@Override
				public void onResponse(DataResponse2<SuperCoachInfo> response) {
					// Results that arrive after the activity has started finishing are ignored.
					if(isFinishing()){
						return;
					}
					dismissLoadingDialog();
					if (response == null) {
						mErrorView.setText("获取教练信息失败，请重新扫描");
						error_container.setVisibility(View.VISIBLE);
					} else {
						// Only code 1 with data shows the coach and refreshes the app's
						// super-coach state. Any other result leaves the info and bind button
						// hidden and only toasts a non-empty message.
						if(response.getData() != null && response.getCode() == 1){
							mCoachInfo = response.getData();
							error_container.setVisibility(View.GONE);
							mInfoLayout.setVisibility(View.VISIBLE);
							mBindButton.setVisibility(View.VISIBLE);
							ImageLoaderHelper.displayImage3(mCoachInfo.avatar, mHeadImage, true, true, R.drawable.exam_avatar_default, null);
							mCoachName.setText(mCoachInfo.name);
							mSchoolName.setText(mCoachInfo.schoolname);
							CustomApplication.getInstance().refreshSuperCoach();
						} else {
							if (!TextUtils.isEmpty(response.getMsg())) {
								ToastUtils.createCustomToast(response.getMsg());
							}
						}
					}
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					if(isFinishing()){
						return;
					}
					ToastUtils.showNetworkError();
					dismissLoadingDialog();
					tips_view.showNetworkError();
				}
			}), getReqPrefix() + "get coach info");
		}
	}

	/**
	 * 码解码失败
	 */
	private void showFail() {
		mErrorView.setText("您扫描的二维码不正确，\n请扫描超级教练客户端的二维码");
		error_container.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_scan_result_bind:
			// Status 1 means the coach is already bound, so the button opens the visiting card
			// with the stored coach phone. Otherwise it opens the bind screen with the coach's
			// cid, which needs mCoachInfo; it is always set whenever this button is visible.
			if(status == 1){
				SuperVisitingCardActivity.enter((Activity)mContext, getUserPref().getString("sc_bind_coachphone", ""), mCoachInfo);
			} else {
				BindCoachList.InfolistEntity.BindExtParamEntity bindExtParam = new BindCoachList.InfolistEntity.BindExtParamEntity();
				bindExtParam.coachid = mCoachInfo.cid;
				Intent intent = new Intent(mContext, SuperBindCoachActivity.class);
				intent.putExtra("coachid",bindExtParam.coachid);
				startActivity(intent);
				Analytics.trackEvent(CustomApplication.getInstance(), "666_bind_coach", "点击绑定");
			}
			break;
		case R.id.activity_scan_result_retry:
			// Retry closes this screen and reopens the scanner.
			finish();
			ContinuousCaptureActivity.start(this, true);
			break;
		case R.id.cancel_bd:
			showCancelDialog();
			break;
		default:
			break;
		}
	}

	void showCancelDialog(){
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
			.setMessage("取消关注教练？")
			.setPositiveButtonText(R.string.ok)
			.setNegativeButtonText(R.string.cancel)
			.setRequestCode(REQ_CANCEL)
			.show();
	}

    private void unBind() {
        // No request is sent when there is no coach to unfollow.
        if (mCoachInfo != null) {
			// The cancel link is disabled while the request runs, which blocks a second unfollow,
			// and is re-enabled when the result is handled.
			cancel_bd.setEnabled(false);
			showLoadingDialog();
            ApiRequests.addToRequestQueue(ApiRequests.superUnBindCoach(getUserPref().getToken(), mCoachInfo.cid, new ResponseListener<BaseResponse>() {

				@Override
				public void onResponse(BaseResponse response) {
					if(isFinishing()){
						return;
					}
					tips_view.hideAll();
					dismissLoadingDialog();
					cancel_bd.setEnabled(true);
					if(response != null) {
						if(response.getCode() == 1){
							ToastUtils.createCustomToast(mContext, "取消关注成功!");

							// On success the stored bind info is cleared before the screen closes.
							PrefsProvider.getInstance().clearBindInfo();
							finish();
						} else {
							ToastUtils.createCustomToast(response.getMsg());
						}
					} else {
						ToastUtils.createCustomToast("获取数据失败");
					}
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					if(isFinishing()){
						return;
					}
					ToastUtils.showNetworkError();
					tips_view.showNetworkError();
					dismissLoadingDialog();
					cancel_bd.setEnabled(true);
				}
			}), getReqPrefix() + "superbindcoach");
        }
    }

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		// Only the unfollow dialog's request code starts unBind; the negative and neutral buttons
		// do nothing.
		if(requestCode == REQ_CANCEL) {
			unBind();
		}
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {

	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {

	}
}
