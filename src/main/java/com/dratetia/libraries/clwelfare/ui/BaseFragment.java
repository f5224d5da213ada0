/*
 * Fragment base that inflates one shared layout with a toolbar, a content frame and a loading
 * view, then asks the subclass for its content once. Later onCreateView calls return the same view
 * tree, first detaching it from any old parent so it can be attached again. The show methods
 * switch between the loading view and the content so that only one of them is visible.
 */
package com.dratetia.libraries.clwelfare.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.widgets.LoadingView;

/**
 * 带标题栏和加载视图的页面：子类在 createContentView 里给出内容
 */
public abstract class BaseFragment extends Fragment {

    private View baseView;
    private ClToolbar toolbar;
    private FrameLayout contentContainer;
    protected LoadingView loadingView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tree is built only on the first call; until then toolbar, contentContainer and
        // loadingView are null, so setTitle and the show methods need onCreateView to have run.
        if (baseView == null) {
            baseView = inflater.inflate(R.layout.clwelfare_fragment_base, container, false);
            toolbar = (ClToolbar) baseView.findViewById(R.id.clwelfare_navigationbar);
            contentContainer = (FrameLayout) baseView.findViewById(R.id.clwelfare_base_content);
            loadingView = (LoadingView) baseView.findViewById(R.id.clwelfare_base_loading_view);
            View content = createContentView(inflater, contentContainer, savedInstanceState);
            // A subclass may attach its content to the container itself, and adding a view that
            // already has a parent throws, so only a parentless view is added; null means no
            // content.
            if (content != null && content.getParent() == null) {
                contentContainer.addView(content);
            }
        } else if (baseView.getParent() != null) {
            ((ViewGroup) baseView.getParent()).removeView(baseView);
        }
        return baseView;
    }

    protected abstract View createContentView(LayoutInflater inflater, FrameLayout container, Bundle savedInstanceState);

    public ClToolbar getToolbar() {
        return toolbar;
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    /** 返回按钮关闭所在的页面 */
    protected void setToolarNavigationOnClickListener(final Activity activity) {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null activity the button does nothing.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /** 显示加载中时遮住内容，隐藏时露出内容 */
    protected void showLoading(boolean show) {
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
            // INVISIBLE rather than GONE keeps the content's layout size while the loading view
            // covers it.
            contentContainer.setVisibility(View.INVISIBLE);
        } else {
            loadingView.hideAll();
            loadingView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void showEmpty(int iconRes, String message) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showErrorWithIcon(iconRes, message);
        contentContainer.setVisibility(View.INVISIBLE);
    }

    protected void showError() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showErrorMessage(loadingView.getContext().getString(R.string.clwelfare_network_error));
        contentContainer.setVisibility(View.INVISIBLE);
    }
}
