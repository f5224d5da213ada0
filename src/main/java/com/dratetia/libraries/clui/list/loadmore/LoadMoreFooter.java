/*
 * Shows a "load more" footer under a ListView or RecyclerView and asks an OnMoreListener for the
 * next page. The scroll listener installed by setListView calls showLoading and then getMore when
 * the list comes to rest on its last item, but only while hasMore is true and loading is false.
 * The caller then reports the outcome through setMessage, setIdle or setFinished. These clear
 * loading and decide whether a scroll or a tap may start the next request. hideFooter takes the
 * footer away and blocks every trigger until showLoading or setMessage brings it back.
 */
package com.dratetia.libraries.clui.list.loadmore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetia.libraries.clui.R;

public class LoadMoreFooter extends LinearLayout {

    private LinearLayout footerView;
    private Context context;
    private ListView listView;
    private RecyclerView recyclerView;
    private TextView moreText;
    private ProgressBar progressBar;
    private boolean clickLoadEnabled = false;
    private boolean footerRemoved = false;
    private boolean loading = false;
    private boolean hasMore = true;
    private OnMoreListener moreListener;

    public LoadMoreFooter(Context context, int bgStyle) {
        super(context);
        this.context = context;
        // Inflated without a parent, then sized to the full screen width in pixels with wrapping
        // height; it stays GONE until showLoading or setMessage runs.
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.clui_widget_list_y_foot_view, null);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(context.getResources()
                .getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footerView);
        footerView.setVisibility(View.GONE);
        moreText = (TextView) footerView.findViewById(R.id.clui_moreTextView);
        progressBar = (ProgressBar) footerView.findViewById(R.id.clui_moreProgress);
        View bg = footerView.findViewById(R.id.clui_bg);
        bg.setBackgroundResource(bgStyle);
        // A tap starts a load only after setMessage has enabled clicks, and then takes the same
        // path as a scroll trigger.
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLoadEnabled) {
                    showLoading();
                    if (moreListener != null) {
                        moreListener.getMore();
                    }
                }
            }
        });
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 监听ListView的滚动事件
     */

    public void setListView(ListView listView) {
        this.listView = listView;
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                // Fires only when scrolling stops, the last position is visible and there is at
                // least one row besides headers and footers. For example, with one header, this
                // footer and three rows, getCount() is 5, so the last visible position must be 4,
                // and 5 > 1 + 1 holds.
                if (hasMore && !loading && LoadMoreFooter.this.listView.getLastVisiblePosition() == LoadMoreFooter.this.listView.getCount() - 1 && LoadMoreFooter.this.listView.getCount() > LoadMoreFooter.this.listView.getFooterViewsCount() + LoadMoreFooter.this.listView.getHeaderViewsCount() && scrollState == SCROLL_STATE_IDLE) {
                    showLoading();
                    if (moreListener != null) {
                        moreListener.getMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * 监听RecyclerView的滚动事件
     */
    public void setListView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                // The RecyclerView form of the same trigger: the adapter position of the last
                // attached child must equal itemCount - 1. With 20 items, position 19 must be on
                // screen when scrolling stops.
                if (hasMore && !loading && recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == recyclerView.getAdapter().getItemCount() - 1 && state == RecyclerView.SCROLL_STATE_IDLE) {
                    showLoading();
                    if (moreListener != null) {
                        moreListener.getMore();
                    }
                }
            }

        });
    }


    public LoadMoreFooter(Context context, int bgStyle, ListView listView) {
        this(context, bgStyle);
        setListView(listView);
    }

    public LoadMoreFooter(Context context, int bgStyle, RecyclerView recyclerView) {
        this(context, bgStyle);
        setListView(recyclerView);

    }

    public LoadMoreFooter(Context context, int bgStyle, int textColor, ListView listView) {
        this(context, bgStyle);
        moreText.setTextColor(textColor);
        setListView(listView);
    }


    public void setOnMoreListener(OnMoreListener moreListener) {
        this.moreListener = moreListener;
    }

    public void showLoading() {
        // Setting loading first makes both scroll listeners ignore further triggers until
        // setMessage or hideFooter clears it.
        loading = true;
        moreText.setText("");
        progressBar.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        // After hideFooter, a ListView needs the footer added again, while a RecyclerView keeps it
        // attached and only needs it visible again.
        if (footerRemoved && listView != null) {
            listView.addFooterView(LoadMoreFooter.this);
            footerRemoved = false;
        }
        if (footerRemoved && recyclerView != null) {
            setVisibility(View.VISIBLE);
            footerRemoved = false;
        }
    }


    /**
     * 读取更多事件监听器
     */
    public interface OnMoreListener {
        public void getMore();
    }

    /**
     * 设置提示信息，适用于网络请求失败，没有更多内容等
     *
     * @param msg            提示信息
     * @param clickLoadEnabled 是否允许重新开始读取数据
     */
    public void setMessage(String msg, boolean clickLoadEnabled) {
        // The two flags are tied together here. A tappable message sets hasMore false, so only a
        // tap can load again. A non-tappable one sets hasMore true, so scrolling to the end can.
        setMessage(msg, clickLoadEnabled, !clickLoadEnabled);
    }

    /**
     * 设置提示信息
     *
     * @param clickLoadEnabled 是否允许重新读取加载更多数据
     * @param hasMore          列表是否还有更多的数据项
     */
    public void setMessage(String msg, boolean clickLoadEnabled, boolean hasMore) {
        moreText.setText(msg);
        progressBar.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        if (footerRemoved && listView != null) {
            listView.addFooterView(LoadMoreFooter.this);
            footerRemoved = false;
        }
        // The view's enabled state follows the flag, so a disabled footer gets no click at all.
        if (!clickLoadEnabled) {
            footerView.setEnabled(false);
        } else {
            footerView.setEnabled(true);
        }
        this.hasMore = hasMore;
        this.clickLoadEnabled = clickLoadEnabled;
        // Clearing loading is what lets the scroll listener fire again when hasMore is true.
        loading = false;
        if (footerRemoved && recyclerView != null) {
            footerView.setVisibility(VISIBLE);
            footerRemoved = false;
        }
    }

    /**
     * 重置页脚状态
     */
    public void setIdle() {
        // Same as setMessage("", true, false): an empty, tappable footer with scroll loading
        // turned off.
        setMessage("", true);
    }

    public void setFinished(boolean hasMore) {
        // The argument becomes clickLoadEnabled. setFinished(true) gives a tappable footer with
        // hasMore false; setFinished(false) gives a non-tappable one with hasMore true.
        setMessage("", hasMore);
    }

    public void hideFooter() {
        // All three flags are cleared so neither a scroll nor a tap can start a load while the
        // footer is hidden.
        clickLoadEnabled = false;
        hasMore = false;
        loading = false;
        // At most one branch runs per call. Once the ListView branch sets footerRemoved, the
        // RecyclerView branch is skipped, and a second call changes no view.
        if (!footerRemoved && listView != null) {
            listView.removeFooterView(LoadMoreFooter.this);
            footerRemoved = true;
        }
        if (!footerRemoved && recyclerView != null) {
            footerView.setVisibility(GONE);
            footerRemoved = true;
        }
    }

    public boolean isFooterRemoved() {
        return footerRemoved;
    }

}
