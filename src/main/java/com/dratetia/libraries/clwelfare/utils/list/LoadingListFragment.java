/*
 * Adds a loading and error overlay to BaseListFragment. initPage inflates the overlay, hidden,
 * into the error container. The helpers show the LoadingView's spinner or an error message and
 * make the overlay visible, while footer errors still go to the list footer.
 */
package com.dratetia.libraries.clwelfare.utils.list;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;

public abstract class LoadingListFragment extends BaseListFragment {
    private RelativeLayout rootLayout;
    private LoadingView loadingView;
    private ClToolbar toolbar;

    @Override
    public void initPage(Bundle savedInstanceState) {
        // initPage runs from onViewCreated, so the overlay exists before any helper here is
        // called.
        View v = View.inflate(getActivity(), R.layout.clwelfare_include_loading, null);
        rootLayout = (RelativeLayout) v.findViewById(R.id.rlRoot);
        loadingView = (LoadingView) v.findViewById(R.id.loadingView);
        rootLayout.setVisibility(View.GONE);
        getErrorView().addView(v);
    }

    protected void setLoading(boolean isShow) {
        if (isShow) {
            // setLoading(true) gives the overlay an opaque white background, while showLoading
            // uses a transparent one.
            rootLayout.setBackgroundColor(Color.WHITE);
            loadingView.showLoading();
        } else {
            loadingView.hideAll();
        }
        rootLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    protected void showLoading() {
        loadingView.showLoading();
        rootLayout.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
    }

    protected void showError(int resId, String message) {
        loadingView.showErrorWithIcon(resId, message);
        rootLayout.setVisibility(View.VISIBLE);
    }

    protected void showErrorMessage(String message) {
        // An empty or null message falls back to showNetworkError's fixed text.
        if (TextUtils.isEmpty(message)) {
            showNetworkError();
        } else {
            loadingView.showErrorMessage(message);
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showFooterError(String errorString) {
        rootLayout.setVisibility(View.VISIBLE);
        // An empty message goes to showRetry, which calls this override again with its fixed text
        // and so reaches super.
        if (TextUtils.isEmpty(errorString)) {
            showRetry();
        } else {
            super.showFooterError(errorString);
        }
    }

    protected void showNetworkError() {
        loadingView.showErrorMessage("网络不给力,点击重试");
        rootLayout.setVisibility(View.VISIBLE);
    }

    protected void setLoadResult(boolean success, String message) {
        // true sends the message to the overlay through showErrorMessage, and false sends it to
        // the footer through showFooterError.
        if (success) {
            showErrorMessage(message);
        } else {
            showFooterError(message);
        }
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }
}
