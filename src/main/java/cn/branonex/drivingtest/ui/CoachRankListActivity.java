/*
 * Shows a two-tab coach ranking screen: the first tab ranks by city and the second by driving
 * school, and each tab is a CoachRankFragment built with the coach id and mobile from the
 * launching intent. The two static launchers pack those extras, with an optional starting tab.
 * onCreate sets up the toolbar and creates the fragment list, then initData reads the extras,
 * builds the tab titles, connects the adapter to the ViewPager and tab strip, and selects the
 * starting page. The inner adapter reads the shared titles and fragments lists by index, so both
 * lists must hold the same entries in the same order.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.fragment.CoachRankFragment;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class CoachRankListActivity extends BaseActivity {

    private String coachId;

    private String coachMobile;

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private CoachPagerAdapter pagerAdapter;
    /**
     * Its size is the adapter's page count, and each index must match the fragment at the same
     * index in fragments.
     */
    public List<String> titles = new ArrayList<>();
    private List<BaseFragment> fragments;
    private String title;

    private static final String COACH_ID = "coachId";
    private static final String COACH_MOBILE = "coachMobile";
    private static final String POSITION = "position";

    /**
     * Stays 0, the city tab, when the activity is started through launch, which puts no position
     * extra.
     */
    private int position = 0;

    public static void launch(Context context, String coachId, String coachMobile) {
        Intent intent = new Intent(context, CoachRankListActivity.class);
        intent.putExtra(COACH_ID, coachId);
        intent.putExtra(COACH_MOBILE, coachMobile);
        context.startActivity(intent);
    }

    /**
     * position is the tab to open first: 0 is the city ranking and 1 is the same-school ranking.
     */
    public static void launchWithPosition(Context context, String coachId, String coachMobile, int position) {
        Intent intent = new Intent(context, CoachRankListActivity.class);
        intent.putExtra(COACH_ID, coachId);
        intent.putExtra(COACH_MOBILE, coachMobile);
        intent.putExtra(POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_coach_rank);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("教练排行榜");
        // Must be created before initData fills it, because the adapter built there reads
        // fragments by index.
        fragments = new ArrayList<>();
        initData();
    }

    private void initData() {
        Analytics.trackEvent(CustomApplication.getInstance(), "676_super_coach_rank", "总榜页面");
        position = getIntent().getIntExtra(POSITION, 0);
        coachId = getIntent().getStringExtra(COACH_ID);
        coachMobile = getIntent().getStringExtra(COACH_MOBILE);
        CityInfo info = CustomApplication.getInstance().getCityInfo();
        // Tab title derivation: city "北京" gives "北京市排名", city "北京市" gives "北京市排名", and a missing
        // or empty city name leaves plain "市排名".
        title = "市排名";
        if (info != null && !TextUtils.isEmpty(info.getCityName())) {
            if (info.getCityName().contains("市")) {
                title = info.getCityName() + "排名";
            } else {
                title = info.getCityName() + "市排名";
            }
        }
        titles.add(title);
        titles.add("同驾校排名");

        // The first argument picks the ranking type and follows the tab order, so 0 backs the city
        // tab and 1 backs the same-school tab.
        fragments.add(CoachRankFragment.newInstance(0, coachId, coachMobile));
        fragments.add(CoachRankFragment.newInstance(1, coachId, coachMobile));

        pagerAdapter = new CoachPagerAdapter(getSupportFragmentManager());
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);

        final int textSize = getResources().getDimensionPixelSize(R.dimen.font_size_medium2);
        tabStrip.setTextSize(textSize);
        tabStrip.setActiveTextSize(textSize);

        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setViewPager(viewPager);
        // Only logs which tab the user selects; index 0 is the city tab and 1 is the same-school
        // tab.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "676_super_coach_rank", "点击市排名");
                } else if (position == 1) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "676_super_coach_rank", "点击同驾校排名");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float posOffset, int posOffsetPx) {
            }
        });

        // Runs after setAdapter, because ViewPager ignores setCurrentItem while it has no adapter;
        // ViewPager clamps values outside 0..1 to the nearest tab.
        viewPager.setCurrentItem(position);
    }

    /**
     * Serves the prebuilt fragments instead of creating new ones, so getItem returns the same
     * instance each time for a given index.
     */
    public class CoachPagerAdapter extends FixedFragmentStatePagerAdapter {

        public BaseFragment getFragment(int position) {
            return fragments.get(position);
        }

        public CoachPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called, so the pages get rebuilt.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no fragment state is saved for the pager when the activity
            // saves its state.
            return null;
        }
    }
}
