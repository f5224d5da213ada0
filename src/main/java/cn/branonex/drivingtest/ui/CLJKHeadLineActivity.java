/*
 * Shows a paged list of head-line articles for one subject, loaded from the server 20 at a time
 * with a position cursor. Pull-to-refresh resets the cursor and replaces the list, while load-more
 * appends the next page. An optional pinned item passed at launch is placed first on the first
 * page, and any copy of it in a page is dropped. Row clicks mark items read, bump their local view
 * count and open the detail screen. A reply broadcast for the last opened topic raises that row's
 * post count.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.database.InformationDao;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.TopicList;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.InformationDetailActivity;
import cn.branonex.drivingtest.ui.bbs.information.InformationListAdapter;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.TopTipView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as its own refresh and load-more listener, so both gestures funnel into loadHeadLines.
 */
public class CLJKHeadLineActivity extends BaseActivity implements
        FixedSwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.listView)
    LoadMoreListView listView;
    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tips_view)
    LoadingDataTipsView tipsView;
    @Bind(R.id.top_tip_view)
    TopTipView topTipView;

    private InformationDao informationStore;

    private SubjectLevel subject = SubjectLevel.Subject_1;
    /**
     * Paging cursor returned by the server; null means the next response is treated as a first
     * page and clears the list.
     */
    private String nextPos;
    private HeadLineAdapter adapter;
    /**
     * Pinned item shown at the top of the first page; null when the launcher passed none.
     */
    private Information topInfo;

    public static final String SUBJECT_KEY = "subject";
    public static final String TOP_INFO_KEY = "top_info";


    /**
     * The subject is stored as its int value and mapped back with SubjectLevel.fromValue in
     * onCreate, and the pinned item is only put into the intent when present.
     */
    public static void start(Context context, int subject, Information topInfo) {
        Intent intent = new Intent(context, CLJKHeadLineActivity.class);
        intent.putExtra(SUBJECT_KEY, subject);
        if (topInfo != null) {
            intent.putExtra(TOP_INFO_KEY, topInfo);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cl_head_line_list);
        ButterKnife.bind(this);
        Toolbar tb = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("驾考头条");
        // Falls back to Subject_1 when the extras lack the subject key.
        subject = SubjectLevel.fromValue(getIntent().getExtras().getInt(SUBJECT_KEY, SubjectLevel.Subject_1.value()));
        if (isContainsKey(TOP_INFO_KEY)) {
            topInfo = getIntent().getExtras().getParcelable(TOP_INFO_KEY);
        }
        // The same store is later used to read and save each item's read flag and the fetched
        // lists.
        informationStore = CustomApplication.getInstance().getAuxManager();
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        listView.setHeaderDividersEnabled(false);
        swipeRefreshLayout.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);
        adapter = new HeadLineAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        loadHeadLines();
    }

    /**
     * Requests 20 items after nextPos. On success it either replaces or appends the rows, and on
     * failure it keeps whatever rows are already shown.
     */
    private void loadHeadLines() {
        ApiRequests.addToRequestQueue(ApiRequests.getHeadLineList(subject.value(), 20,
                nextPos, new ResponseListener<DataResponse2<TopicList>>() {
            @Override
            public void onResponse(DataResponse2 <TopicList> response) {
                // Null response, null data, null topic list and empty list all fall into the "no
                // articles" branch below.
                boolean dataValid = response != null && response.getData() != null
                        && response.getData().getTopic() != null
                        && response.getData().getTopic().size() > 0;
                listView.loadMoreComplete();
                if (dataValid) {
                    List<Information> informations = response.getData().getTopic();
                    // A null cursor means a refresh or the first load, so old rows are dropped
                    // before the new page is added.
                    if (nextPos == null) {
                        adapter.clear();
                    }
                    // Despite its name, the flag means more pages may exist: a full page counts as
                    // having more. For example, 20 items give true and 13 give false. It is
                    // computed before the pinned item's duplicate is removed, so the count is the
                    // raw page size.
                    boolean eof = informations.size() >= 20 ? true : false;
                    listView.setHasMore(eof);
                    if (informations != null && !informations.isEmpty()) {
                        if (topInfo != null) {
                            Iterator<Information> iterator = informations.iterator();
                            while (iterator.hasNext()) {
                                Information information = iterator.next();
                                // Matches by info_tid ignoring case, removing every copy of the
                                // pinned item on any page so it appears only once.
                                if (information.getInfo_tid().equalsIgnoreCase(topInfo.getInfo_tid())) {
                                    iterator.remove();
                                }
                            }
                            // The pinned item is inserted only on the first page, keeping it at
                            // row 0.
                            if (nextPos == null) {
                                informations.add(0, topInfo);
                            }
                        }
                        for (Information e : informations) {
                            // Each item's stored read flag is loaded before the rows reach the
                            // adapter.
                            informationStore.loadReadStatus(e);
                        }
                        informationStore.saveInformations(23, informations);
                        adapter.addItems(informations);
                        adapter.notifyDataSetChanged();
                        // the push tip is shown again at most once a week
                        long time = PrefsProvider.getB2().getLong("practice_local_expire_time", 0L);
                        if (time <= System.currentTimeMillis()) {
                            topTipView.show("开启消息推送，获取最新驾考头条", CLJKHeadLineActivity.this);
                            // Seven days in milliseconds, 604,800,000, added to now.
                            long expireTime = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L;
                            PrefsProvider.getB2().putLong("practice_local_expire_time", expireTime);
                        }
                    }
                    tipsView.hideAll();
                    // The new cursor is taken only on a successful non-empty page, so an empty or
                    // failed response leaves the cursor as it was.
                    nextPos = response.getData().getPos();
                } else {
                    // This also runs when a later page comes back empty, and load-more is switched
                    // off so no further requests are triggered.
                    tipsView.showText("目前还没有资讯");
                    listView.setHasMore(false);
                }
                swipeRefreshLayout.setRefreshing(false);
                listView.loadMoreComplete();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                listView.setShowLoadMore(false);
                if (adapter.getCount() == 0) {
                    tipsView.showNetworkError();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }), getReqPrefix() + "getHeadLineList" + subject.value());
    }

    /**
     * Distinct list positions the user has opened; only their count is reported in onDestroy.
     */
    private List<Integer> readPositions = new ArrayList<Integer>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines_reading_count", String.valueOf(readPositions.size()));
    }

    @Override
    public void onRefresh() {
        // Clearing the cursor makes the response handler clear the adapter and re-insert the
        // pinned item.
        nextPos = null;
        Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines", "下拉刷新");
        loadHeadLines();
    }

    @Override
    public void onLoadMore() {
        Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines", "上拉加载");
        loadHeadLines();
    }

    /**
     * tid of the last clicked item, compared against the topic in reply broadcasts; it is set from
     * getTid even though the detail screen is opened by info_tid.
     */
    private String lastReadTid;

    class HeadLineAdapter extends InformationListAdapter {

        public HeadLineAdapter(Context context) {
            super(context);
        }

        @Override
        public void bindInformation(final int position, final ViewHolder holder, final Information information) {
            super.bindInformation(position, holder, information);
            holder.rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (information != null) {
                        try {
                            lastReadTid = information.getTid();
                            // Repeat clicks on the same position are counted once.
                            if (!readPositions.contains(position)) {
                                readPositions.add(position);
                            }
                            information.setRead(true);
                            CustomApplication.getInstance().getAuxManager().saveReadStatus(information);
                            holder.titleView.setTextColor(Color.parseColor("#999999"));
                            if (information != null) {
                                // Prefers view_count and falls back to the topic's pv. For
                                // example, "41" becomes "42". A non-numeric value throws inside
                                // the try, which skips the adapter refresh, but the analytics call
                                // and the detail screen still run.
                                String information_str = information.getView_count();
                                if (!TextUtils.isEmpty(information_str)) {
                                    int read_count = Integer.parseInt(information_str);
                                    read_count++;
                                    information.setView_count(read_count + "");
                                } else {
                                    if (information.getTopic() != null && !TextUtils.isEmpty(information.getTopic().getPv())) {
                                        int read_count = Integer.parseInt(information.getTopic().getPv());
                                        read_count++;
                                        information.getTopic().setPv(read_count + "");
                                    }
                                }
                            }
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Position 0 is tracked as the recommended article, which is where the
                        // pinned item sits on the first page.
                        if (position == 0) {
                            Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines", "推荐文章");
                        } else {
                            Analytics.trackEvent(CustomApplication.getInstance(), "660_headlines", "其他文章");
                        }
                        InformationDetailActivity.start(context, information.getInfo_tid(), null);
                    }
                }
            });
            // The first row gets the top spacer and a lined background without a bottom line, and
            // every other row gets a bottom line on white.
            if (position == 0) {
                holder.firstSpace.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
                holder.rootView.setBackgroundResource(R.drawable.bg_line_with_white);
            } else {
                holder.firstSpace.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);
                holder.rootView.setBackgroundColor(CLJKHeadLineActivity.this.getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    protected boolean registerReceiver(IntentFilter filter) {
        filter.addAction("action_send_reply_end");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if ("action_send_reply_end".equals(action)) {
                ForumTopicModel topic =
                        intent.getParcelableExtra("reply_topic_model");
                if (topic != null && !TextUtils.isEmpty(lastReadTid)
                        && lastReadTid.equals(topic.getTid()) && adapter != null
                        && adapter.getItems() != null && adapter.getItems().size() > 0) {
                    for (Information information : adapter.getItems()) {
                        if (information != null && lastReadTid.equals(information.getTid())
                                && information.getTopic() != null) {
                            String posts = information.getTopic().getPosts();
                            // If posts is null or not a number, parsing fails and the original
                            // string is written back unchanged.
                            try {
                                int posts_count = Integer.parseInt(posts);
                                posts_count++;
                                posts = posts_count + "";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            information.getTopic().setPosts(posts);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
        // Every intent, handled or not, is also passed to the base class.
        super.doReceive(intent);
    }
}
