/*
 * Shows a paged list of messages of one list type, fetched 20 at a time, with pull-to-refresh and
 * load-more. newInstance stores the type in the arguments, onCreate reads it, and onViewCreated
 * builds the adapter and fires the first getData. pageIndex is the shared cursor: onRefresh resets
 * it to 0 so the next response replaces the list, while load-more reuses it so responses are
 * appended. It advances only when a response returns a full page.
 */
package cn.branonex.drivingtest.ui.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.MessageListAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.paging.MessageItem2;
import cn.branonex.drivingtest.model.paging.PagedList;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.List;

public class KJZReduceFragment extends BaseFragment implements FixedSwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Sent as the count of each request and compared with the result size to tell whether more
     * pages exist.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * Index of the next page to request; getData decides when it moves.
     */
    private int pageIndex = 0;

    @Bind(R.id.list_view)
    LoadMoreListView listView;
    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.loading_view)
    LoadingDataTipsView loadingView;

    private MessageListAdapter adapter;
    private int listType;

    public static Fragment newInstance(int type) {
        Fragment fragment = new KJZReduceFragment();
        Bundle args = new Bundle();
        args.putInt("list_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to 1 when arguments exist without the key; with no arguments at all,
            // listType stays 0.
            listType = getArguments().getInt("list_type", 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.base_fragment_list_view, null);
        // Bound to the freshly inflated view and unbound in onDestroyView.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_normal);

        adapter = new MessageListAdapter(getActivity(), null);
        adapter.setViewType(listType);
        listView.setAdapter(adapter);
        // Load-more stays off until a response returns a full page.
        listView.setHasMore(false);
        listView.setShowLoadMore(false);
        listView.setOnLoadMoreListener(this);

        getData();
    }

    /**
     * With pageIndex 2 the request starts at offset 40 and asks for 20 items.
     */
    private void getData() {
        // the request takes an item offset, not a page number
        Request req = ApiRequests.getKjzMsgList(listType, pageIndex * PAGE_SIZE, PAGE_SIZE, new ResponseListener<DataResponse2<PagedList>>() {
            @Override
            public void onResponse(DataResponse2<PagedList> response) {
                // If the fragment is finished when the response arrives, nothing is touched.
                if (!isFinished()) {
                    hideLoading();
                    if (response != null && response.getData() != null
                            && response.getData().rows != null && response.getData().rows.size() > 0) {
                        List<MessageItem2> items = response.getData().rows;
                        // A page shorter than PAGE_SIZE turns load-more off; for example, 13 items
                        // give false.
                        listView.setHasMore(items.size() == PAGE_SIZE);
                        // Page 0 replaces the contents, so a refresh drops old rows; later pages
                        // append.
                        if (pageIndex == 0) {
                            adapter.setContents(items);
                        } else {
                            adapter.addAll(items);
                        }
                        // Advances only after a full page; for example, 20 items move 0 to 1, and
                        // the next request starts at offset 20.
                        if (items.size() == PAGE_SIZE) {
                            pageIndex++;
                        }
                        adapter.notifyDataSetChanged();
                        listView.loadMoreComplete();
                    }
                    // Runs for every live response, even an empty one, so an empty first page
                    // shows the empty view.
                    updateEmptyState();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Errors only stop the loading view and the spinner; the rows, pageIndex and
                // load-more flag stay unchanged.
                if (!isFinished()) {
                    hideLoading();
                }
            }
        });
        // The tag includes listType, so requests for different list types carry different tags.
        ApiRequests.addToRequestQueue(req, "getKjzMsgList:" + listType);
    }

    private void updateEmptyState() {
        // Shows the empty view only when the adapter has no rows; otherwise it leaves the loading
        // view as it is.
        if (adapter != null && adapter.getCount() == 0) {
            if (loadingView != null) {
                loadingView.showEmpty();
            }
        }
    }

    private void hideLoading() {
        if (loadingView != null) {
            loadingView.hideAll();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the next response replace the adapter contents instead of
        // appending.
        pageIndex = 0;
        getData();
    }

    @Override
    public void onLoadMore() {
        // Reuses the current pageIndex, which the last full page already advanced.
        getData();
    }
}
