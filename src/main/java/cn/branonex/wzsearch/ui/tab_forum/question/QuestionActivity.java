/*
 * Question list screen backed by one items list shown through a MultiTypeAdapter, where each row's
 * class picks its provider: topics, labels, messages and a trailing FootHolderModel. initViews
 * reads EXTRA_MINE, sets up views and starts the loads: in mine mode my answers are prepended,
 * otherwise labels are prepended unless a tag id is set, and question pages are appended. Paging
 * state is start, loading and hasMore, and a generation counter lets the solved and unsolved tabs
 * drop responses meant for an earlier tab. Subclasses change the list through getListTitle,
 * getTabId and getTagId.
 */
package cn.branonex.wzsearch.ui.tab_forum.question;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.ui.bbs.BaseToolbarActivity;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.wzsearch.api.ApiDratetiaBranonexCn;
import cn.branonex.wzsearch.api.DratetiaClient;
import cn.branonex.wzsearch.model.dratetia.TieZiListModel;
import cn.branonex.wzsearch.ui.tab_forum.question.model.FootHolderModel;
import cn.branonex.wzsearch.ui.tab_forum.question.model.JsonQuestionMsg;
import cn.branonex.wzsearch.ui.tab_forum.question.model.QuestionLabelModel;
import cn.branonex.wzsearch.ui.tab_forum.question.model.QuestionMessageModel;
import cn.branonex.wzsearch.ui.tab_forum.question.multiType.FootHolderProvider;
import cn.branonex.wzsearch.ui.tab_forum.question.multiType.ForumTopicCarModelProvider;
import cn.branonex.wzsearch.ui.tab_forum.question.multiType.MyQuestionProvider;
import cn.branonex.wzsearch.ui.tab_forum.question.multiType.QuestionLabelProvider;
import cn.branonex.wzsearch.ui.tab_forum.question.multiType.QuestionMsgProvoder;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clui.multitype.MultiTypeAdapter;
import com.dratetia.support.cldata.CLData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 问答首页：问答标签（点标签看该标签的问题）与推荐的问题列表（ApiRequests.getQuestionList，tabid 0），滑到底加载下一页；
 * “我的问答”（EXTRA_MINE）列出我的回答与我的提问
 */
public class QuestionActivity extends BaseToolbarActivity {
    public static final String EXTRA_MINE = "extra_mine";
    /**
     * Sent as the page size to every list request; a page with fewer topics than this ends paging.
     */
    protected static final int PAGE_SIZE = 20;
    /**
     * 列表不满这么多条时，底部的占位行撑满剩下的高度
     */
    private static final int MIN_ROWS = 5;

    /**
     * All rows in display order; the adapter reads this list directly, so every change must be
     * followed by notifyDataSetChanged.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Both topic providers are created and both receive author maps in showQuestions, though only
     * one is registered for ForumTopicModel.
     */
    private ForumTopicCarModelProvider topicProvider;
    private MyQuestionProvider myQuestionProvider;
    private QuestionMsgProvoder msgProvider;
    private boolean mine;
    private RecyclerView.Adapter adapter;
    private TextView emptyView;
    /**
     * Offset of the next page, counted in topics received rather than pages; e.g. after two full
     * pages it is 40.
     */
    private int start;
    /**
     * True while a question request is in flight; keeps the scroll listener from starting a second
     * one.
     */
    private boolean loading;
    /**
     * Starts true so the first scroll can page; cleared on a short page, a non-1 code or a network
     * error.
     */
    private boolean hasMore = true;
    /**
     * Incremented on each tab change; a response whose captured value differs is ignored, so an
     * old tab's page cannot land in the new list.
     */
    private int generation;

    /**
     * Opens the default list; EXTRA_MINE is not set, so mine mode is off.
     */
    public static void enterToTopic(Context context) {
        context.startActivity(new Intent(context, QuestionActivity.class));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_question_list;
    }

