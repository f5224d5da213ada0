/*
 * A list footer that switches among loading, message and error rows inflated from one layout.
 * initView adds that layout as a single child and starts in the loading state. Each show method
 * then makes the footer visible with exactly one row showing, while hide collapses the whole
 * inflated layout. The fields are public so callers can reach the rows and texts directly.
 */
package cn.branonex.drivingtest.widget.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DensityUtils;

public class ListFootView extends LinearLayout {

    public View rootView;
    public View loadingLayout;
    public View moreLayout;
    public View errorLayout;
    public TextView moreText;
    public TextView errorText;
    public TextView loadingText;
    public Button retryButton;

    public ListFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListFootView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The side margins default to 8dp converted to pixels, and setMargins can replace them
        // later.
        params.leftMargin = DensityUtils.dipToPx(getContext(), 8.0F);
        params.rightMargin = DensityUtils.dipToPx(getContext(), 8.0F);
        // Inflated without a parent, so the layout's own root params are dropped and the params
        // built above apply when it is added.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_listview_foot_view, null);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        moreLayout = rootView.findViewById(R.id.more_layout);
        errorLayout = rootView.findViewById(R.id.error_layout);
        moreText = (TextView) rootView.findViewById(R.id.more_view);
        errorText = (TextView) rootView.findViewById(R.id.error_text);
        loadingText = (TextView) rootView.findViewById(R.id.loading_text);
        addView(rootView, params);
        loadingLayout.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
    }

    public void setBackGround(int resId){
        rootView.setBackgroundResource(resId);
    }

    public void setMargins(int leftMagin, int rightMargin) {
        // The cast holds because initView added rootView to this LinearLayout with
        // LinearLayout.LayoutParams. Both values are in pixels.
        LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
        layoutParams.leftMargin = leftMagin;
        layoutParams.rightMargin = rightMargin;
        rootView.setLayoutParams(layoutParams);
    }

    /**
     * Restores the initial state set by initView.
     */
    public void showLoading() {
        rootView.setVisibility(VISIBLE);
        loadingLayout.setVisibility(VISIBLE);
        moreLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
    }

    /**
     * showMore, showNoMore and showMessage share the same row and differ only in its text.
     */
    public void showMore() {
        rootView.setVisibility(VISIBLE);
        moreLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        moreText.setText("点击添加更多数据");
    }

    public void showError() {
        rootView.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        moreLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
    }

    public void showNoMore() {
        rootView.setVisibility(VISIBLE);
        moreLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        moreText.setText("没有更多数据了");
    }

    public void showMessage(String message) {
        rootView.setVisibility(VISIBLE);
        moreLayout.setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        moreText.setText(message);
    }

    /**
     * Only the inflated layout goes GONE. This view itself stays visible, and any show method
     * brings the content back.
     */
    public void hide() {
        rootView.setVisibility(GONE);
    }

    public View getMoreView() {
        return moreLayout;
    }
}
