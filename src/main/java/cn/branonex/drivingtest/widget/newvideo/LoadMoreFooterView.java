/*
 * Footer row that shows a text hint and a progress spinner under a ListView or RecyclerView, and
 * asks an OnMoreListener for the next page. A load starts from a tap on the footer when it was
 * last set enabled, or from the attached list settling idle with its last row visible while more
 * data is flagged. showLoading marks a load as running, so neither path fires again until
 * updateFooter or reset clears that mark. reset takes the footer off a ListView or hides it in a
 * RecyclerView, and the next showLoading or updateFooter brings it back.
 */
package cn.branonex.drivingtest.widget.newvideo;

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

import cn.branonex.drivingtest.R;

import com.dratetia.support.clutils.utils.DipUtils;

/**
 * 加载更多的footerview
 */
public class LoadMoreFooterView extends LinearLayout {
    private LinearLayout footerView;// 底部视图
    private TextView moreText;// 文字提示
    private ProgressBar progressBar;// 进度图标
    private ListView listView;// 依附的列表
    private RecyclerView recyclerView;// 依附的列表

    /**
     * True only after updateFooter with enabled true; the tap handler requires it.
     */
    private boolean loading = false;// 是否可点击加载
    /**
     * Set true by reset once the footer is detached or hidden; showLoading and updateFooter
     * reattach only while it is true and then clear it, so the footer is never added twice.
     */
    private boolean footerAdded = false;// 是否已移除底部视图
    private boolean loadingMore = false; // 是否正在加载更多
    /**
     * Gates only the scroll trigger; the tap trigger does not read it.
     */
    private boolean hasMore = true; // 是否还有更多数据

