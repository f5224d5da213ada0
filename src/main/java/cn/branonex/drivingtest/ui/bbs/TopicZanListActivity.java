/*
 * Lists the users who liked a topic, one page of 20 at a time, using a server cursor. The first
 * load runs from initViews, and later loads run when the list asks for more. The cursor nextPos
 * decides whether the full-screen spinner and the "nobody yet" alert can appear. Each reply
 * appends to the adapter and sets whether another page may exist.
 */
package cn.branonex.drivingtest.ui.bbs;

import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.DrivingTestApi;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.response.UserListResponse;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ZanUserAdapter;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.PageAlertView;

import com.async.http.client.handler.JsonResponseHandler;

import org.apache.http.Header;

import java.util.List;

/**
 * 赞过某个话题的用户（extra tag_forum_id 为话题 tid），可分页；点头像进个人中心
 */
public class TopicZanListActivity extends BaseToolbarActivity implements LoadMoreListView.OnLoadMoreListener {
    /**
     * Either extra can carry the id. TAG_FORUM_ID is checked first.
     */
    public static final String TAG_FORUM_ID = "tag_forum_id";
    public static final String TAG_ACTIVITY_ID = "tag_activity_id";
    private static final int PAGE_SIZE = 20;

    private String topicId;
    /**
     * Cursor from the last reply. Null means the first page has not loaded yet.
     */
    private String nextPos;
    private LoadMoreListView listView;
    private ZanUserAdapter adapter;
    private View loadingView;
    private PageAlertView alertView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_topics_list;
    }

    @Override
    protected void initViews() {
        setTitle("赞过的人");
        topicId = getIntent().getStringExtra(TAG_FORUM_ID);
        // Falls back to the activity extra when the forum extra is absent.
        if (topicId == null) {
            topicId = getIntent().getStringExtra(TAG_ACTIVITY_ID);
        }
        loadingView = findViewById(R.id.loading_view);
        alertView = (PageAlertView) findViewById(R.id.alert);
        listView = (LoadMoreListView) findViewById(R.id.topics_list);
        listView.setOnLoadMoreListener(this);
        adapter = new ZanUserAdapter(this);
        listView.setAdapter(adapter);
        loadUsers();
    }

    private void loadUsers() {
        // The full-screen spinner shows only for the first page. Later pages use the list's own
        // load-more footer.
        if (nextPos == null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        DrivingTestApi.getAdmireList(topicId, PAGE_SIZE, nextPos, new JsonResponseHandler<UserListResponse>() {
            @Override
            public void onSuccess(UserListResponse response) {
                // The list's loading state is ended before the code check, so a failed page can
                // still be retried by scrolling.
                listView.onLoadFinished();
                loadingView.setVisibility(View.GONE);
                if (response.getCode() != 1) {
                    ToastUtils.createCenterToast(TopicZanListActivity.this, response.getMsg());
                    return;
                }
                List<UserInfo> users = response.getData() == null ? null : response.getData().getUsers();
                // The empty alert only shows when the first page is empty. An empty later page
                // just ends paging.
                if (nextPos == null && (users == null || users.isEmpty())) {
                    alertView.showAlert("还没有人赞过", R.drawable.alert_history);
                } else {
                    alertView.hideAlert();
                }
                // The cursor is taken from the reply before hasMore is set. The next onLoadMore
                // asks for the page after this one.
                nextPos = response.getData() == null ? null : response.getData().getPos();
                // A full page means more may follow. For example, 20 users keeps paging on, while
                // 7 users ends it.
                listView.setHasMore(users != null && users.size() >= PAGE_SIZE);
                adapter.addItems(users);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                listView.onLoadFinished();
                loadingView.setVisibility(View.GONE);
                // A network error only takes over the screen when nothing is shown yet. Already
                // listed users stay visible.
                if (adapter.getCount() == 0) {
                    alertView.showAlert("网络异常", R.drawable.alert_wifi);
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadUsers();
    }
}
