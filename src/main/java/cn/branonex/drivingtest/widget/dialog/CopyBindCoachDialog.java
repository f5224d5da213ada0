/*
 * A dialog fragment that shows a coach's name, phone, a city line and an avatar, with cancel and
 * confirm buttons that report back through OnFollowClickListener. The coach data arrives as a
 * parcelable under the "isFollowCoach" argument key, and onCreateView binds it once the views
 * exist. Confirm only notifies the listener and leaves the dialog open. Cancel goes through the
 * overridden dismiss, which calls onDismissed before closing. Showing commits the transaction with
 * state loss allowed.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.IsFollowCoachModel;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

/**
 * description :复制绑定教练弹窗
 */

public class CopyBindCoachDialog extends DialogFragment {

	/**
	 * Parcelable read from the arguments in onCreateView and kept after it is bound to the views.
	 */
	private IsFollowCoachModel.CoachInfo coachInfo;

	private TextView nameView;//姓名信息
	private ImageView avatarView;//头像
	private TextView phoneView;//电话号码
	private TextView cityAddressView;//城市地址

	private TextView cancelView;
	private TextView sureView;

	/**
	 * The framework re-creates fragments through this no-argument constructor, so data has to come
	 * through arguments; a re-created instance starts with a null listener until the setter is
	 * called again.
	 */
	public CopyBindCoachDialog() {}

	public void setOnFollowClickListener(OnFollowClickListener mOnFollowClickListener) {
		this.followClickListener = mOnFollowClickListener;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setStyle has to run before the dialog is built, which is why it sits in onCreate rather
		// than onCreateView.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		Window window = getDialog().getWindow();
		// Alpha zero makes the window background fully transparent, so only the inflated layout's
		// own background shows.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		View inflate = inflater.inflate(R.layout.dialog_copybindcoach, container, false);

		nameView=inflate.findViewById(R.id.tv_name);
		avatarView=inflate.findViewById(R.id.iv_coach_head);
		phoneView=inflate.findViewById(R.id.tv_phone);
		cityAddressView=inflate.findViewById(R.id.tv_city_address);
		cancelView=inflate.findViewById(R.id.tv_cancle);
		sureView=inflate.findViewById(R.id.tv_sure);

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}

		});

		// Confirm does not dismiss; closing after a confirm is left to the listener.
		sureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(followClickListener!=null){
					followClickListener.onConfirm();
				}
			}
		});


		// Binding happens here because setCoachInfo skips views that are still null, and the views
		// only exist after inflation; with no arguments the views keep their layout defaults.
		Bundle args=getArguments();
		if(args!=null){
			coachInfo = args.getParcelable("isFollowCoach");
			setCoachInfo(coachInfo);
		}

		return inflate;
	}

	//设置教练信息
	public void setCoachInfo(IsFollowCoachModel.CoachInfo info){
		// A null info is ignored, and each view is checked, so the method can be called before
		// inflation without crashing; values passed that early are not stored and never reach the
		// views.
		if(info!=null){
			if(nameView!=null){
				nameView.setText(info.getName());
			}
			if(phoneView!=null){
				phoneView.setText(info.getPhone());
			}
			if(cityAddressView!=null){
				cityAddressView.setText(info.getCity()+"-"+info.getName());
			}
			if(avatarView!=null){
				// The avatar URL passes through appendSizeSuffix with 4 before loading, and the
				// default avatar drawable is passed to the loader along with the target view.
				ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4,info.getAvatar()),avatarView,true,true,R.drawable.exam_avatar_default,null);
			}
		}
	}

	@Override
	public void show(FragmentManager fm, String tag) {
		FragmentTransaction mTransaction = fm.beginTransaction();
		mTransaction.add(this, tag);
		mTransaction.commitAllowingStateLoss();
	}

	@Override
	public void dismiss() {
		// onDismissed runs before super.dismiss, and an exception from either is caught and
		// printed instead of propagating.
		try {
			if (followClickListener != null) {
				followClickListener.onDismissed();
			}
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Null until setOnFollowClickListener is called; both click paths check it before use.
	 */
	private OnFollowClickListener followClickListener;
	public interface OnFollowClickListener {
		void onConfirm();
		void onDismissed();

	}
}
