/*
 * Base fragment with the same opt-in local broadcast hook as the activity base. onCreate registers
 * receiver on a LocalBroadcastManager when registerReceiver fills the filter and returns true,
 * each matching broadcast is passed to doReceive, and onDestroy unregisters it. It also offers
 * soft keyboard helpers that reach the input method service through the host activity.
 */
package cn.branonex.drivingtest.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;

public class BaseFragment extends Fragment {

	public static final String RECEIVER_LOGIN_SUCCESS = "receiver_login_success";
	private IntentFilter filter = new IntentFilter();
	protected LocalBroadcastManager localBroadcastManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Needs an attached activity, since getActivity() supplies the context.
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

		if (registerReceiver(filter)) {
			localBroadcastManager.registerReceiver(receiver, filter);
		}
	}

	/**
	 * The default false leaves the receiver unregistered; unlike the activity base, there is no
	 * finish action.
	 */
	protected boolean registerReceiver(IntentFilter filter) {

		return false;
	}


	protected void doReceive(Intent intent) {

	}

	/**
	 * Requires the fragment to be attached, because getActivity() is used directly.
	 */
	protected void showKeyBoard(View view) {

		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(view, 0);
	}

	protected void showKeyBoard() {
		if (getActivity() != null) {
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
					InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
	}

	/**
	 * With HIDE_NOT_ALWAYS, a keyboard opened by showKeyBoard() with SHOW_FORCED stays up.
	 */
	protected void hideKeyBoard() {
		if (getActivity() != null) {
			View view = getActivity().getCurrentFocus();
			if(view!=null){
				InputMethodManager imm = (InputMethodManager) getActivity().
						getSystemService(getActivity().INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(),
						imm.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy, whether or not onCreate registered it.
		localBroadcastManager.unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			doReceive(intent);
		}
	};

	protected UserInfoPrefs getUserPref() {
		return PrefsProvider.getUserPrefs();
	}
}
