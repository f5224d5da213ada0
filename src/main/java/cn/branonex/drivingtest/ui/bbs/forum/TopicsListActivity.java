/*
 * Shows a paged list of forum topics posted by the user whose id comes in the launch extra.
 * initViews reads the id, sets the title, finds the views and requests the first page. Each
 * response or list scroll to the end leads to another request that passes the server's cursor,
 * nextPos. A null cursor marks the first page: it shows the loading view, clears the adapter and
 * shows an alert when the list is empty.
 */
package cn.branonex.drivingtest.ui.bbs.forum;

import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.forum.ForumTopicListData;
import cn.branonex.drivingtest.model.forum.ForumTopicListResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.TopicAdapter;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.PageAlertView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.List;

public class TopicsListActivity extends BaseToolbarActivity implements LoadMoreListView.OnLoadMoreListener {
    public static final String EXTRA_UID = "extra_uid";
    /**
     * Sent as the page size; a page with fewer items than this ends paging.
     */
    private final static int PAGE_SIZE = 20;

    private String uid;
    /**
     * Paging cursor from the last response; null means the next request loads the first page.
     */
    private String nextPos;

    private LoadMoreListView listView;
    private TopicAdapter adapter;

    private View loadingView;
    private PageAlertView alertView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_topics_list;
    }

    @Override
    protected void initViews() {
        // The uid is read before the title, because the title compares it with the signed-in
        // user's id.
        uid = getIntent().getStringExtra(EXTRA_UID);
        updateTitle();
        findViews();
        // Runs after findViews, because loading uses the loading view, list and adapter.
        loadTopics();
    }

    private void findViews() {
        loadingView = findViewById(R.id.loading_view);
        alertView = (PageAlertView) findViewById(R.id.alert);
        listView = (LoadMoreListView) findViewById(R.id.topics_list);
        listView.setOnLoadMoreListener(this);
        adapter = new TopicAdapter(this);
        listView.setAdapter(adapter);
    }

    private void updateTitle() {
        // Only the signed-in user's own id gets the title "我的话题".
        if (uid != null && uid.equals(PrefsProvider.getUserPrefs().getUserId())) {
            setTitle("我的话题");
        } else {
            setTitle("话题列表");
        }
    }

    private void loadTopics() {
        if (nextPos == null) {
            loadingView.setVisibility(View.VISIBLE);
        }

        // Network first, falling back to the cache if the request fails.
        Request request = ApiRequests.getTopicListByUid(uid, PAGE_SIZE, nextPos, CachePolicy.NETWORK_ELSE_CACHE,
                new ResponseListener<ForumTopicListResponse>() {
                    @Override
                    public void onResponse(ForumTopicListResponse response) {
                        handleTopicList(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listView.onLoadFinished();
                        // The network alert shows only when nothing is listed, so pages already
                        // loaded stay visible after a failed load-more.
                        if (adapter.getCount() == 0) {
                            alertView.showAlert("网络异常", R.drawable.alert_wifi);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
        ApiRequests.addToRequestQueue(request, "get topic list by uid " + uid);
    }

    private void handleTopicList(ForumTopicListResponse response) {
        // Ends the list's loading state for every response, including error codes.
        listView.onLoadFinished();
        if (response.getCode() == 1) {
            ForumTopicListData data = response.getData();
            // Null data is treated as an empty page.
            if (data == null) {
                data = new ForumTopicListData();
            }

            List<ForumTopicModel> topics = data.getTopic();
            if (nextPos == null) {
                adapter.clear();
            }

            // "No topics yet" shows only for an empty first page.
            if (nextPos == null && (topics == null || topics.size() == 0)) {
                alertView.showAlert("还没有发表过话题", R.drawable.alert_history);
            } else {
                alertView.hideAlert();
            }
            // Stores the cursor from this response for the next request.
            nextPos = data.getPos();
            // A full page means more may follow, e.g. 20 items keep paging and 13 stop it.
            listView.setHasMore(topics != null && topics.size() >= PAGE_SIZE);
            if (topics != null) {
                adapter.addItems(topics);
            }
            adapter.notifyDataSetChanged();
        } else {
            // Any code other than 1 shows the server message and leaves the list as it was.
            ToastUtils.createCenterToast(this, response.getMsg());
        }
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {
        // Called by the list to fetch the next page at nextPos.
        loadTopics();
    }

}
