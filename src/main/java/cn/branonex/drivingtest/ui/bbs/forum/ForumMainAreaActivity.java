package cn.branonex.drivingtest.ui.bbs.forum;

import android.text.TextUtils;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.forum.ForumTopicListData;
import cn.branonex.drivingtest.model.forum.ForumTopicListResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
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

/**
 * 版块（圈子）主页：按发帖时间列出该版块的话题，可分页
 */
public class ForumMainAreaActivity extends BaseToolbarActivity implements LoadMoreListView.OnLoadMoreListener {
    public static final String TAG_FORUM_MODEL_MAIN = "tag_forum_model_main";
    public static final String TOPIC_TYPE_RESULT = "topic_type_result";
    private final static int PAGE_SIZE = 20;
    /**
     * ApiRequests.forumTopics 的排序：2 为按发帖时间
     */
    private final static int SORT_BY_CTIME = 2;

    private String forumId;
    private String nextPos;
    private int start;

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
        forumId = getIntent().getStringExtra(TAG_FORUM_MODEL_MAIN);
        String title = getIntent().getStringExtra(TOPIC_TYPE_RESULT);
        setTitle(TextUtils.isEmpty(title) ? "圈子" : title);
        loadingView = findViewById(R.id.loading_view);
        alertView = (PageAlertView) findViewById(R.id.alert);
        listView = (LoadMoreListView) findViewById(R.id.topics_list);
        listView.setOnLoadMoreListener(this);
        adapter = new TopicAdapter(this);
        listView.setAdapter(adapter);
        loadTopics();
    }

    private void loadTopics() {
        if (nextPos == null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        Request request = ApiRequests.forumTopics(forumId, start, PAGE_SIZE, nextPos, null, SORT_BY_CTIME,
                CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<ForumTopicListResponse>() {
                    @Override
                    public void onResponse(ForumTopicListResponse response) {
                        handleTopicList(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listView.onLoadFinished();
                        if (adapter.getCount() == 0) {
                            alertView.showAlert("网络异常", R.drawable.alert_wifi);
                        }
                        loadingView.setVisibility(View.GONE);
                    }
                });
        ApiRequests.addToRequestQueue(request, "forum topics " + forumId);
    }

    private void handleTopicList(ForumTopicListResponse response) {
        listView.onLoadFinished();
        loadingView.setVisibility(View.GONE);
        if (response.getCode() != 1) {
            ToastUtils.createCenterToast(this, response.getMsg());
            return;
        }
        ForumTopicListData data = response.getData();
        List<ForumTopicModel> topics = data == null ? null : data.getTopic();
        if (nextPos == null) {
            adapter.clear();
        }
        if (nextPos == null && (topics == null || topics.size() == 0)) {
            alertView.showAlert("还没有话题", R.drawable.alert_history);
        } else {
            alertView.hideAlert();
        }
        nextPos = data == null ? null : data.getPos();
        listView.setHasMore(topics != null && topics.size() >= PAGE_SIZE);
        if (topics != null) {
            start += topics.size();
            adapter.addItems(topics);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        loadTopics();
    }
}
