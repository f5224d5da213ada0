/*
 * Shows a paged list of information items for one category, with a header of three shortcut
 * entries above the list. The fragment reads the category id and subject value from its arguments,
 * inflates the header once in onCreate, and builds the list and its first load once in
 * onCreateView. The views are kept for reuse when the view is recreated. loadNews is the single
 * entry point for fetching, and the shared pos cursor carries paging state between calls.
 * Pull-to-refresh clears pos to restart from the first page, while load-more and footer retry
 * continue from it. Each response fills the adapter, records read status and caches items through
 * InformationDao, and switches the footer and load-more state.
 */
package cn.branonex.drivingtest.ui.bbs.information;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ForumApi;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.InformationDao;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.wrap.TopicListResponse;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumMainAreaActivity;
import cn.branonex.drivingtest.ui.question.SelfStraightExamTipsAct;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.ListFootView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.dialog.LoadingTipsDialog;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

import java.util.List;

/**
 * 最新动态
 */
public class FragmentTodayTopInformation extends Fragment {
    private View rootView;
    /**
     * Holds the header view, the list adapter and the footer view.
     */
    private LoadMoreListView listView;
    /**
     * Toggled between hidden, loading and error; in the error state it is also the retry button.
     */
    private ListFootView footerView;
    FixedSwipeRefreshLayout refreshLayout;
    private InformationListAdapter adapter;

    /**
     * Page size sent to the server and also the paging threshold; a response shorter than this
     * means there are no more pages.
     */
    private int pageSize = 20;
    /**
     * Number of unread items requested by getUnReadHeadNews.
     */
    private int unReadPageSize = 5;
    private LoadingDataTipsView dataTipsView;

    /**
     * At most one request of each kind is kept live; the loaders cancel the previous one before
     * assigning a new one.
     */
    ObjectRequest headNewsRequest, unReadNewsRequest;
    /**
     * Category id from the arguments; it is sent with every request and used as the cache key when
     * saving items.
     */
    int cateId;

    private LoadingTipsDialog loadingDialog;
    InformationDao informationCache;
    private Animation loadingAnimation;
    private TextView tipsText;
    /**
     * Created with the looper of the thread that constructs the fragment, and used to hide the tip
     * text after a delay.
     */
    private Handler handler = new Handler();

    private View headerView;
    private ViewHolder headerHolder;

    private int subjectValue;


