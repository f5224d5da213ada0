/*
 * Drives the footer row of a paged list through three states: "load more", loading, and either no
 * more or an error. Reaching the list's end, or a tap on the row, calls OnMoreListener.onMore
 * after switching to loading. The page loader must then call refreshMore or loadComplete (another
 * page exists), showNoMore, or showMoreError or loadComplete(text, retry); until then the loading
 * flag stops any further onMore call.
 */
package cn.branonex.baojia.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的“加载更多”：滑到底时回调 OnMoreListener.onMore，显示加载中、没有更多或出错重试。
 */
public class LoadMoreController extends LinearLayout {

    public interface OnMoreListener {
        void onMore();
    }

    private ProgressBar progressBar;
    private TextView textView;
    private OnMoreListener onMoreListener;
    /**
     * 正在加载或已无更多时为 false，这时滑到底不再回调。
     */
    private boolean canLoadMore = true;
    /**
     * Set by startLoading and cleared by refreshMore(false), showNoMore and showMoreError; while
     * true, both the scroll and tap paths do nothing.
     */
    private boolean loading = false;
    /**
     * Blocks only the scroll trigger, so a pull-to-refresh in progress does not also fetch the
     * next page; a tap still works.
     */
    private boolean isRefresh = false;

    public LoadMoreController(Context context, int backgroundRes) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        if (backgroundRes != 0) {
            setBackgroundResource(backgroundRes);
        }
        // AbsListView parameters let the row be added as a ListView footer.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        addView(progressBar);
        addView(textView);
        // The tap path checks loading and canLoadMore but not isRefresh or visibility. After
        // showMoreError with retry true it starts a retry, and after showNoMore it does nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loading && canLoadMore) {
                    startMore();
                }
            }
        });
        // The row starts idle, showing "加载更多" with the spinner hidden.
        refreshMore(false);
    }

    public void setOnMoreListener(OnMoreListener listener) {
        this.onMoreListener = listener;
    }

    public void setListView(ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                ListView list = (ListView) view; // an empty list (only its header and footer) waits for its first page
                // The count includes headers and footers, so one header plus this footer gives
                // totalItemCount 2 and no trigger. With 10 rows, first visible 5 and 7 visible, 5
                // + 7 = 12 reaches the total of 12 and triggers.
                if (totalItemCount > list.getHeaderViewsCount() + list.getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    onReachEnd();
                }
            }
        });
    }

    public void setListView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                // Only downward scrolls under a LinearLayoutManager count, so a list too short to
                // scroll never triggers; the user must tap the row.
                if (manager instanceof LinearLayoutManager && dy > 0) {
                    int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    // With 20 items, the last position is 19, so a last visible position of 19
                    // triggers.
                    if (last >= manager.getItemCount() - 1) {
                        onReachEnd();
                    }
                }
            }
        });
    }

    private void onReachEnd() {
        // Scroll callbacks fire many times while the end stays visible; the loading check turns
        // all but the first into no-ops.
        if (!loading && canLoadMore && !isRefresh && getVisibility() == VISIBLE) {
            startMore();
        }
    }

    private void startMore() {
        // Loading is set before the callback, so a listener that answers at once with refreshMore
        // or showNoMore still gets the final word.
        startLoading();
        if (onMoreListener != null) {
            onMoreListener.onMore();
        }
    }

    public void startLoading() {
        loading = true;
        progressBar.setVisibility(VISIBLE);
        textView.setText("正在加载...");
    }

    /**
     * 还有下一页：显示“加载更多”，loading 为 true 时显示加载中。
     */
    public void refreshMore(boolean loading) {
        canLoadMore = true;
        if (loading) {
            startLoading();
        } else {
            this.loading = false;
            progressBar.setVisibility(GONE);
            textView.setText("加载更多");
        }
    }

    public void showNoMore() {
        loading = false;
        canLoadMore = false;
        progressBar.setVisibility(GONE);
        textView.setText("没有更多了");
    }

    /**
     * 加载出错；retry 为 true 时点一下可以重试。
     */
    public void showMoreError(String text, boolean retry) {
        loading = false;
        // With retry false, neither a tap nor reaching the end loads again until refreshMore is
        // called.
        canLoadMore = retry;
        progressBar.setVisibility(GONE);
        // An empty or null message falls back to the default tap-to-retry text.
        textView.setText(TextUtils.isEmpty(text) ? "加载失败，点击重试" : text);
    }

    public void loadComplete() {
        // Both loadComplete overloads only forward: the plain one means another page exists, and
        // the other shows an error.
        refreshMore(false);
    }

    public void loadComplete(String text, boolean retry) {
        showMoreError(text, retry);
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
