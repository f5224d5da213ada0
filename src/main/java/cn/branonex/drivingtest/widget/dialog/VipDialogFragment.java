/*
 * Full-screen image popup in two variants, chosen by the type and courseType arguments that
 * newInstance stores. TYPE_FIRST shows one background, and its open button logs an analytics event
 * and starts VipCourseActivity. Any other type shows the second image, and its open button opens
 * the compensate share URL from SettingsPrefs in WebActivity. Both the open and home buttons
 * dismiss, log and finish the hosting Activity, so the popup ends the screen it was shown over.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;
import cn.branonex.drivingtest.utils.Analytics;

public class VipDialogFragment extends DialogFragment{

	public static final int TYPE_FIRST = 1;
	public static final int TYPE_SECOND = 2;

    private ImageView backgroundView;
    private ImageView homeButton;
    private ImageView openButton;

	private int type = TYPE_FIRST;
	private int courseType = 1;

	/**
	 * Passing the values as arguments rather than fields lets them survive the fragment being
	 * recreated.
	 */
	public static VipDialogFragment newInstance(int type,int courseType){
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("courseType", courseType);
		VipDialogFragment vipDialogFragment = new VipDialogFragment();
		vipDialogFragment.setArguments(bundle);
		return vipDialogFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.DialogTheme);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.dialog_vipandnopasscompensate, container, false);
        backgroundView = (ImageView) view.findViewById(R.id.ivBackground);
		openButton = (ImageView) view.findViewById(R.id.ivOpen);
		homeButton = (ImageView) view.findViewById(R.id.ivGotoHomePage);

		Bundle arguments = getArguments();
		if (arguments != null){
			// getInt returns 0 for a missing key. A bundle without "type" therefore gives type 0,
			// which sets no background and sends the open button down the non-first branch.
			type = arguments.getInt("type");
			courseType = arguments.getInt("courseType");
		}

		if(type == TYPE_FIRST){
			// An OutOfMemoryError while decoding the large image is caught, and the popup shows
			// without a background.
			try {
				backgroundView.setImageResource(R.drawable.vip_popover1);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}else if(type == TYPE_SECOND){
			try {
				backgroundView.setImageResource(R.drawable.vip_popover2);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}

		openButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if(type == TYPE_FIRST){
					if(getActivity() != null){
						Analytics.trackEvent(getActivity(), "674_earn_scene_practice", "顺序练习-"+ getSubjectName(courseType) + "-VIP弹窗-火速开通点击");
						VipCourseActivity.start(getActivity(),courseType,1,"顺序练习");
						getActivity().finish();
					}
				}else{
					String compensateShareUrl = SettingsPrefs.getCompensateShareUrl();
					// With no activity or an empty URL, the click only dismisses and the screen
					// stays open.
					if(getActivity() != null && !TextUtils.isEmpty(compensateShareUrl)){
						Analytics.trackEvent(getActivity(),"674_earn_scene_practice","顺序练习-" + getSubjectName(courseType) + "-不过包赔弹窗-火速开通点击");
						WebActivity.openUrl(getActivity(),compensateShareUrl);
						getActivity().finish();
					}
				}
			}
		});

		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				// The event label depends on type; the event id is the same in both branches.
				if(type == TYPE_FIRST){
					Analytics.trackEvent(CustomApplication.getInstance(), "660_practice_submit", "顺序练习-错误率大于10%不过包赔弹窗-返回首页");
				}else{
					Analytics.trackEvent(CustomApplication.getInstance(), "660_practice_submit", "顺序练习-VIP弹窗-返回首页");
				}
				// Finishes the hosting screen after closing the popup, whichever variant was
				// shown.
				if(getActivity() != null){
					getActivity().finish();
				}
			}
		});
		
		return view;
	}

	@Override
	public void show(FragmentManager manager,String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		// Dismiss failures are logged, so button handlers continue past this call.
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 1 maps to the first subject label; any other value maps to the second.
	 */
	private String getSubjectName(int sub){
		return sub == 1 ? "科一" : "科四";
	}
}
