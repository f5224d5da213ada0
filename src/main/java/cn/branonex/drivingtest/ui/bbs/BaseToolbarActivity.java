/*
 * Base screen for the forum pages. onCreate inflates the subclass layout, installs the abs_toolbar
 * view as the action bar with an up arrow, optionally registers a local broadcast receiver, and
 * only then calls initViews. Subclasses opt into broadcasts by adding actions to the filter in
 * registerReceiver and returning true. Each received intent either finishes the activity or goes
 * to doReceive. The receiver is unregistered in onDestroy, and finish also hides the soft
 * keyboard.
 */
package cn.branonex.drivingtest.ui.bbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;

public abstract class BaseToolbarActivity extends BaseActivity {

    /**
     * Action strings for local broadcasts; the receiver below tests the first one to decide
     * whether to close the activity.
     */
    public static final String ACTION_FINISH_ACTIVITY       = "receiver_finish_activity";
    public static final String ACTION_LOGIN_SUCCESS         = "receiver_login_success";

    /**
     * Refers to this same activity, kept so inner classes and subclasses can use it as a Context.
     */
    protected Context activity;
    protected LoadingTipsDialog loadingDialog;

    protected LocalBroadcastManager localBroadcastManager;
    /**
     * Subclasses fill this through registerReceiver before it is handed to LocalBroadcastManager;
     * with the default hook it is never registered.
     */
    private IntentFilter intentFilter = new IntentFilter();
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The finish action closes this activity; any other action that gets through the
            // subclass's filter is passed to doReceive.
            if (intent.getAction() == ACTION_FINISH_ACTIVITY) {
                BaseToolbarActivity.this.finish();
            } else {
                doReceive(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        activity = this;
        loadingDialog = new LoadingTipsDialog(this);
        // The content view must be set first, because the toolbar is looked up inside it.
        setContentView(getContentLayoutId());

        Toolbar toolbar = (Toolbar)findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        localBroadcastManager = LocalBroadcastManager.getInstance(BaseToolbarActivity.this);

        // Registration happens only if the subclass hook returns true after adding its actions.
        if (registerReceiver(intentFilter)) {
            localBroadcastManager.registerReceiver(receiver, intentFilter);
        }

        initViews();
    }

    /**
     * Returns the toolbar as a plain View, or null if the layout has no abs_toolbar.
     */
    public View getToolbar2() {
        return findViewById(R.id.abs_toolbar);
    }

    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        return false;
    }

    @Override
    protected void doReceive(Intent intent) {
        return;
    }

    protected abstract int getContentLayoutId();

    protected abstract void initViews();

    @Override
    public void showKeyBoard(View focus) {
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(focus, 0);
    }

    @Override
    protected void showKeyBoard() {
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles with forced-show and implicit-only-hide flags, so the effect depends on whether
        // the keyboard is already showing.
        im.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void hideKeyBoard() {
        // Uses the focused view's window token; with nothing focused the hide is skipped.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public Intent createIntent(Class<?> cls) {
        return new Intent(BaseToolbarActivity.this, cls);
    }

    @Override
    public void finish() {
        // The keyboard is hidden after super.finish, using whichever view still holds focus.
        super.finish();
        hideKeyBoard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering also runs when registerReceiver returned false and nothing was registered.
        if (null != localBroadcastManager) {
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }
}
