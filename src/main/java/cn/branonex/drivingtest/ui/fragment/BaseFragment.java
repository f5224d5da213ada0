/*
 * Base fragment that ties a local broadcast receiver, a lazily built loading dialog, cancellation
 * of tagged Volley requests and visibility tracking to the fragment lifecycle. onCreate registers
 * the shared receiver only when registerReceiver returns true, and onDestroy unregisters it.
 * Incoming intents with a non-empty action reach doReceive only while the fragment is added and
 * has a view. onDestroyView cancels pending requests whose tag starts with getReqPrefix, and
 * lifecycle and visibility-hint calls are forwarded to a FragmentVisibilityController.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.prefs.UserInfoPrefs;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.widget.dialog.LoadingDialog3;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public class BaseFragment extends Fragment implements FragmentVisibilityController.VisibilityCallback,
        CanScrollVerticallyDelegate {

    protected LocalBroadcastManager localBroadcastManager;
    LoadingDialog3 mLoadingDialog;

    /**
     * An override of registerReceiver fills this filter; onCreate then registers the receiver with
     * it.
     */
    private IntentFilter filter = new IntentFilter();
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after the view is torn down or the fragment is removed are
            // dropped, so doReceive only runs while getView() is non-null and the fragment is
            // added.
            if (getView() == null || !isAdded()) {
                return;
            }
            // Intents with a null or empty action are ignored.
            if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                doReceive(intent);
            }
        }
    };

    /**
     * 处理收到的广播
     */
    protected void doReceive(Intent intent) {
    }

    /**
     * 注册广播
     */
    protected boolean registerReceiver(IntentFilter receiver) {
        // Returning false skips registration in onCreate; an override adds actions to the given
        // filter and returns true to have the shared receiver registered with it.
        return false;
    }

    /**
     * 注册广播
     */
    protected void registerLocalBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // localBroadcastManager is assigned in onCreate, so this must not be called before it.
        if (receiver != null)
            localBroadcastManager.registerReceiver(receiver, filter);
    }

    protected void unregisterLocalBroadcastReceiver(BroadcastReceiver receiver) {
        if (receiver != null)
            localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception from creation or registration, including from super.onCreate, is printed
        // and swallowed.
        try {
            super.onCreate(savedInstanceState);
            // The application context is used so the manager is not bound to the hosting activity.
            localBroadcastManager = LocalBroadcastManager.getInstance(CustomApplication
                    .getAppContext());
            if (registerReceiver(filter)) {
                localBroadcastManager.registerReceiver(receiver, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This fragment is passed as both constructor arguments, as the fragment and as its
     * VisibilityCallback.
     */
    private FragmentVisibilityController mController = new FragmentVisibilityController(this, this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The dialog belongs to the activity being left, so it is closed and dropped;
        // showLoadingDialog builds a new one for the next activity.
        dismissLoadingDialog();
        mLoadingDialog = null;
    }

    protected void showLoadingDialog() {
        try {
            // With no activity, no dialog is built and nothing is shown; any exception while
            // showing is ignored.
            if (mLoadingDialog == null && getActivity() != null) {
                mLoadingDialog = new LoadingDialog3(getActivity());
            }
            if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    protected void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing())
            mLoadingDialog.dismiss();
    }

    protected void showEmptyView(boolean show) {
        if (getView() != null) {
            // Looks up a view with id android.R.id.empty; layouts without one are left unchanged.
            View emptyView = getView().findViewById(android.R.id.empty);
            if (emptyView != null) {
                emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 获取在同一界面中标示网络请求的字符串前缀
     */
    protected String getReqPrefix() {
        // The default prefix is the fully qualified class name, so requests tagged with it by any
        // instance of the same class match in onDestroyView.
        return getClass().getName();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (localBroadcastManager != null) {
            // Unregisters the shared receiver whether or not onCreate registered it.
            localBroadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 取消界面中的网络请求
        final String reqPrefix = getReqPrefix();
        // An override that returns null or an empty string turns cancellation off.
        if (!TextUtils.isEmpty(reqPrefix)) {
            LogUtils2.log("cancel requests with prefix " + reqPrefix);
            ApiRequests.getVolleyClient().cancelPendingRequestsWithFilter(new RequestQueue
                    .RequestFilter() {

                @Override
                public boolean apply(Request<?> r) {
                    // Requests with no tag never match; a tag made of the class name followed by
                    // any suffix does, while tags of other classes do not.
                    String tag = (r != null && r.getTag() != null) ? r.getTag().toString() : null;
                    return !TextUtils.isEmpty(tag) && tag.startsWith(reqPrefix);
                }
            });
        }
    }


    protected SettingsPrefs getCommonPref() {
        return PrefsProvider.getSettingsPrefs();
    }

    protected UserInfoPrefs getUserPref() {
        return PrefsProvider.getUserInfoPrefs();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mController.onActivityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        mController.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mController.onPause();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Super runs first, so the fragment's own hint is set before the controller sees the
        // change.
        mController.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setWaitingShowToUser(boolean waiting) {
        mController.setWaitingShowToUser(waiting);
    }

    @Override
    public boolean isWaitingShowToUser() {
        return mController.isWaitingShowToUser();
    }

    @Override
    public boolean isVisibleToUser() {
        return mController.isVisibleToUser();
    }

    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        // Lets the controller set the fragment's hint directly, without going through this class's
        // override, which would forward the call back to the controller.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {

    }

    /**
     * True when the activity, the view or the added state is missing.
     */
    protected boolean isFinished() {
        return getActivity() == null || getView() == null || !isAdded();
    }

    public void onMiddleButtonClicked(int currentTag) {

    }

    @Override
    public boolean canScrollVertically(int direction) {
        return false;
    }
}
