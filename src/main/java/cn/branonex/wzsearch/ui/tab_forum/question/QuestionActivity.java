package cn.branonex.wzsearch.ui.tab_forum.question;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.wzsearch.model.dratetia.TieZiListModel;
import cn.branonex.wzsearch.ui.tab_forum.question.model.FootHolderModel;
import cn.branonex.wzsearch.ui.tab_forum.question.multiType.FootHolderProvider;
import cn.branonex.wzsearch.ui.tab_forum.question.multiType.ForumTopicCarModelProvider;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答首页：推荐的问题列表（ApiRequests.getQuestionList，tabid 0），滑到底加载下一页
 */
public class QuestionActivity extends BaseToolbarActivity {
    protected static final int PAGE_SIZE = 20;
    /**
     * 列表不满这么多条时，底部的占位行撑满剩下的高度
     */
    private static final int MIN_ROWS = 5;

    private final List<Object> items = new ArrayList<>();
    private ForumTopicCarModelProvider topicProvider;
    private RecyclerView.Adapter adapter;
    private TextView emptyView;
    private int start;
    private boolean loading;
    private boolean hasMore = true;

    public static void enterToTopic(Context context) {
        context.startActivity(new Intent(context, QuestionActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_question_list;
    }

    @Override
    protected void initViews() {
        setTitle(getListTitle());
        emptyView = (TextView) findViewById(R.id.empty_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.question_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter() {
            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        topicProvider = new ForumTopicCarModelProvider(this);
        multiTypeAdapter.register(ForumTopicModel.class, topicProvider);
        multiTypeAdapter.register(FootHolderModel.class, new FootHolderProvider());
        adapter = multiTypeAdapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    loadQuestions();
                }
            }
        });
        loadQuestions();
    }

    protected String getListTitle() {
        return "问答";
    }

    /**
     * ApiRequests.getQuestionList 的 tabid，0 为推荐
     */
    protected int getTabId() {
        return 0;
    }

    /**
     * 按标签查时的标签 id，null 为不按标签
     */
    protected String getTagId() {
        return null;
    }

    private void loadQuestions() {
        loading = true;
        Request request = ApiRequests.getQuestionList(getTabId(), null, PAGE_SIZE, getTagId(), start,
                new ResponseListener<DataResponse2<TieZiListModel>>() {
                    @Override
                    public void onResponse(DataResponse2<TieZiListModel> response) {
                        loading = false;
                        if (response.getCode() != 1) {
                            hasMore = false;
                            ToastUtils.createCenterToast(QuestionActivity.this, response.getMsg());
                            return;
                        }
                        showQuestions(response.getData());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading = false;
                        hasMore = false;
                        if (items.isEmpty()) {
                            emptyView.setText("网络异常");
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
        ApiRequests.addToRequestQueue(request, "question list " + getTagId());
    }

    private void showQuestions(TieZiListModel data) {
        List<ForumTopicModel> topics = data == null ? null : data.getTopic();
        if (data != null && data.getUser() != null) {
            topicProvider.putUsers(data.getUser());
        }
        // 底部占位行总在最后，先拿掉再接上新的一页
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof FootHolderModel) {
            items.remove(items.size() - 1);
        }
        if (topics != null) {
            items.addAll(topics);
            start += topics.size();
        }
        hasMore = topics != null && topics.size() >= PAGE_SIZE;
        if (!hasMore) {
            items.add(new FootHolderModel(MIN_ROWS, items.size(), items.isEmpty() ? "还没有问题" : "没有更多了"));
        }
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
}
