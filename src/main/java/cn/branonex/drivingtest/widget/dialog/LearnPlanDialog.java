/*
 * A dialog fragment that invites the user to open the learning plan. "Yes" logs an analytics
 * event, starts LearnPlanActivity and closes the dialog, while "no" and close only close it. The
 * preference key passed to newInstance is read in onCreate, and onDismiss writes true under it on
 * every dismissal. A caller can check that key to avoid showing the prompt again.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.learnPlan.LearnPlanActivity;
import cn.branonex.drivingtest.utils.Analytics;

public class LearnPlanDialog extends DialogFragment implements
		View.OnClickListener {
	private View rootView;
	/**
	 * Preference key from the arguments; when it is null or empty, onDismiss records nothing.
	 */
	private String flagKey;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The key is read in onCreate so it is set before any dismissal can reach onDismiss.
		if (getArguments()!=null){
			flagKey=getArguments().getString("key");
		}
		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogTheme);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Window window = getDialog().getWindow();
		// Alpha zero makes the window background transparent, so the layout's own background
		// shows.
		window.setBackgroundDrawable(new ColorDrawable(0x00000000));
		rootView = inflater.inflate(R.layout.widget_learn_plan_dialog,
				container, false);

		ImageView close = (ImageView) rootView.findViewById(R.id.widget_learn_close);
		TextView title = (TextView) rootView.findViewById(R.id.widget_learn_text);
		TextView no = (TextView) rootView.findViewById(R.id.widget_learn_no);
		TextView yes = (TextView) rootView.findViewById(R.id.widget_learn_yes);





		// The fragment itself is the click listener for all three views, and onClick tells them
		// apart by id.
		close.setOnClickListener(this);
		no.setOnClickListener(this);
		yes.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onViewCreated(View view,
			@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public static LearnPlanDialog newInstance(String key) {
		Bundle args = new Bundle();
		// The key goes into the arguments bundle, so it survives when the framework re-creates the
		// fragment.
		args.putString("key",key);

		LearnPlanDialog mInstance = new LearnPlanDialog();
		mInstance.setArguments(args);
		return mInstance;
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// "No" and close share one branch that only closes the dialog without throwing after state
		// save.
		case R.id.widget_learn_no:
		case R.id.widget_learn_close:
			try{
				dismissAllowingStateLoss();
			}catch(Exception e){
			}
			break;
		case R.id.widget_learn_yes: {
			// The activity starts before dismiss, while getActivity() still returns the host for
			// the Intent.
			Analytics.trackEvent(CustomApplication.getInstance(), "600_top_menu_clicks", "去学习计划");
			startActivity(new Intent(getActivity(), LearnPlanActivity.class));
			dismiss();
		}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// TextUtils.isEmpty covers both null and "", so a dialog built without a key writes
		// nothing.
		if(!TextUtils.isEmpty(flagKey)){
			PrefsProvider.getB2().putBoolean(flagKey,true);
		}
	}

	@Override
	public void show(FragmentManager fm, String tag) {
		// The fragment is added and committed with state loss allowed, so a late show does not
		// throw.
		FragmentTransaction mTransaction = fm.beginTransaction();
		mTransaction.add(this, tag);
		mTransaction.commitAllowingStateLoss();
	}

}
