/*
 * Hosts a ViewPager of subject-learning child fragments, with five tabs or one when
 * QuestionImages.isZgzSubject() is true, and counts how often each tab is selected. initFragments
 * fills the parallel fragments and titles lists that TestingPagerAdapter reads. The page listener
 * stores the last index, increments a per-tab counter in preferences, preloads question caches and
 * sends analytics. After setup, checkDayAndSubmit compares the last submit time with the current
 * day and, on a later day, submits the most-selected tab; a successful response resets the
 * counters and records the time. A local car-type-changed broadcast rebuilds the tab list and
 * refreshes the adapter and the strip.
 */
package cn.branonex.drivingtest.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.cache.QuestionCache;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.response.AdmireResponse;
import cn.branonex.drivingtest.ui.SlidingMainActivity;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.fragment.Subject14FragmentLearn;
import cn.branonex.drivingtest.ui.fragment.SubjectLearnFragment;
import cn.branonex.drivingtest.ui.fragment.SubjectNewHandFragment;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TestingTabFragment extends BaseFragment {

    private static final String SUBJECT_KEY = "subject";
    private View rootView;
    private boolean rootViewCreated;
    private TestingPagerAdapter adapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Page index last reported by onPageSelected, read by trackCurrentSubject and
     * getVPDisplayPosition.
     */
    private int currentIndex = 0;
    private View cityView;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Set by initFragments to 1 or 5 and compared there with the list size to decide whether to
     * rebuild.
     */
    private int tabCount = 0;

    /**
     * Captured once when the fragment is constructed, so checkDayAndSubmit treats that moment as
     * "today" rather than the time of the call.
     */
    Calendar nowCalendar = Calendar.getInstance();
    /**
     * Reused holder for the last submit time, overwritten on each checkDayAndSubmit.
     */
    Calendar lastSubmitCalendar = Calendar.getInstance();

    public static TestingTabFragment newInstance() {
        return new TestingTabFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_apply_testing_tab_viewpager, null, false);
            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
            rootViewCreated = true;
            ButterKnife.bind(this, rootView);
        } else {
            // A reused root view may still sit in the old container; removing it lets the
            // framework attach it again.
            ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
            if (rootViewParent != null) {
                rootViewParent.removeView(rootView);
            }
            rootViewCreated = false;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabStrip.setTypeface(null,Typeface.NORMAL);
        Toolbar toolbar = ((SlidingMainActivity) getActivity()).getToolbar();
        if (toolbar != null) {
            cityView = toolbar.findViewById(R.id.abs_city);
        }

        initFragments();
        adapter = new TestingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);

        // A limit of six is above the maximum of five tabs, so pages that have been created stay
        // attached while swiping.
        viewPager.setOffscreenPageLimit(6);

        // onViewCreated runs again when the view is recreated; removing the old listener first
        // keeps listeners from stacking and counting one selection twice.
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Persisted so a new view restores the tab, and checkDayAndSubmit falls back to it
                // when no counter is positive.
                getCommonPref().putInt("last_tab_testing_index", position);
                increaseTabClickCount(position);
                trackCurrentSubject();
                if (cityView != null) {
                    cityView.setEnabled(true);
                    cityView.setVisibility(View.VISIBLE);
                    cityView.setTag("" + position);
                }
                
                // Guards the five-entry arrays; in single-tab mode position 0 still logs the first
                // label.
                if (position >= 0 && position < 5) {
                    String[] tabText = {"科一", "科二", "科三", "科四", "领证"};
                    String[] eventString = {"660_kjz_course_1", "660_kjz_course_2", "660_kjz_course_3", "660_kjz_course_4", "660_kjz_course_5"};

                    Analytics.trackEvent(CustomApplication.getInstance(), "660_kjz_top_menu", tabText[position]);
                    Analytics.trackEvent(CustomApplication.getInstance(), eventString[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // -1 means nothing was saved. A saved index past the current count is ignored, for example
        // 3 saved in five-tab mode when only one tab now exists.
        int lastIndex = getCommonPref().getInt("last_tab_testing_index", -1);
        if (lastIndex < adapter.getCount() && lastIndex != -1) {
            viewPager.setCurrentItem(lastIndex, false);
        }
        
        registerLocalBroadcastReceiver(cartypeReceiver, new IntentFilter("cn.branonex.drivingtest.ACTION_CARTYPE_CHANGED"));
        checkDayAndSubmit();
    }

    // On a new day, reports the most-clicked tab since the last successful submit
    private void checkDayAndSubmit() {
        long lastTime = getCommonPref().getLastSubmitStatsTime();
        LogUtils2.log(getClass().getSimpleName(), "submitTab lastTime = " + lastTime);
        lastSubmitCalendar.setTime(new Date(lastTime));
        int useYear = lastSubmitCalendar.get(Calendar.YEAR);
        int defYear = nowCalendar.get(Calendar.YEAR);
        int useDay = lastSubmitCalendar.get(Calendar.DAY_OF_YEAR);
        int defDay = nowCalendar.get(Calendar.DAY_OF_YEAR);
        LogUtils2.log(getClass().getSimpleName(), "submitTab useDay = " + useDay + "  defDay= " + defDay);
        // Triggers on any later year, or on a later day of the same year; for example, last submit
        // on day 45 and now day 46 triggers, while an earlier submit on the same day does not.
        if (defYear > useYear || (defYear == useYear && defDay > useDay)) {
            int maxIndex = getCommonPref().getInt("last_tab_testing_index",0);
            int maxNumber = 0;
            for (int i = 0; i < fragments.size(); i++) {
                // Counter keys are the saved-index key plus the tab position, written by
                // increaseTabClickCount.
                int number = getCommonPref().getInt("last_tab_testing_index_number" + i, 0);
                maxNumber = Math.max(number, maxNumber);
                LogUtils2.log(getClass().getSimpleName(), "submitTab maxNumber = " +maxNumber);
                // Ties go to the later index. For counts [3,5,5], maxNumber reaches 5 at i=1 and
                // still equals 5 at i=2, so maxIndex is 2. For all zeros, maxIndex keeps the last
                // selected tab.
                if (maxNumber == number && maxNumber > 0) {
                    maxIndex = i;
                }
            }
            // Submits whenever the day has changed, even if every counter is zero.
            submitStats(maxIndex);
        }
    }

    public void submitStats(int index) {
        LogUtils2.log(getClass().getSimpleName(), "submitDeviceStats index = " + index);
        ApiRequests.addToRequestQueue(ApiRequests.submitDeviceStats(index, new ResponseListener<AdmireResponse>() {
            @Override
            public void onResponse(AdmireResponse admireResponse) {
                LogUtils2.log(getClass().getSimpleName(), "submitDeviceStats onResponse  = " + admireResponse);
                // Only code 1 resets the counters and stores the time; after any failure the
                // counts keep growing and the next check on a later day sends them again.
                if (admireResponse != null && admireResponse.getCode() == 1) {
                    // Resets only as many counters as there are tabs now, so with one tab only
                    // counter 0 is cleared.
                    for (int i = 0; i < fragments.size(); i++) {
                        getCommonPref().putInt("last_tab_testing_index_number" + i, 0);
                    }
                    getCommonPref().setLastSubmitStatsTime(System.currentTimeMillis());
                    LogUtils2.log(getClass().getSimpleName(), "submitDeviceStats onResponse success = " + getCommonPref().getLastSubmitStatsTime());

                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils2.log(getClass().getSimpleName(), "submitDeviceStats onErrorResponse  = " + volleyError);
            }
        }), getReqPrefix() + "submit Device  Stats ");
    }

    /**
     * Preloads the ordered and random question caches for subject 1 on tab 0 and subject 4 on tab
     * 3; the other tabs load nothing here.
     */
    private void trackCurrentSubject() {
        switch (currentIndex) {
            case 0:
                QuestionCache.getInstance().loadOrderedQuestions(SubjectLevel.Subject_1);
                QuestionCache.getInstance().loadRandomQuestions(SubjectLevel.Subject_1);
                break;
            case 3:
                QuestionCache.getInstance().loadOrderedQuestions(SubjectLevel.Subject_4);
                QuestionCache.getInstance().loadRandomQuestions(SubjectLevel.Subject_4);
                break;
            default:
                break;
        }
    }

    @Override
    public void onVisibleToUserChanged(boolean visibleToUser, boolean invokeInResumeOrPause) {
        if (visibleToUser) {
            // Becoming visible again reloads the caches for whichever tab was last selected.
            trackCurrentSubject();
        }
    }

    public int getVPDisplayPosition() {
        return currentIndex;
    }

    BroadcastReceiver cartypeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            String action = intent.getAction();
            if ("cn.branonex.drivingtest.ACTION_CARTYPE_CHANGED".equals(action)) {
                // Broadcasts can arrive before onViewCreated has created the adapter or after the
                // fragment has finished; both cases are ignored.
                if (isFinished() || adapter == null)
                    return;

                // Rebuilds the lists first, because the adapter and the strip read them when they
                // are notified.
                initFragments();
                adapter.notifyDataSetChanged();
                tabStrip.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalBroadcastReceiver(cartypeReceiver);
    }

    public static TestingTabFragment newInstance(int initSubject) {
        TestingTabFragment fragment = new TestingTabFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(SUBJECT_KEY, initSubject);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initFragments() {
        if (QuestionImages.isZgzSubject()) {
            tabCount = 1;
        } else {
            tabCount = 5;
        }
        // Keeps the lists only when five fragments already exist in five-tab mode. In single-tab
        // mode it rebuilds on every call, so the title picks up the current vehicle type;
        // switching from five tabs to one gives a size of 5, not 1, and triggers a rebuild.
        if (fragments.size() != tabCount || tabCount != 5) {
            fragments.clear();
            titles.clear();
            for (int i = 0; i < tabCount; i++) {
                switch (i) {
                    case 0:
                        Subject14FragmentLearn fragment1 = Subject14FragmentLearn.newInstance(1);

                        fragments.add(fragment1);
                        if (tabCount == 1) {
                            titles.add(QuestionImages.getVehicleTypeName(getCommonPref().getVehicleType()) + "资格证");
                        } else {
                            titles.add("科一");
                        }
                        break;
                    case 1:
                        SubjectLearnFragment fragment2 = SubjectLearnFragment.newInstance(2);
                        fragments.add(fragment2);
                        titles.add("科二");
                        break;
                    case 2:
                        SubjectLearnFragment fragment3 = SubjectLearnFragment.newInstance(3);
                        fragments.add(fragment3);
                        titles.add("科三");
                        break;
                    case 3:
                        Subject14FragmentLearn fragment4 = Subject14FragmentLearn.newInstance(4);
                        fragments.add(fragment4);
                        titles.add("科四");
                        break;
                    case 4:
                        SubjectNewHandFragment newHandFragment = SubjectNewHandFragment.newInstance();
                        fragments.add(newHandFragment);
                        titles.add("领证");
                        break;
                }
            }
        }
    }

    boolean needShowTip() {
        return CustomApplication.getInstance().isAppointmentMode()
                && !QuestionImages.isZgzSubject();
    }

    /**
     * getItem, getCount and getPageTitle read the outer lists directly, so the lists must change
     * before notifyDataSetChanged is called.
     */
    class TestingPagerAdapter extends FixedFragmentStatePagerAdapter implements PagerSlidingTabStrip.TabIconProvider {


        public TestingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An empty title falls back to the superclass page title.
            return !TextUtils.isEmpty(titles.get(position)) ? titles.get(position) : super.getPageTitle(position);
        }

        @Override
        public int getTabIconRes(int position) {
            return 0;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no fragment states of its own.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged treat all pages as removed and ask
            // getItem again, which lets the tab count change between one and five.
            return POSITION_NONE;
        }
    }

    public void selectTab(final int index) {

        // Before the view exists, the index is only saved, and onViewCreated applies it later if
        // it is within range.
        if (viewPager == null || adapter == null) {
            getCommonPref().putInt("last_tab_testing_index", index);
        } else {
            if (index < adapter.getCount()) {
                // Posting defers the switch until the pager's pending work has run; an index at or
                // past the count is ignored.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(index, false);
                    }
                });
            }
        }
    }

    /**
     * Read-increment-write of this tab's counter in preferences; checkDayAndSubmit later picks the
     * largest.
     */
    private void increaseTabClickCount(int index) {
        int number = getCommonPref().getInt("last_tab_testing_index_number" + index, 0);
        getCommonPref().putInt("last_tab_testing_index_number" + index, ++number);
    }

}
