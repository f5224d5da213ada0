/*
 * Base class for the feedback fragments that holds a local broadcast manager, a Gson instance and
 * a Handler bound to the creating thread's looper, and offers soft-keyboard helpers. A subclass
 * opts into local broadcasts by overriding shouldRegisterReceiver to add actions to the given
 * filter and return true; matching intents then reach onBroadcastReceived until onDestroy
 * unregisters the receiver.
 */
package com.dratetia.module.feedback.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

public abstract class BaseFragment extends Fragment {
    protected LocalBroadcastManager localBroadcastManager;

    private IntentFilter receiverFilter = new IntentFilter();
    protected Gson gson = new Gson();

    protected Handler handler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // The filter reaches the subclass empty; registration happens only here, once per
        // onCreate.
        if (shouldRegisterReceiver(receiverFilter)) {
            localBroadcastManager.registerReceiver(receiver, receiverFilter);
        }
    }

    /**
     * Default opts out, leaving the receiver unregistered.
     */
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        return false;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    protected void onBroadcastReceived(Intent intent) {

    }

    public void showSoftInput3(View view) {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without forcing or implicit flags; the view should be
        // focusable and attached.
        inputManager.showSoftInput(view, 0);
    }

    public void hideSoftInput() {
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly on screen.
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration from onCreate.
        localBroadcastManager.unregisterReceiver(receiver);
    }

    /**
     * Returns false when the fragment has no Activity. Otherwise it returns true when the activity
     * is finishing or, on API 17 and above, already destroyed.
     */
    protected final boolean isActivityDead() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return false;
        else {
            boolean isFinished = activity.isFinishing();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                isFinished = isFinished || activity.isDestroyed();
            }
            return isFinished;
        }
    }
}
