/*
 * Shows the load-more row at the end of the list and decides when to request the next page. A
 * request starts from a tap, allowed only in the error state, or from the scroll listener, when
 * auto-load is on and the last row is visible with scrolling stopped. Both paths call showLoading
 * and then the OnMoreListener. The loading flag blocks further requests until setFooterState or
 * hideFooter clears it, and those state methods also set the clickable, autoLoad and hidden flags.
 */
package com.dratetia.libraries.clwelfare.utils.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.support.clutils.utils.DipUtils;

public class LoadMoreFooter extends LinearLayout {
    private Context context;
    private LinearLayout footerView;
    private TextView tipsText;
    private ProgressBar progressBar;
    /**
     * True only in the error state; gates tap-to-load.
     */
    private boolean clickable = false;
    private boolean hidden = false;
    /**
     * Set by showLoading and cleared by setFooterState and hideFooter; it prevents a second
     * request while a page is loading.
     */
    private boolean loading = false;
    /**
     * Enables the scroll-triggered load; the error state and hideFooter turn it off.
     */
    private boolean autoLoad = true;

    private OnMoreListener moreListener;
    private RecyclerView recyclerView;

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreFooter(Context context, int bgRes) {
        super(context);
        this.context = context;

        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.clwelfare_widget_list_footer, null);
        // The row is as wide as the screen and stays hidden until a state method shows it.
        footerView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.addView(footerView);
        footerView.setVisibility(GONE);

        tipsText = (TextView) footerView.findViewById(R.id.clwelfare_list_footer_tips);
        progressBar = (ProgressBar) footerView.findViewById(R.id.clwelfare_list_footer_progressbar);
        footerView.findViewById(R.id.clwelfare_list_footer_layout).setBackgroundResource(bgRes);

        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks only trigger a load when the last footer state was an error or an enabled
                // "view more", and no load is running.
                if (clickable && loading == false) {
                    showLoading();
                    if (moreListener != null) {
                        moreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // load more once the last item is visible and scrolling has stopped
                if (autoLoad && loading == false &&
                        recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == recyclerView.getAdapter().getItemCount() - 1 &&
                        newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // showLoading sets loading before the listener runs, so later idle events
                    // cannot fire a second request.
                    showLoading();
                    if (moreListener != null) {
                        moreListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }

    public LoadMoreFooter(Context context, int bgRes, RecyclerView recyclerView) {
        this(context, bgRes);
        setRecyclerView(recyclerView);
    }

    public void setFootViewBackground(int bgRes) {
        footerView.setBackgroundResource(bgRes);
        // Also adds 15 dp of top and bottom padding, converted to pixels.
        footerView.setPadding(0, DipUtils.dip2px(15), 0, DipUtils.dip2px(15));
    }

    public void setOnMoreListener(OnMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * show loading
     */
    public void showLoading() {
        loading = true;
        tipsText.setText("正在加载更多");
        progressBar.setVisibility(VISIBLE);
        footerView.setVisibility(VISIBLE);
        if (hidden && recyclerView != null) {
            this.setVisibility(VISIBLE);
            hidden = false;
        }
    }

    public void setFooterText(String text, boolean enable) {
        // enable true gives the tappable error state with auto-load off; false gives a plain text
        // state with auto-load on.
        setFooterState(text, enable, !enable);
    }

    public void setFooterState(String text, boolean isError, boolean autoLoad) {
        tipsText.setText(text);
        progressBar.setVisibility(GONE);
        footerView.setVisibility(VISIBLE);
        // The row is enabled exactly when it is an error, matching clickable.
        if (isError == false) {
            footerView.setEnabled(false);
        } else {
            footerView.setEnabled(true);
        }
        this.autoLoad = autoLoad;
        this.clickable = isError;
        this.loading = false;
        // Clears the hidden mark so a later hideFooter can hide the row again.
        if (hidden && recyclerView != null) {
            footerView.setVisibility(VISIBLE);
            hidden = false;
        }
    }

    public void showViewMore() {
        setFooterText("查看更多", true);
    }

    public void setViewMoreEnabled(boolean enable) {
        setFooterText("查看更多", enable);
    }

    /**
     * hideFooter
     */
    public void hideFooter() {
        this.clickable = false;
        this.autoLoad = false;
        this.loading = false;
        // Hides the row only when it is attached to a RecyclerView and not already hidden; the
        // flags above are cleared either way, so neither taps nor scrolling start a load.
        if (hidden == false && recyclerView != null) {
            footerView.setVisibility(GONE);
            hidden = true;
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    public interface OnMoreListener {
        void onLoadMore();
    }
}