    private OnMoreListener moreListener;
    private Context context;

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreFooterView(Context context, final int bgRes) {
        super(context);
        this.context = context;
        // 底部视图
        footerView = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.widget_list_y_foot_view, null);
        // Width is the full screen width in pixels rather than the parent's width.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(params);
        this.addView(footerView);
        // Starts hidden; the first showLoading or updateFooter makes it visible.
        footerView.setVisibility(View.GONE);
        moreText = (TextView) footerView.findViewById(R.id.moreTextView);
        progressBar = (ProgressBar) footerView.findViewById(R.id.moreProgress);
        footerView.findViewById(R.id.bg).setBackgroundResource(bgRes);

        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap loads only when the footer was set enabled and no load is already running,
                // so repeated taps during a load are ignored.
                if (loading && !loadingMore) {
                    showLoading();
                    if (moreListener != null) {
                        moreListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        // setOnScrollListener holds a single listener, so this replaces any scroll listener the
        // list already had.
        this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 当向下滑动到ListView底部的时候
                if (hasMore) {
                    // 只在还有更多数据且当前没有加载更多的情况下才处理滚动事件
                    if (!loadingMore) {
                        // getCount includes header and footer rows: with 1 header, this footer and
                        // 10 items the count is 12, and a load fires when position 11 is visible.
                        // The second check skips lists holding only headers and footers, and only
                        // the idle state counts, so a fling fires once it stops.
                        if (LoadMoreFooterView.this.listView.getLastVisiblePosition() == LoadMoreFooterView.this.listView
                                .getCount() - 1
                                && LoadMoreFooterView.this.listView.getCount() > LoadMoreFooterView.this.listView
                                .getFooterViewsCount() + LoadMoreFooterView.this.listView.getHeaderViewsCount() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            showLoading();
                            if (moreListener != null) {
                                moreListener.onLoadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * Unlike the ListView overload, this adds a listener and leaves the RecyclerView's other
     * scroll listeners in place.
     */
    public void setListView(RecyclerView listView) {
        this.recyclerView = listView;
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (hasMore) {
                    // 只在还有更多数据且当前没有加载更多的情况下才处理滚动事件
                    if (!loadingMore) {
                        // The last attached child is the bottom-most laid-out row; with 20 items a
                        // load fires when that row is at adapter position 19 and scrolling has
                        // stopped.
                        if (recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1)) == recyclerView.getAdapter().getItemCount() - 1
                                && newState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                            showLoading();
                            if (moreListener != null) {
                                moreListener.onLoadMore();
                            }
                        }
                    }
                }
            }
        });
    }

    public LoadMoreFooterView(Context context, final int bgRes,
                              ListView listView) {
        this(context, bgRes);
        setListView(listView);
    }

    public LoadMoreFooterView(Context context, final int bgRes,
                              RecyclerView listView) {
        this(context, bgRes);
        setListView(listView);
    }

    public LoadMoreFooterView(Context context, final int bgRes,
                              final int moreHintColor, ListView listView) {
        this(context, bgRes);
        moreText.setTextColor(moreHintColor); // 文字提示
        setListView(listView);
    }

    public void setFootViewBackground(final int bgRes) {
        footerView.setBackgroundResource(bgRes);
        // Adds 15 dp of padding above and below, converted to pixels.
        footerView.setPadding(0, DipUtils.dip2px(15), 0, DipUtils.dip2px(15));
    }

    /**
     * 设置更多事件监听器
     *
     * @param l
     */
    public void setOnMoreListener(OnMoreListener l) {
        this.moreListener = l;
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        // Set first, so the scroll and tap triggers stay quiet until updateFooter or reset clears
        // it.
        loadingMore = true;
        moreText.setText("正在加载更多");
        progressBar.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        // 如果还没添加
        if (footerAdded && listView != null) {
            // 添加底部视图
            listView.addFooterView(LoadMoreFooterView.this);
            // Clearing the flag keeps a later showLoading or updateFooter from adding the same
            // footer a second time.
            footerAdded = false;
        }
        // 如果还没添加
        if (footerAdded && recyclerView != null) {
            // 显示底部视图
            this.setVisibility(View.VISIBLE);
            // For a RecyclerView nothing is re-added; the footer stays where it is and only its
            // visibility changes.
            footerAdded = false;
        }
    }

    /**
     * 设置底部文字
     *
     * @param txt
     */
    public void setFooterText(String txt, boolean enabled) {
        // Enabled text makes the footer clickable and stops loading by scroll; disabled text is a
        // plain tip and loading by scroll goes on.
        updateFooter(txt, enabled, !enabled);
    }

    /**
     * Ends a load: hides the spinner, shows txt and sets the two triggers separately, enabled for
     * tapping and hasMore for scrolling. For example, updateFooter(txt, false, false) leaves a
     * plain tip with neither trigger live.
     */
    public void updateFooter(String txt, boolean enabled, boolean hasMore) {
        moreText.setText(txt);
        progressBar.setVisibility(View.GONE);
        footerView.setVisibility(View.VISIBLE);
        // 如果还没添加
        if (footerAdded && listView != null) {
            // 添加底部视图
            listView.addFooterView(LoadMoreFooterView.this);
            footerAdded = false;
        }
        if (!enabled) {
            footerView.setEnabled(false);
        } else {
            footerView.setEnabled(true);
        }
        this.hasMore = hasMore;
        loading = enabled;
        // Cleared so that the tap or scroll trigger, whichever the flags above allow, can fire
        // again.
        loadingMore = false;
        // 如果还没添加
        if (footerAdded && recyclerView != null) {
            // 显示底部视图
            footerView.setVisibility(View.VISIBLE);
            footerAdded = false;
        }
    }

    /**
     * 显示更多提示
     */
    public void showMoreHint() {
        // Enabled with hasMore false, so only a tap loads the next page.
        setFooterText("查看更多", true);
    }

    public void setMoreEnabled(boolean enabled) {
        // With enabled false the hint can't be tapped, but the scroll trigger stays on.
        setFooterText("查看更多", enabled);
    }

    /**
     * 重置
     */
    public void reset() {
        // All three flags are off, so neither trigger fires until updateFooter is called again.
        loading = false;
        hasMore = false;
        loadingMore = false;
        // 如果还没移除
        if (!footerAdded && listView != null) {
            // 移除底部视图
            listView.removeFooterView(LoadMoreFooterView.this);
            // Marks the footer as detached, so a second reset doesn't remove it again and the next
            // showLoading re-adds it.
            footerAdded = true;
        }
        // 如果还没移除
        if (!footerAdded && recyclerView != null) {
            // 隐藏底部视图
            footerView.setVisibility(View.GONE);
            footerAdded = true;
        }
    }

    /**
     * 点击更多事件接口
     */
    public interface OnMoreListener {
        /**
         * 点击更多
         */
        void onLoadMore();
    }

    /**
     * True after reset, until the next showLoading or updateFooter brings the footer back.
     */
    public boolean isFooterAdded() {
        return this.footerAdded;
    }

}
