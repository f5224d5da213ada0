/*
 * Two-tab screen that pages between a share-order list and a forum fragment supplied by the
 * courier client. initViews decides whether the second page exists, wires both tab buttons and the
 * post button to onClick, and attaches a pager adapter sized to match. Taps move the pager, and
 * each page change recolors the tabs through updateTabs. Landing on the right tab also records the
 * latest tid as seen and hides the badge. forumFragment is shared between initViews and the
 * adapter, which returns that one instance for the second page.
 */
package com.dratetia.libraries.clwelfare.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.common.Analytics;
import com.dratetia.libraries.clwelfare.ui.goods.ShareOrderDetailFragment;
import com.dratetia.libraries.clwelfare.utils.prefs.ShareOrderPrefs;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.Courier;

public class ShareOrderDetailActivity extends BaseWelfareActivity {

    private static final int TAB_LEFT = 1;
    private static final int TAB_RIGHT = 2;

    private View leftTabButton;
    private View rightTabButton;
    private TextView leftTabName;
    private TextView rightTabName;
    private TextView leftTabBadge;
    private TextView rightTabBadge;
    private View leftTabSelector;
    private View rightTabSelector;
    private ViewPager contentPager;
    private Button postButton;

    private Fragment forumFragment;
    /**
     * Created along with the activity instance, before setupContent runs; the null checks below
     * allow create to return null.
     */
    private AppCourierClient courierClient = Courier.getInstance().create(AppCourierClient.class);

    public static void launch(Context context) {
        Intent intent = new Intent(context, ShareOrderDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.clwelfare_activity_shareorder_detail;
    }

    @Override
    protected void setupContent() {
        getToolbar().setTitle("");
        initToolbar();

        initViews();

    }

    private void initViews() {

        leftTabButton = findViewById(R.id.clwelfare_shareorder_detail_button_left);
        rightTabButton = findViewById(R.id.clwelfare_shareorder_detail_button_right);
        leftTabName = (TextView) findViewById(R.id.clwelfare_shareorder_detail_button_left_name);
        rightTabName = (TextView) findViewById(R.id.clwelfare_shareorder_detail_button_right_name);
        leftTabBadge = (TextView) findViewById(R.id.clwelfare_shareorder_detail_button_left_badge);
        rightTabBadge = (TextView) findViewById(R.id.clwelfare_shareorder_detail_button_right_badge);
        leftTabSelector = findViewById(R.id.clwelfare_shareorder_detail_button_left_selectview);
        rightTabSelector = findViewById(R.id.clwelfare_shareorder_detail_button_right_selectview);
        contentPager = (ViewPager) findViewById(R.id.clwelfare_shareorder_detail_container);
        postButton = (Button) findViewById(R.id.clwelfare_shareorder_detail_button_post);

        // Starts at two pages, and only a client that returns no forum fragment drops it to one
        // and hides the right tab. With a null client the count stays 2, and the adapter fills the
        // second page with an empty Fragment.
        int pagerNo = 2;
        if (courierClient != null) {
            forumFragment = courierClient.getForumFragment();
            if (forumFragment == null) {
                pagerNo = 1;
                rightTabButton.setVisibility(View.GONE);
            } else {
                rightTabButton.setVisibility(View.VISIBLE);
            }
        }


        leftTabButton.setOnClickListener(this);
        rightTabButton.setOnClickListener(this);
        postButton.setOnClickListener(this);

        OrderPagerAdapter orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), pagerNo);
        contentPager.setAdapter(orderPagerAdapter);
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pager positions start at 0 while the tab tags start at 1, so position 0 maps to
                // TAB_LEFT and position 1 to TAB_RIGHT.
                updateTabs(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        contentPager.setCurrentItem(0);
    }

    /**
     * Tags other than TAB_LEFT and TAB_RIGHT change nothing.
     */
    private void updateTabs(int tag) {
        switch (tag) {
            case TAB_LEFT:
                leftTabName.setTextColor(getResources().getColor(R.color.clwelfare_blue));
                leftTabSelector.setBackgroundColor(getResources().getColor(R.color.clwelfare_blue));
                rightTabName.setTextColor(getResources().getColor(R.color.clwelfare_front_black));
                rightTabSelector.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TAB_RIGHT:
                rightTabName.setTextColor(getResources().getColor(R.color.clwelfare_blue));
                rightTabSelector.setBackgroundColor(getResources().getColor(R.color.clwelfare_blue));
                leftTabName.setTextColor(getResources().getColor(R.color.clwelfare_front_black));
                leftTabSelector.setBackgroundColor(Color.TRANSPARENT);
                // Marks the current maximum tid as seen before the badge is cleared.
                ShareOrderPrefs.setSeenTid(ShareOrderPrefs.getMaxTid());
                setBadgeCount(0);
                break;
        }
    }

    /**
     * Only visibility reacts to count: zero or less hides the badge with INVISIBLE, which keeps
     * its space, and any positive value shows it without changing its text.
     */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            rightTabBadge.setVisibility(View.INVISIBLE);
        } else {
            rightTabBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftTabButton) {
            contentPager.setCurrentItem(0);
            Analytics.logEventWithValue(v.getContext(), "", "");
        } else if (v == rightTabButton) {
            // When this changes the page, onPageSelected runs updateTabs for the right tab, which
            // also clears the badge.
            contentPager.setCurrentItem(1);
            Analytics.logEventWithValue(v.getContext(), "", "");
        } else if (v == postButton) {
            if (courierClient != null) {
                // Posting needs the courier client; without one, only the analytics event is
                // logged.
                courierClient.sendForumTopic(v.getContext(), "", "", 1, 1);
            }
            Analytics.logEventWithValue(v.getContext(), "", "");
        }
    }

    public class OrderPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Set once from pagerNo in initViews; the pager asks getItem only for positions below this
         * count.
         */
        int pageCount;

        public OrderPagerAdapter(FragmentManager fm, int count) {
            super(fm);
            pageCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets a new ShareOrderDetailFragment each time the adapter asks, because a
            // state pager adapter may recreate its pages.
            if (position == 0) {
                return ShareOrderDetailFragment.newInstance();
            } else {
                // Every position other than 0 returns the same forumFragment object, and its
                // arguments are set again on each call. When the courier gave none, an empty
                // Fragment is created and stored, so later calls return that same object.
                if (forumFragment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("", "");
                    bundle.putInt("", 1);
                    forumFragment.setArguments(bundle);
                }
                if (forumFragment == null) {
                    forumFragment = new Fragment();
                }
                return forumFragment;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
}
