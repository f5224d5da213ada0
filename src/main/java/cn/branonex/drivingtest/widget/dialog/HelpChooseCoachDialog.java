/*
 * A dialog fragment that offers help choosing a coach. All clicks go through the fragment's single
 * onClick. The view with id xxxxx logs an analytics event, opens FindMySchoolActivity with type 2
 * and then closes. The container and the close icon only close the dialog. Showing and closing
 * both tolerate state loss, so neither throws after the host has saved its state.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.supercoach.ui.FindMySchoolActivity;

public class HelpChooseCoachDialog extends DialogFragment implements
		View.OnClickListener {

	private View dialogView;

	public HelpChooseCoachDialog() {
	}

	public static HelpChooseCoachDialog newInstance() {
		return new HelpChooseCoachDialog();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Allows a touch outside the window to cancel the dialog.
		if (getDialog() != null)
			getDialog().setCanceledOnTouchOutside(true);

		Window window = getDialog().getWindow();
		// Alpha zero makes the window background transparent, so the layout's own background
		// shows.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		dialogView = inflater.inflate(R.layout.help_me_choose_coach_dialog,
				container, false);
		
		RelativeLayout xxxxx = (RelativeLayout) dialogView.findViewById(R.id.xxxxx);
		RelativeLayout container2 = (RelativeLayout) dialogView.findViewById(R.id.container);
		// The fragment itself is the click listener for all three views, and onClick tells them
		// apart by id.
		dialogView.findViewById(R.id.pop_close).setOnClickListener(this);
		xxxxx.setOnClickListener(this);
		container2.setOnClickListener(this);
		
		return dialogView;
	}

	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.xxxxx: {
			// The event is logged with the application context, so it does not depend on the
			// fragment being attached.
			Analytics.trackEvent(CustomApplication.getInstance(), "664_super_coach_list", "帮我选教练点击");
			try {
				// getContext() is cast to Activity. If the cast or enter throws, the exception is
				// swallowed before dismissAllowingStateLoss runs, so the dialog stays open.
				FindMySchoolActivity.enter((Activity) getContext(), 2, "", "", "帮我选教练", false);
				dismissAllowingStateLoss();
			} catch (Exception e) {
			}
		}
			break;
		// Container and close icon share one branch that only closes the dialog.
		case R.id.container:
		case R.id.pop_close: {
			try {
				// dismissAllowingStateLoss closes without throwing even after the host has saved
				// its state.
				dismissAllowingStateLoss();
			} catch (Exception e) {
			}
		}
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void show(FragmentManager fm, String tag) {
		// Same state-loss-tolerant show used by the other dialogs here: the fragment is added and
		// committed directly.
		FragmentTransaction mTransaction = fm.beginTransaction();
		mTransaction.add(this, tag);
		mTransaction.commitAllowingStateLoss();
	}

}