    @Override
    protected void initViews() {
        mine = getIntent().getBooleanExtra(EXTRA_MINE, false);
        setTitle(mine ? "我的问答" : getListTitle());
        emptyView = (TextView) findViewById(R.id.empty_view);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.question_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps no copy of its own; it reads positions and counts straight from items.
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
        myQuestionProvider = new MyQuestionProvider(this);
        msgProvider = new QuestionMsgProvoder();
        // Only one provider serves ForumTopicModel: MyQuestionProvider in mine mode,
        // ForumTopicCarModelProvider otherwise.
        multiTypeAdapter.register(ForumTopicModel.class, mine ? myQuestionProvider : topicProvider);
        multiTypeAdapter.register(FootHolderModel.class, new FootHolderProvider());
        multiTypeAdapter.register(QuestionLabelModel.ListBean.class, new QuestionLabelProvider());
        multiTypeAdapter.register(QuestionMessageModel.class, msgProvider);
        adapter = multiTypeAdapter;
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page once the last row is visible; with 21 rows that is when
                // position 20 shows. A footer row exists only after hasMore has gone false, so it
                // never triggers a load.
                if (!loading && hasMore && layoutManager.findLastVisibleItemPosition() >= items.size() - 1) {
                    loadQuestions();
                }
            }
        });
        View mineView = findViewById(R.id.question_mine);
        // The "mine" entry is hidden inside mine mode itself and when the list is filtered by tag.
        mineView.setVisibility(mine || getTagId() != null ? View.GONE : View.VISIBLE);
        mineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(QuestionActivity.this, QuestionActivity.class).putExtra(EXTRA_MINE, true));
            }
        });
        RadioGroup tabs = (RadioGroup) findViewById(R.id.question_tabs);
        // The solved/unsolved tabs appear only when a tag id is set.
        tabs.setVisibility(getTagId() == null ? View.GONE : View.VISIBLE);
        // getTabId() equal to sTYPE_TAG_SOLVE selects solved, any other value unsolved; checking
        // before the listener is attached avoids a reload here.
        tabs.check(getTabId() == MyQuestionProvider.sTYPE_TAG_SOLVE ? R.id.question_tab_solved : R.id.question_tab_unsolved);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Incremented first so a response still in flight for the previous tab is
                // discarded.
                generation++;
                // Writes the choice back into the intent (0 solved, 1 unsolved), so later reads of
                // the extra see the new tab.
                getIntent().putExtra(QuestionLabelActivity.EXTRA_TAB, checkedId == R.id.question_tab_solved ? 0 : 1);
                // Clears all rows and resets paging so the new tab starts again from offset 0.
                items.clear();
                adapter.notifyDataSetChanged();
                start = 0;
                hasMore = true;
                loadQuestions();
            }
        });
        // The prepended section is requested alongside the first question page and inserted at
        // index 0 when it arrives, so it sits on top whichever response comes first.
        if (mine) {
            loadMyAnswers();
        } else if (getTagId() == null) {
            loadLabels();
        }
        loadQuestions();
    }

    /**
     * 问答标签按分区排在列表最前
     */
    private void loadLabels() {
        CLData.create(ApiDratetiaBranonexCn.class).getQuestionLabelList().enqueue(new Callback<QuestionLabelModel>() {
            @Override
            public void onResponse(Call<QuestionLabelModel> call, retrofit2.Response<QuestionLabelModel> response) {
                // A failed or empty label response leaves the list unchanged; onFailure does the
                // same.
                if (response.body() != null && response.body().getData() != null) {
                    items.addAll(0, response.body().getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<QuestionLabelModel> call, Throwable t) {
            }
        });
    }

    /**
     * 我回答过的问题排在我的提问之前
     */
    private void loadMyAnswers() {
        // Asks for the first PAGE_SIZE answers at offset 0 only; answers are not paged further.
        ApiRequests.addToRequestQueue(DratetiaClient.myQuestions("topic/my_answer", PAGE_SIZE, 0, new ResponseListener<JsonQuestionMsg>() {
            @Override
            public void onResponse(JsonQuestionMsg response) {
                // Code 1 counts as success here, as in loadQuestions.
                if (response.getCode() == 1 && response.getData() != null && response.getData().getList() != null) {
                    // Users are handed to msgProvider before the rows are added and the adapter
                    // refreshed.
                    msgProvider.putAllUsers(response.getData().getUser());
                    items.addAll(0, response.getData().getList());
                    adapter.notifyDataSetChanged();
                }
            }
        }), "my answers");
    }

    /**
     * Title shown outside mine mode; subclasses override it.
     */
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
        // Captures the generation this request belongs to, for the checks in both callbacks.
        final int gen = generation;
        ResponseListener<DataResponse2<TieZiListModel>> listener = new ResponseListener<DataResponse2<TieZiListModel>>() {
                    @Override
                    public void onResponse(DataResponse2<TieZiListModel> response) {
                        if (gen != generation) {
                            return;
                        }
                        loading = false;
                        // A non-1 code ends paging and shows the server message; no footer row is
                        // added on this path.
                        if (response.getCode() != 1) {
                            hasMore = false;
                            ToastUtils.createCenterToast(QuestionActivity.this, response.getMsg());
                            return;
                        }
                        showQuestions(response.getData());
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (gen != generation) {
                            return;
                        }
                        loading = false;
                        // A network error also ends paging, so further scrolling does not retry;
                        // the error text appears only when no rows at all are listed.
                        hasMore = false;
                        if (items.isEmpty()) {
                            emptyView.setText("网络异常");
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                };
        // Mine mode pages my own questions; otherwise getQuestionList is called with the tab id,
        // tag id and current offset.
        Request request = mine ? DratetiaClient.myQuestions("topic/my_ask", PAGE_SIZE, start, listener)
                : ApiRequests.getQuestionList(getTabId(), null, PAGE_SIZE, getTagId(), start, listener);
        ApiRequests.addToRequestQueue(request, "question list " + getTagId());
    }

    /**
     * Appends one page: hands the author map to both topic providers, swaps the trailing footer
     * for the new topics, advances start and decides whether paging continues.
     */
    private void showQuestions(TieZiListModel data) {
        List<ForumTopicModel> topics = data == null ? null : data.getTopic();
        if (data != null && data.getUser() != null) {
            topicProvider.putUsers(data.getUser());
            myQuestionProvider.putUsers(data.getUser());
        }
        // 底部占位行总在最后，先拿掉再接上新的一页
        if (!items.isEmpty() && items.get(items.size() - 1) instanceof FootHolderModel) {
            items.remove(items.size() - 1);
        }
        if (topics != null) {
            items.addAll(topics);
            // Advances by the topics actually received, so a page of 20 moves start from 0 to 20.
            start += topics.size();
        }
        // A short page ends paging: 20 topics keep hasMore true, while 13 set it false and add the
        // footer; a null list also counts as the end.
        hasMore = topics != null && topics.size() >= PAGE_SIZE;
        if (!hasMore) {
            // The second argument is the row count before the footer, and the text differs for an
            // empty list versus a list with no more pages.
            items.add(new FootHolderModel(MIN_ROWS, items.size(), items.isEmpty() ? "还没有问题" : "没有更多了"));
        }
        // Any page that arrives hides the network-error text.
        emptyView.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }
}
