/*
 * Shows the message center: a list of message categories taken from the shared MessageCenter
 * singleton, with an optional city banner as the list header. The activity registers as a
 * MessageCenter listener in onCreate and removes itself in onDestroy. onResume and pull-to-refresh
 * both ask MessageCenter to fetch counts. onMessageChanged, the listener callback, copies
 * MessageCenter's items into the adapter and ends the refresh spinner. Tapping a category opens
 * MessageActivity for its type, resets the matching unread counter and notifies every listener.
 * The banner scrolls on its own only between onResume and onPause.
 */
package cn.branonex.drivingtest.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.MessageAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.forum.TopicBanner;
import cn.branonex.drivingtest.model.paging.MessageItem;
import cn.branonex.drivingtest.model.response.DataResponse;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.bbs.message.MessageActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.vip.MessageCenter;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.schooldetail.SchoolNetworkDetailBannerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class CLMessageCenterActivity extends BaseActivity implements FixedSwipeRefreshLayout.OnRefreshListener, MessageCenter.MessageListener {

    @Bind(R.id.list_view)
    LoadMoreListView listView;
    @Bind(R.id.loading_view)
    LoadingDataTipsView loadingView;
    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created with null contents; rows appear only once onMessageChanged supplies items.
     */
    private MessageAdapter adapter;
    /**
     * Lives inside the list header and stays hidden until loadBanner gets a valid response.
     */
    private SchoolNetworkDetailBannerView bannerView;

    public static void start(Context context) {
        Intent intent = new Intent(context, CLMessageCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_message_center_actitivy);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("消息中心");

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.app_blue);

        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_message_banner, null);
        bannerView = (SchoolNetworkDetailBannerView)headerView.findViewById(R.id.bannerView);
        bannerView.setVisibility(View.GONE);
        bannerView.setRatio(4.266667F);
        // Added before setAdapter, since older Android versions throw if a header is added after
        // an adapter is set; the header shifts every row position by one.
        listView.addHeaderView(headerView);

        adapter = new MessageAdapter(this, null);
        listView.setAdapter(adapter);
        // Load-more is off because the category list comes whole from MessageCenter, not in pages.
        listView.setHasMore(false);
        listView.setShowLoadMore(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header, so the header count is subtracted; for example, the
                // first category row at position 1 maps to item 0.
                MessageItem item = adapter.getItem(position - listView.getHeaderViewsCount());
                if (item != null) {
                    // Types 4, 1 and 5 each reset their own MessageCenter counter after opening
                    // MessageActivity. Type 2 opens it without resetting a counter. Other types
                    // only reach the notify below.
                    if (item.getType() == 4) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "668_message_center", "消息中心－推荐福利");
                        MessageActivity.start(CLMessageCenterActivity.this, item.getType());
                        MessageCenter.getInstance().welfareCount = 0;
                    } else if (item.getType() == 1) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "668_message_center", "消息中心－系统消息");
                        MessageActivity.start(CLMessageCenterActivity.this, item.getType());
                        MessageCenter.getInstance().noticeCount = 0;
                    } else if (item.getType() == 5) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "668_message_center", "消息中心－推荐消息");
                        MessageActivity.start(CLMessageCenterActivity.this, item.getType());
                        MessageCenter.getInstance().pushCount = 0;
                    } else if (item.getType() == 2) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "668_message_center", "消息中心－考友圈消息");
                        MessageActivity.start(CLMessageCenterActivity.this, item.getType());
                    }
                    // Runs for any non-null item, so every listener, this activity included,
                    // refreshes after a counter reset.
                    MessageCenter.getInstance().notifyListeners();
                }
            }
        });
        // Stays registered until onDestroy, so callbacks can still arrive while the activity is
        // paused or stopped.
        MessageCenter.getInstance().addListener(this);
        loadBanner();
    }

    /**
     * Requests the top banner for the current city, passing a null city id when no city is known.
     * The banner is shown only when the activity is not finishing and the response carries data
     * with code 1. On an error or any other code it stays hidden.
     */
    private void loadBanner() {
        CityInfo cityInfo = CustomApplication.getInstance().getCityInfo();
        Request req = ApiRequests.notifyTopBanner(cityInfo != null ? cityInfo.getCityId() : null, new ResponseListener<DataResponse<TopicBanner>>() {
            @Override
            public void onResponse(DataResponse<TopicBanner> response) {
                if (!isFinishing() && response != null && response.getData() != null
                        && response.getCode() == 1) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerView.updateBanners(response.getData());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
            }
        });
        // The tag joins the activity's request prefix with a fixed name.
        ApiRequests.addToRequestQueue(req, getReqPrefix() + "get_msg_banner");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so counts are fetched again after coming back from
        // MessageActivity.
        refreshMessages(true);
        if (bannerView != null) {
            bannerView.startAutoScroll();
        }
    }

    private void refreshMessages(boolean needLogin) {
        MessageCenter.getInstance().fetchNotifyCount();
    }

    /**
     * Swipe-gesture callback; the spinner is stopped in onMessageChanged, not here.
     */
    @Override
    public void onRefresh() {
        refreshMessages(true);
    }

    @Override
    public void onMessageChanged() {
        if (adapter != null) {
            // The adapter receives a new list object holding MessageCenter's items, not
            // MessageCenter's own list.
            List<MessageItem> datas = new ArrayList<>();
            datas.addAll(MessageCenter.getInstance().getItems());
            adapter.setContents(datas);
            adapter.notifyDataSetChanged();
        }
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (loadingView != null) {
            loadingView.hideAll();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bannerView != null) {
            // Pairs with startAutoScroll in onResume.
            bannerView.stopAutoScroll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }

    @Override
    protected void onDestroy() {
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
        // Removed before super.onDestroy, so MessageCenter no longer holds this activity once it
        // is destroyed.
        MessageCenter.getInstance().removeListener(this);
        super.onDestroy();
    }
}
