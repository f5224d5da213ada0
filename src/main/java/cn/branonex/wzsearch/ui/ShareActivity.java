/*
 * Abstract base activity whose onCreate sets the subclass layout, points the toolbar's navigation
 * button at onBackPressed, and creates a loading dialog and the LocalBroadcastManager before
 * calling init(). The order matters: the layout must exist before the toolbar lookup, and the
 * shared filter is filled by the registerReceiver hook before it is registered. A receiver is
 * attached only when the hook returns true, and onDestroy detaches it only in that case.
 */
package cn.branonex.wzsearch.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.support.v4.content.LocalBroadcastManager;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;
import cn.branonex.wzsearch.widget.toolbar.ClToolbar;

/**
 * 带 ClToolbar、提示框和本地广播的页面基类：子类给出布局（须含 R.id.abs_toolbar 的 ClToolbar）
 * 并在 init 里初始化；registerReceiver 里加上要收的广播并返回 true，广播在 doReceive 里处理
 */
public abstract class ShareActivity extends BaseActivity {

    protected LoadingTipsDialog tipDialog;
    protected LocalBroadcastManager localBroadcast;

    /**
     * Shared with the hook: subclasses add their actions to this same instance, which is then
     * registered.
     */
    private final IntentFilter intentFilter = new IntentFilter();
    /**
     * Remembers whether registration happened so onDestroy never unregisters a receiver that was
     * not registered.
     */
    private boolean receiverRegistered;
    /**
     * Forwards each matching local broadcast to doReceive.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceive(intent);
        }
    };

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before getToolbar(), which looks up R.id.abs_toolbar in this layout.
        setContentView(getLayoutId());
        // The toolbar is not made the support action bar: the action bar would clear the menu that
        // subclasses inflate into it (ToolbarUtils.inflateMenu) when it builds its options menu.
        ClToolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(homeAsUpIndicator());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tipDialog = new LoadingTipsDialog(this);
        localBroadcast = LocalBroadcastManager.getInstance(this);
        // The default hook returns false, so by default no receiver is registered and doReceive is
        // never called.
        if (registerReceiver(intentFilter)) {
            localBroadcast.registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
        // Runs last, so subclasses can already use tipDialog, localBroadcast and the toolbar
        // inside init.
        init();
    }

    @Override
    protected ClToolbar getToolbar() {
        return (ClToolbar) findViewById(R.id.abs_toolbar);
    }

    /**
     * Same name as Context.registerReceiver but a different signature: it only fills the filter
     * and reports whether to register.
     */
    protected boolean registerReceiver(IntentFilter filter) {
        return false;
    }

    protected void doReceive(Intent intent) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no broadcast reaches a destroyed activity.
        if (receiverRegistered) {
            localBroadcast.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
