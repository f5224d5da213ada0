/*
 * A ListView that asks its listener for more rows when the last row scrolls into view, and shows
 * the state in a footer row: a spinner with loading text, a no-more message, an error or a link.
 * The view registers itself as its own scroll listener and keeps any outside one as a delegate. A
 * loading flag, set by startLoadMore and cleared by the completion methods, showErrorMessage or
 * showFooterLink, keeps onLoadMore from firing twice for one page. hasMore and showLoadMore gate
 * further loads, and updateFooter turns the three flags into the footer's look.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 滑到底部时自动加载更多的ListView：底部视图显示“加载中”、“没有更多了”或出错提示，
 * 加载期间不会重复回调 onLoadMore。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private LinearLayout footerView;// 底部视图
    private ProgressBar progressBar;
    private TextView moreText;

    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;

    private boolean loading = false;// 是否正在加载更多
    private boolean hasMore = true;// 是否还有更多
    private boolean showLoadMore = true;// 是否启用加载更多
    private boolean showNomore = false;// 没有更多时是否显示提示
    /**
     * While this is true the footer is in the list, so it is added at most once;
     * removeLoadMoreFooter clears it.
     */
    private boolean footerAdded = false;
    private String loadingText = "加载中...";
    private String noMoreText = "没有更多了";

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFooter(context);
        // Registered through super because the override below only stores an outside listener;
        // this keeps the view's own callback in place.
        super.setOnScrollListener(this);
    }

    private void initFooter(Context context) {
        footerView = new LinearLayout(context);
        footerView.setOrientation(LinearLayout.HORIZONTAL);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerView.addView(progressBar);
        moreText = new TextView(context);
        moreText.setPadding(padding, 0, 0, 0);
        moreText.setText(loadingText);
        footerView.addView(moreText);
        footerView.setVisibility(View.GONE);
    }

    private void ensureFooter() {
        if (!footerAdded) {
            footerAdded = true;
            // Added with no data and not selectable as a list item.
            addFooterView(footerView, null, false);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 必须在setAdapter之前加入footer，低版本的ListView才会包装adapter
        ensureFooter();
        super.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Kept as a delegate instead of replacing the view's own listener, so load-more detection
        // keeps working.
        this.scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Header and footer rows are subtracted, so a list showing only its footer never triggers
        // a load.
        int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        // Fires when the last visible position reaches the end, e.g. 21 data rows plus the footer,
        // first 15, visible 7 gives 22 >= 22. It fires on every such scroll callback, and
        // startLoadMore filters repeats.
        if (visibleItemCount > 0 && dataCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    /**
     * 滑到底部时调用；正在加载、没有更多或未启用时不回调。
     */
    public boolean startLoadMore() {
        if (loading || !hasMore || !showLoadMore || loadMoreListener == null) {
            return false;
        }
        // Set before calling the listener, so a listener that finishes synchronously through
        // onLoadMoreComplete leaves the flag cleared rather than stuck on.
        loading = true;
        showLoading();
        loadMoreListener.onLoadMore();
        return true;
    }

    private void showLoading() {
        ensureFooter();
        // Removes any retry or link click, so taps during loading do nothing.
        footerView.setOnClickListener(null);
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        moreText.setText(loadingText);
    }

    private void updateFooter() {
        // Loading takes precedence, then the no-more message if enabled; otherwise the footer is
        // hidden. It stays hidden while more pages remain and none is loading.
        if (loading) {
            showLoading();
        } else if (!hasMore && showNomore) {
            footerView.setOnClickListener(null);
            footerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            moreText.setText(noMoreText);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        updateFooter();
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
        updateFooter();
    }

    public void setShowNomore(boolean showNomore) {
        this.showNomore = showNomore;
        updateFooter();
    }

    /**
     * 一次加载结束（成功或失败），允许再次加载。
     */
    public void onLoadMoreComplete() {
        loading = false;
        updateFooter();
    }

    /**
     * This method and the six after it, onRefresh included, each only call onLoadMoreComplete.
     */
    public void loadMoreComplete() {
        onLoadMoreComplete();
    }

    public void onLoadComplete() {
        onLoadMoreComplete();
    }

    public void loadComplete() {
        onLoadMoreComplete();
    }

    public void finishLoadMore() {
        onLoadMoreComplete();
    }

    public void finishLoading() {
        onLoadMoreComplete();
    }

    public void onLoadFinished() {
        onLoadMoreComplete();
    }

    public void onRefresh() {
        onLoadMoreComplete();
    }

    /**
     * 重新开始分页（如切换了筛选条件）。
     */
    public void resetLoadMore() {
        // showLoadMore is left alone, so a list turned off by hideLoadMoreView stays off.
        loading = false;
        hasMore = true;
        updateFooter();
    }

    public void setLoadMoreText(String text) {
        // Replaces the no-more message, which shows only when hasMore is false and
        // setShowNomore(true) was called.
        noMoreText = text;
        updateFooter();
    }

    public View getLoadMoreView() {
        return footerView;
    }

    public TextView getLoadMoreText() {
        return moreText;
    }

    /**
     * 在底部显示提示，clickable时点击重新加载。
     */
    public void showErrorMessage(boolean clickable, String message, int color) {
        // Clears loading but keeps hasMore, so scrolling to the end can start a load again. The
        // text colour set here stays for later footer states.
        loading = false;
        ensureFooter();
        footerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        moreText.setText(message);
        moreText.setTextColor(color);
        footerView.setOnClickListener(clickable ? new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through startLoadMore's checks, so a retry is refused if hasMore or
                // showLoadMore is false or no listener is set.
                startLoadMore();
            }
        } : null);
    }

    /**
     * 在底部显示一个链接，点击打开cls。
     */
    public void showFooterLink(boolean show, String text, int color, final Context context, final Class<?> cls) {
        loading = false;
        // Clearing hasMore stops further automatic loads until resetLoadMore or setHasMore(true).
        hasMore = false;
        ensureFooter();
        footerView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(View.GONE);
        moreText.setText(text);
        moreText.setTextColor(color);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, cls));
            }
        });
    }

    public void hideFooter() {
        // Only hides the footer and leaves the flags untouched, so the next updateFooter or load
        // can show it again.
        footerView.setVisibility(View.GONE);
    }

    public void hideLoadMoreView() {
        showLoadMore = false;
        footerView.setVisibility(View.GONE);
    }

    public void removeLoadMoreFooter() {
        showLoadMore = false;
        // A later setAdapter, showErrorMessage or showFooterLink call adds it back through
        // ensureFooter.
        if (footerAdded) {
            removeFooterView(footerView);
            footerAdded = false;
        }
    }
}
