/*
 * Base dialog fragment that ties an in-process broadcast receiver to the fragment's lifetime.
 * onCreate gets the application-wide LocalBroadcastManager and asks subclasses, through
 * shouldRegister, whether to fill the filter and register. It then applies the dialog theme, and
 * onDestroy unregisters the shared receiver. Incoming intents are routed to onBroadcastReceived
 * for subclasses to override. sendBroadcast, registerReceiver and unregisterReceiver reuse the
 * same manager, so they rely on onCreate having run first.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;

public class BroadcastDialogFragment extends DialogFragment {

    protected LocalBroadcastManager broadcastManager;
    private IntentFilter intentFilter = new IntentFilter();

    /**
     * Forwards each delivered intent to onBroadcastReceived, so a subclass needs no receiver of
     * its own.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(intent);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        broadcastManager = LocalBroadcastManager.getInstance(CustomApplication.getAppContext());
        // shouldRegister receives the still-empty filter to add actions to; the default false
        // leaves receiver unregistered.
        if (shouldRegister(intentFilter)) {
            broadcastManager.registerReceiver(receiver, intentFilter);
        }

        setStyle(STYLE_NORMAL, R.style.DialogTheme);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is null if the fragment is destroyed before onCreate assigned it.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void show(FragmentManager manager,String tag) {
        // commitAllowingStateLoss lets the dialog be shown after the host saved its state, where a
        // plain commit would throw.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    protected void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver != null) {
            broadcastManager.registerReceiver(receiver, filter);
        }
    }

    protected void unregisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    /**
     * Subclass hook: add actions to intentFilter and return true to have receiver registered
     * during onCreate.
     */
    protected boolean shouldRegister(IntentFilter intentFilter){
        return false;
    }

    protected void onBroadcastReceived(Intent intent){}

    protected void sendBroadcast(Intent intent){
        broadcastManager.sendBroadcast(intent);
    }

}
