/*
 * Lists notices that others liked the current user's topics, one page of 20 at a time, using a
 * cursor kept in pos. Each reply first adds its user and topic lookup tables to the adapter, then
 * the notice rows, and sets whether paging can go on. Replies that arrive after the view is gone
 * are dropped. Pending requests under this fragment's tag are cancelled when the view is
 * destroyed. The empty or error picture replaces the list only when the adapter holds nothing.
 */
package cn.branonex.drivingtest.ui.bbs.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.message.AdmireMeAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.dratetia.AdmireListResponse;
import cn.branonex.drivingtest.model.dratetia.AdmireMeModel;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.LoadingView;
import cn.branonex.drivingtest.widget.StateGifView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.List;

/**
 * 赞我的：别人赞了我的话题，按时间分页列出（布局同回复我的）
 */
public class AdmireMeFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener {

    public static Fragment newInstance() {
        return new AdmireMeFragment();
    }

    private static final int PAGE_SIZE = 20;
    /**
     * One fixed tag for every page request, so onDestroyView can cancel all of them at once.
     */
    private static final String REQUEST_TAG = "get admire me";
    private LoadMoreListView listView;
    private LoadingView loadingView;
    private StateGifView stateView;
    private AdmireMeAdapter adapter;
    /**
     * 分页游标，null 为第一页
     */
    private String pos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the reply-notice layout, so the view ids below belong to that layout.
        View rootView = inflater.inflate(R.layout.fragment_message_reply, null);
        loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
        stateView = (StateGifView) rootView.findViewById(R.id.state_gif);
        listView = (LoadMoreListView) rootView.findViewById(R.id.reply_me_list);
        adapter = new AdmireMeAdapter(getActivity());
        // Reset on every new view, so a recreated view starts again from the first page.
        pos = null;
        listView.setOnLoadMoreListener(this);
        listView.setAdapter(adapter);
        loadAdmires();
        return rootView;
    }

    private void loadAdmires() {
        // The full-screen loading view shows only for the first page.
        if (pos == null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        ApiRequests.addToRequestQueue(ApiRequests.getAdmireMeNotification(PAGE_SIZE, pos, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<AdmireListResponse>() {
                    @Override
                    public void onResponse(AdmireListResponse response) {
                        // The view may already be destroyed when the reply arrives. The views held
                        // in fields would then be stale, so the reply is dropped.
                        if (getView() == null) {
                            return;
                        }
                        listView.onLoadMoreComplete();
                        loadingView.setVisibility(View.GONE);
                        AdmireListResponse.AdmireListData data = response.getData();
                        // A bad code or no data ends the request with the list left unchanged. The
                        // loading states were already cleared above.
                        if (response.getCode() != 1 || data == null) {
                            return;
                        }
                        List<AdmireMeModel> list = data.getAdmire_list();
                        if (pos == null) {
                            // The first page replaces old rows. Later pages are appended.
                            adapter.clear();
                        }
                        // 用户和话题先放进表里，行绑定时按 id 取
                        if (data.getUsers() != null) {
                            adapter.addUserInfos(data.getUsers());
                        }
                        if (data.getTopics() != null) {
                            adapter.addTopics(data.getTopics());
                        }
                        if (list != null) {
                            adapter.addItems(list);
                        }
                        // Emptiness is measured after adding, so an empty later page never shows
                        // the empty picture.
                        boolean empty = adapter.getCount() == 0;
                        stateView.setType(StateGifView.EmptyType.MY_MESSAGE);
                        stateView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
                        // Updated after the first-page check above, so the clear only happens for
                        // the request that started with no cursor.
                        pos = data.getPos();
                        // A full page of 20 allows another load. A shorter page ends paging.
                        listView.setHasMore(list != null && list.size() >= PAGE_SIZE);
                        // Done once at the end, after the lookup tables and rows are all in place.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getView() == null) {
                            return;
                        }
                        listView.onLoadMoreComplete();
                        loadingView.setVisibility(View.GONE);
                        // A failed load only shows the network picture when there is nothing to
                        // show. Loaded rows stay on screen.
                        if (adapter.getCount() == 0) {
                            stateView.setType(StateGifView.EmptyType.NETWORK_ERR);
                            stateView.setVisibility(View.VISIBLE);
                        }
                    }
                }), REQUEST_TAG);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels queued pages so their callbacks do not run against this destroyed view.
        ApiRequests.getVolleyClient().cancelPendingRequests(REQUEST_TAG);
    }

    @Override
    public void onLoadMore() {
        loadAdmires();
    }
}