    /**
     * Values go into the arguments bundle rather than fields so they are still available when the
     * framework recreates the fragment, which happens through the no-argument constructor.
     */
    public static FragmentTodayTopInformation newInstance(int cateId, int subjectValue) {
        FragmentTodayTopInformation fragment = new FragmentTodayTopInformation();
        Bundle bundle = new Bundle();
        bundle.putInt("cate_id", cateId);
        bundle.putInt("subjectValue", subjectValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, cateId and subjectValue stay 0.
        if (getArguments() != null) {
            cateId = getArguments().getInt("cate_id");
            subjectValue = getArguments().getInt("subjectValue");
        }
        // The header is inflated here, with no parent, so one header view exists per fragment
        // instance and can be added to the list when initViews runs.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_studyself, null);
        headerHolder = new ViewHolder(headerView);

        informationCache = CustomApplication.getInstance().getAuxManager();
        loadingDialog = new LoadingTipsDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call. Later calls return the same view, so
        // initViews and the initial load run once per fragment instance, and list contents survive
        // view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_information_new, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        listView = (LoadMoreListView) rootView.findViewById(R.id.listview);
        dataTipsView = (LoadingDataTipsView) rootView.findViewById(R.id.data_tips);
        tipsText = (TextView) rootView.findViewById(R.id.tips_text);
        tipsText.setVisibility(View.GONE);
        footerView = new ListFootView(getActivity());
        adapter = new InformationListAdapter(getActivity());
        refreshLayout = (FixedSwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);

        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        // Paging starts off; it is switched on only when a loaded page comes back full.
        footerView.hide();
        listView.setShowLoadMore(false);

        footerView.errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying after a footer error continues from the current pos.
                footerView.showLoading();
                loadNews(2, 0);
            }
        });

        refreshLayout.setOnRefreshListener(new FixedSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing pos makes the next request fetch the first page, and its response then
                // clears the adapter before adding items.
                pos = null;
                loadNews(3, 0);
            }
        });

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNews(2, 0);
            }
        });
        // The first load uses action 0, which reads the cache before the network.
        loadNews(0, 1);
    }

    // action 为 0 时先读缓存再请求网络，其余只请求网络
    private void loadNews(final int action, final int loadType) {

        CachePolicy cachePolicy = null;
        // Action 0 uses the cache for up to one hour (1000 * 60 * 60 = 3,600,000 ms) before the
        // network. Actions 1 to 3 go to the network only. Any other action leaves the policy null.
        if (action == 0) {
            cachePolicy = CachePolicy.CACHE_THEN_NETWORK.withValidityTime(1000 * 60 * 60);
        } else if (action == 1) {
            cachePolicy = CachePolicy.NETWORK_ONLY;
        } else if (action == 2) {
            cachePolicy = CachePolicy.NETWORK_ONLY;
        } else if (action == 3) {
            cachePolicy = CachePolicy.NETWORK_ONLY;
        }

        // Cancelling the pending request keeps a late response from an older page from mixing into
        // the list.
        if (headNewsRequest != null && !headNewsRequest.isCanceled()) {
            headNewsRequest.cancel();
        }
        // pos is copied at send time because the field can be overwritten by another response
        // before this one arrives; the clear decision must follow the cursor this request was sent
        // with.
        final String requestPos = pos;
        headNewsRequest = ForumApi.informationByUid(cachePolicy, pageSize, pos, cateId, new com.android.volley.extend.ResponseListener<TopicListResponse>() {
            @Override
            public void onResponse(TopicListResponse topicListResponse) {
                if (topicListResponse.getCode() == 1) {


                    if (topicListResponse.getData() != null && topicListResponse.getData().getTopic() != null) {
                        List<Information> data = topicListResponse.getData().getTopic();
                        // A null pos at request time means this is the first page, so old items are
                        // dropped before the new ones are added.
                        if (requestPos == null) {
                            adapter.clear();

                        }
                        // A topic list, even an empty one, shows the header title and divider.
                        headerHolder.titletv.setVisibility(View.VISIBLE);

                        headerHolder.divider.setVisibility(View.VISIBLE);

                        if (data != null && !data.isEmpty()) {
                            for (Information info : data) {
                                // Read status is loaded into each item before it is cached and
                                // shown, so the adapter gets items that already carry their read
                                // flag.
                                informationCache.loadReadStatus(info);
                            }
                            informationCache.saveInformations(cateId, data);

                            adapter.addItems(data);
                            adapter.notifyDataSetChanged();
                        }

                        // A full page keeps paging on. For example, 20 items with pageSize 20
                        // shows the footer spinner and enables load-more, while 7 items hides the
                        // footer and disables it.
                        if (data.size() < pageSize) {
                            footerView.hide();
                            listView.setShowLoadMore(false);
                        } else {
                            footerView.showLoading();
                            listView.setShowLoadMore(true);
                        }
                    } else {
                        // The server answered without a topic list, so paging stops and the header
                        // title is hidden. The empty-state text is shown only when the list has
                        // nothing to show.
                        showTips("暂无更新，休息一会儿");
                        footerView.hide();
                        listView.setShowLoadMore(false);
                        if (adapter.getCount() == 0) {
                            dataTipsView.showText("目前还没有资讯");
                        }
                        headerHolder.titletv.setVisibility(View.GONE);

                        headerHolder.divider.setVisibility(View.GONE);
                    }

                    dataTipsView.hideAll();
                    // The cursor advances only when the response carries one; otherwise the
                    // previous pos is kept.
                    if (topicListResponse != null && topicListResponse.getPos() != null) {
                        pos = topicListResponse.getPos();
                    }

                    if (action == 1) {
                        refreshLayout.setRefreshing(false);
                    }
                    if (loadingAnimation != null && !loadingAnimation.hasEnded()) {
                        loadingAnimation.cancel();
                    }
                } else {
                    // A non-success code shows the server message and leaves the list and cursor
                    // unchanged.
                    ToastUtils.createCustomToast(getActivity(), topicListResponse.getMsg());
                }

                // The refresh indicator is stopped after every successful response, whatever its
                // code.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                // Paging is disabled after a failure. An empty list shows the full-area network
                // error, while a list with items shows the footer error, whose tap retries the
                // load.
                listView.setShowLoadMore(false);
                if (adapter.getCount() == 0) {
                    dataTipsView.showNetworkError();
                } else {
                    footerView.showError();
                }
                refreshLayout.setRefreshing(false);
            }
        });
        // The request is queued under a tag name.
        ForumApi.addToRequestQueue(headNewsRequest, "head_news_request");

    }

    // 分页位置，为空时从头加载
    private String pos;


    /**
     * Fetches up to unReadPageSize unread items for the category and inserts them at the top of
     * the adapter's list. For example, 3 returned items are inserted at positions 0 to 2 and the
     * tip reports 3.
     */
    private void getUnReadHeadNews() {

        if (unReadNewsRequest != null && !unReadNewsRequest.isCanceled()) {
            unReadNewsRequest.cancel();
        }
        unReadNewsRequest = ForumApi.unreadNews(getActivity(), unReadPageSize, cateId, new ResponseListener<TopicListResponse>() {
            @Override
            public void onResponse(TopicListResponse topicListResponse) {
                if (topicListResponse.getCode() == 1) {
                    if (topicListResponse.getData() != null && topicListResponse.getData().getTopic() != null) {
                        // Items are inserted straight into the list the adapter returns, followed
                        // by a notify, so the insertion only shows if that list is the one the
                        // adapter displays.
                        if (adapter.getItems() != null) {
                            adapter.getItems().addAll(0, topicListResponse.getData().getTopic());
                            adapter.notifyDataSetChanged();

                            if (topicListResponse.getData().getTopic().size() != 0) {
                                showTips(String.format("为你更新了%d条资讯", topicListResponse.getData().getTopic().size()));
                            } else {
                                showTips("暂无更新，休息一会儿");

                            }
                        }
                    }else {
                        showTips("暂无更新，休息一会儿");
                    }
                } else {
                    // A failure code is shown through the loading dialog instead of a toast.
                    loadingDialog.showLoadingThenDismiss(topicListResponse.getMsg(), false);
                }
                dataTipsView.hideAll();
                refreshLayout.setRefreshing(false);
                if (loadingAnimation != null && !loadingAnimation.hasEnded()) {
                    loadingAnimation.cancel();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                loadingDialog.showNetworkError();
                refreshLayout.setRefreshing(false);
                if (loadingAnimation != null && !loadingAnimation.hasEnded()) {
                    loadingAnimation.cancel();
                }
            }
        });
        ForumApi.addToRequestQueue(unReadNewsRequest, "unRead_news_request");
    }

    /**
     * Shows a tip that hides itself after 2000 ms. A null tip is shown as empty text via
     * emptyIfNull.
     */
    private void showTips(String tips) {
        tipsText.setText(ValueUtils.emptyIfNull(tips));
        tipsText.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsText.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onDestroyView() {
        // The retained root view must be removed from its old parent before onCreateView returns
        // it again, otherwise adding it to a new container fails because it already has a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    /**
     * This is an inner class, not a static one, because its click handlers need the fragment's
     * getActivity, startActivity and subjectValue.
     */
    class ViewHolder {
        @Bind(R.id.subject14_learn_self_exam_tips)
        TextView subject14LearnSelfExamTips;
        @Bind(R.id.subject14_learn_self_exam_appointment)
        TextView subject14LearnSelfExamAppointment;
        @Bind(R.id.subject14_learn_self_exam_circle)
        TextView subject14LearnSelfExamCircle;
        @Bind(R.id.header_title_tv)
        TextView titletv;
        @Bind(R.id.header_title_divider)
        View divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.subject14_learn_self_exam_tips)
        public void selfExamTips(){
            WebActivity.openUrlWithShare(getActivity(), "http://static.example/kaojiazhao/400/zhikao/zhikaoxuzhi.html", false);
        }

        @OnClick(R.id.subject14_learn_self_exam_appointment)
        public void selfExamAppointment(){
            // The analytics label is chosen by comparing subjectValue with the Subject_1 value;
            // any other value, including the default 0, gets the second label.
            Analytics.trackEvent(CustomApplication.getInstance(), "580_yuyuekaoshi",
                   subjectValue == SubjectLevel.Subject_1.value() ? "科一预约考试":"科四预约考试");
            startActivity(new Intent(getActivity(), SelfStraightExamTipsAct.class));
        }

        @OnClick(R.id.subject14_learn_self_exam_circle)
        public void selfExamCircle(){
            Analytics.trackEvent(CustomApplication.getInstance(), "580_zhikaoquan",
                    subjectValue == SubjectLevel.Subject_1.value() ? "科一点击进入直考圈":"科四点击进入直考圈");
            Intent circleIntent = new Intent(getActivity(), ForumMainAreaActivity.class);
            // Opens the forum area screen with a fixed forum id passed as an extra.
            circleIntent.putExtra("tag_forum_model_main", "8462");
            startActivity(circleIntent);
        }
    }
}
