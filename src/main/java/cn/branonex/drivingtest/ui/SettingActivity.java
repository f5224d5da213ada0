/*
 * Settings screen that shows the study plan title, the current question library as location plus
 * vehicle type, the cache size, the app version and a notification-center switch. A single onClick
 * switch sends each tapped row to another screen, a phone sheet, an update check or a confirmation
 * dialog. The logout and clear-cache dialogs report back through the same ISimpleDialogListener
 * callbacks and are told apart by request codes 11 and 12. onStart calls refreshUi each time the
 * screen becomes visible, so values changed on other screens show on return. Logout clears the
 * local session at once and finishes the activity when the loading dialog is dismissed.
 */
package cn.branonex.drivingtest.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.SetCarTypeActivity;
import cn.branonex.drivingtest.adapter.PhoneListAdapter;
import cn.branonex.drivingtest.api.ApiCacheManager;
import cn.branonex.drivingtest.api.account.PassportApi;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.config.OnlineConfig;
import cn.branonex.drivingtest.model.ContactInfo;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.notice.NoticeCountManager;
import cn.branonex.drivingtest.ui.learnPlan.LearnPlanActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.CacheUtils;
import cn.branonex.drivingtest.utils.CallPermissionUtils;
import cn.branonex.drivingtest.utils.DeviceIdentifier;
import cn.branonex.drivingtest.utils.NotificationIcons;
import cn.branonex.drivingtest.utils.AppUtils;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.dratetia.libraries.clwelfare.utils.GsonHelper;
import com.dratetia.support.cldata.CLData;
import com.dratetia.support.clupdate.UpdateAgent;
import com.dratetia.support.clupdate.UpdateDialogListener;
import com.dratetia.support.clupdate.UpdateResponse;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,ISimpleDialogListener {
    /**
     * onPositiveButtonClicked matches this code to run the logout path.
     */
    public static final int LOGOUT_REQUEST_CODE = 11;

    /**
     * onPositiveButtonClicked matches this code to clear the cache and recompute its size.
     */
    public static final int CLEAR_CACHE_REQUEST_CODE = 12;

	@Bind(R.id.activity_setting_alarm_text)
	TextView alarmText;
	@Bind(R.id.activity_setting_my_topic_text)
	TextView myTopicText;
	@Bind(R.id.activity_setting_clean_text)
	TextView cleanText;
	@Bind(R.id.activity_setting_hearten_text)
	TextView heartenText;
	@Bind(R.id.activity_setting_logout)
	TextView settingLogout;
	@Bind(R.id.activity_setting_version_text)
	TextView versionText;

	@Bind(R.id.mine_notification_switch)
	SwitchCompat mSwitchCompat;

	@Bind(R.id.activity_setting_customer_service_center)
	LinearLayout mActivitySettingCustomerServiceCenter;

	/**
	 * Replaced with a new instance on every refreshUi. The logout flow uses it for progress, for
	 * the network error and for finishing the activity on dismiss.
	 */
	LoadingTipsDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Binding must come after setContentView, because the views are looked up in the inflated
		// layout; before this call every @Bind field is null.
		ButterKnife.bind(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(R.string.settings);

		// The value defaults to true, so the notification center is shown until the user turns it
		// off.
		boolean show = getCommonPref().getBoolean("show_notification_center", true);
		mSwitchCompat.setChecked(show);
		// The listener is attached after setChecked, so restoring the saved state does not call
		// onCheckedChanged and write the preference again.
		mSwitchCompat.setOnCheckedChangeListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every return to the foreground, not only on first creation.
		refreshUi();
	}

	private void refreshUi() {
		updateLogoutVisibility();
		versionText.setText(String.format("v%s",AppUtils.getVersionName(this)));

		loadingDialog = new LoadingTipsDialog(this);

		int carType = getCommonPref().getCarType();
		// For example, a location name "A" and vehicle type name "B" give the text "A - B".
		myTopicText.setText(String.format("%s - %s", CustomApplication.getInstance().getLocationName(), QuestionImages.getVehicleTypeName(carType)));
		loadCacheSize();

        String planTitle = getCommonPref().getString("prefs_study_plan_title", "");
        // A missing or empty plan title falls back to a fixed label.
        if(TextUtils.isEmpty(planTitle)){
            alarmText.setText("未参加");
        }else{
            alarmText.setText(planTitle);
        }
	}

	private void loadCacheSize() {
		// The size is computed off the main thread. onPreExecute puts up interim text on the UI
		// thread and onPostExecute replaces it with the result. The "1" argument is never read.
		new AsyncTask<String, Object, String>() {

			@Override
			protected String doInBackground(String... params) {
				return CacheUtils.getCacheSizeText(SettingActivity.this);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				cleanText.setText("正在计算...");
			}

			@Override
			protected void onPostExecute(String s) {
				cleanText.setText(s);
			}
		}.execute("1");
	}

	@OnClick({ R.id.activity_setting_alarm, R.id.activity_setting_my_topic,
            R.id.activity_setting_clean, R.id.activity_setting_hearten,
            R.id.activity_setting_version,
            R.id.activity_setting_about, R.id.activity_setting_logout,
            R.id.activity_setting_customer_service_center })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_setting_alarm:
			onClockClick();
			break;
		case R.id.activity_setting_my_topic:
			onSwitchClick();
			break;
		case R.id.activity_setting_clean:
			showClearCacheDialog();
			break;
		case R.id.activity_setting_hearten:
			onRateClick();
			break;
		case R.id.activity_setting_version:
			// Asks UpdateAgent for an update using this device's UUID string. Both dialog
			// callbacks do nothing.
			UpdateAgent.update(this, DeviceIdentifier.getInstance(this).getDeviceUuid().toString(), new UpdateDialogListener() {
				@Override
				public void onConfirm(UpdateResponse updateResponse) {
				}

				@Override
				public void onCancel(UpdateResponse updateResponse) {
				}
			});
			break;
        case R.id.activity_setting_about:
            onAboutClick();
            break;
		case R.id.activity_setting_customer_service_center:
			showServicePhoneSheet();
			break;
		case R.id.activity_setting_logout:
			onLogoutClick();
			break;
		}
	}

	/**
	 * 弹出电话列表
	 */
	private void showServicePhoneSheet() {
		CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
		// A null city info counts as not open, so the unopened-city phone list is used.
		boolean open = cityInfo != null && cityInfo.getIsOpen();
		String key = open ? "kjz_open_service_phones" : "kjz_unopened_service_phones";
		String json = OnlineConfig.getInstance().getConfig(this, key);
		// With no configured list, the fixed service number is dialed, but only when
		// CallPermissionUtils.requestIfNeeded returns false.
		if(TextUtils.isEmpty(json)) {
			if (!CallPermissionUtils.requestIfNeeded(this, true)) {
				PhoneUtils.dial(this, getString(R.string.service_tel));
			}
			return;
		}
		// The online config value is parsed as a JSON array of ContactInfo and shown through
		// PhoneListAdapter.
		List<ContactInfo> list = GsonHelper.getGson().fromJson(json, new TypeToken<List<ContactInfo>>() {
		}.getType());

		View view = LayoutInflater.from(this).inflate(R.layout.bottom_phone_sheet, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);
		final PhoneListAdapter adapter = new PhoneListAdapter(this, list);
		listView.setAdapter(adapter);

		final Dialog dialog = new Dialog(this, R.style.MaterialDialogSheet);
		dialog.setContentView(view);
		dialog.setCancelable(true);
		// The sheet fills the width, wraps its height and sits at the bottom of the window.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

		view.findViewById(R.id.close_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sheet is dismissed before any dialing. An item the adapter returns as null
				// does nothing more.
				dialog.dismiss();
				ContactInfo item = adapter.getItem(position);
				if(item == null) {
					return;
				}
				// Only the contact with this exact name goes through the call-permission check;
				// every other number is dialed directly.
				if("学员咨询".equals(item.name)) {
					if(!CallPermissionUtils.requestIfNeeded(SettingActivity.this, true)) {
						PhoneUtils.dial(SettingActivity.this, item.number);
					}
				} else {
					PhoneUtils.dial(SettingActivity.this, item.number);
				}
			}
		});
	}

    public void onAboutClick() {
        startActivity(new Intent(mContext, AboutActivity.class));
    }

	private void showClearCacheDialog() {
		// A positive answer comes back through onPositiveButtonClicked with
		// CLEAR_CACHE_REQUEST_CODE; cancel does nothing.
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setMessage(R.string.clear_coach_msg)
				.setPositiveButtonText(R.string.ok)
				.setNegativeButtonText(R.string.cancel)
				.setRequestCode(CLEAR_CACHE_REQUEST_CODE)
				.show();
	}

	// 评论
	private void onRateClick() {
        PhoneUtils.rateApp(this);
	}

	private void onSwitchClick() {
		Analytics.trackEvent(CustomApplication.getInstance(), "572_question_library", "设置切换题库");
		Intent intent = new Intent(this, SetCarTypeActivity.class);
		// The extra is set to true so SetCarTypeActivity is opened to edit the existing vehicle
		// type.
		intent.putExtra("extra_edit_car_type", true);
		startActivity(intent);
	}

	private void onClockClick() {
		startActivity(new Intent(this, LearnPlanActivity.class));
		Analytics.trackEvent(CustomApplication.getInstance(), "540_alarm_enter", "设置");
	}

	private void onLogoutClick() {
		SimpleDialogFragment.createBuilder(this, getSupportFragmentManager())
				.setMessage(R.string.confirm_to_logout)
				.setPositiveButtonText(R.string.ok)
				.setNegativeButtonText(R.string.cancel)
				.setRequestCode(LOGOUT_REQUEST_CODE)
				.show();
	}

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        if(requestCode == LOGOUT_REQUEST_CODE) {
            // The user is marked as logging out before the server call is sent.
            getUserPref().markLoggingOut();
            loadingDialog.showLoading("退出登录中...");

            // The logout request is queued asynchronously and a successful response is ignored. On
            // failure the network error is shown only if the dialog still exists.
            CLData.create(PassportApi.class).logout().enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    if(loadingDialog != null) {
                        loadingDialog.showNetworkError();
                    }
                }
            });

            // The local logout runs right after enqueue, without waiting for the server's answer.
            performLogout();
        } else if(requestCode == CLEAR_CACHE_REQUEST_CODE) {
            CacheUtils.clearCache(this);
            // Recomputing after clearing makes the cache text show the new size.
            loadCacheSize();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    private void performLogout() {
		settingLogout.setVisibility(View.GONE);
		// Notice counts, the coach token and bind flag, user info, login data and the API cache
		// are all cleared before the success message is shown.
		NoticeCountManager.getInstance().resetCounts();
		getUserPref().putString("sc_coach_token", "");
		getUserPref().putBoolean("is_bind_sc_coach", false);
		getUserPref().clearUserInfo();
		getUserPref().clearLoginData();
		ApiCacheManager.clearCache();
		// The dismiss callback is set before the dialog is shown, so the activity finishes when
		// the "success" progress dialog goes away.
		loadingDialog.setDismissCallback(new LoadingTipsDialog.DismissCallback() {
			@Override
			public void handDismiss() {
				SettingActivity.this.finish();
			}
		});
		loadingDialog.showProgressThenDismiss("成功退出登录", true);

		// Re-reads login state from the cleared preferences, which keeps the logout button hidden.
		updateLogoutVisibility();

		// Other components learn about the logout through this local broadcast.
		sendLocalBroadcast(new Intent("receiver_logout_success"));
	}

	void updateLogoutVisibility() {
		UserInfo userInfo = getUserPref().getUserInfo();
		boolean logged = getUserPref().isLogin();

		// The button shows only when the user is logged in and user info is also present; either
		// one missing hides it.
		if(logged && userInfo != null) {
			settingLogout.setVisibility(View.VISIBLE);
		} else {
			settingLogout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The choice is saved at once, and the icons refresh 500 ms later on the main thread,
		// because the Handler is created here on the UI thread.
		getCommonPref().putBoolean("show_notification_center", isChecked);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				NotificationIcons.refresh(SettingActivity.this);
			}
		}, 500);
	}
}
