/*
 * Gives forum fragments an optional local-broadcast hook and shortcuts for the soft keyboard. In
 * onCreate a subclass can add actions to the shared filter by overriding shouldRegisterReceiver
 * and returning true; the receiver is then registered with the activity's LocalBroadcastManager,
 * and each matching intent is handed to onBroadcastReceived. onDestroy unregisters the receiver.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class BroadcastFragment extends Fragment {
   public static final String LOGIN_SUCCESS_ACTION = "receiver_login_success";

    protected LocalBroadcastManager broadcastManager;

    /**
     * Starts empty; shouldRegisterReceiver gets this instance to add actions to before
     * registration.
     */
    private IntentFilter filter = new IntentFilter();
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The default returns false, so nothing is registered unless a subclass opts in.
        if (shouldRegisterReceiver(filter)) {
            broadcastManager.registerReceiver(receiver, filter);
        }
    }

    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    protected void onBroadcastReceived(Intent intent) {

    }

    protected void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    /**
     * Shows the keyboard if it is hidden, or hides it if it is showing.
     */
    protected void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideKeyboard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroy() {
        broadcastManager.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
