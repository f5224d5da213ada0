/*
 * Shows up to three appointment pages for a subject in a view pager with a tab strip: practice,
 * mock exam and exam booking. rebuildTabs decides which pages appear from each flow link's status
 * and type, and fills three parallel lists that the inner adapter reads by position. onViewCreated
 * builds the lists, attaches the adapter and applies any tab requested earlier through selectTab.
 * An appointment status broadcast rebuilds the lists and makes the adapter drop and re-create its
 * pages. The tab strip is hidden when there is at most one page.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.appointment.FlowLink;
import cn.branonex.drivingtest.model.wrap.MapDataResponse;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.ui.appointment.AppointmentListener;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

public class AppointmentTabFragment2 extends BaseFragment implements AppointmentListener {

    private static final String SUBJECT_KEY = "subject";

    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;

    private SubjectLevel subject = SubjectLevel.Subject_2;
    View rootView;

    TabPagerAdapter adapter;
    /**
     * Tag last asked for through selectTab, kept so that a request made before the pager exists is
     * applied in onViewCreated.
     */
    String pendingTabName;

    boolean hasAppointment = false;

    /**
     * Parallel lists: index i in each list describes the same page. rebuildTabs adds to all three
     * together; otherwise titles and tags would shift against their pages.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> tags = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            // Falls back to subject 1's value when the bundle lacks the key.
            subject = SubjectLevel.fromValue(getArguments().getInt(SUBJECT_KEY, SubjectLevel.Subject_1.value()));
        }
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent, so the layout params of the layout's root element are not
            // applied.
            rootView = inflater.inflate(R.layout.fragment_tab_viewpager, null, false);
            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same size is used for normal and active text, so the selected tab does not change
        // size.
        int size = getResources().getDimensionPixelSize(R.dimen.font_size_normal);
        tabStrip.setTextSize(size);
        tabStrip.setActiveTextSize(size);
        tabStrip.setTypeface(null, Typeface.NORMAL);

        hasAppointment = isAppointmentAvailable();
        rebuildTabs();
        adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
        // Keeps up to four pages on each side alive; with at most three pages, all of them stay
        // created.
        viewPager.setOffscreenPageLimit(4);

        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        registerLocalBroadcastReceiver(statusReceiver, filter);

        // Applies a tab requested before the view and adapter existed.
        selectTab(pendingTabName);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalBroadcastReceiver(statusReceiver);
    }

    public static AppointmentTabFragment2 newInstance(int subjectValue) {
        AppointmentTabFragment2 fragment = new AppointmentTabFragment2();
        Bundle args = new Bundle();
        args.putInt(SUBJECT_KEY, subjectValue);
        fragment.setArguments(args);
        return fragment;
    }

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            if (i != null && "cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(i.getAction())) {
                LogUtils2.log("ACTION_APPOINT_STATUS_CHANGED received");
                // Rebuilds the lists and then notifies the adapter. Its getItemPosition returns
                // POSITION_NONE for pages that are not SubjectLearnFragment, so those pages are
                // re-fetched from the new lists. The tab strip is notified separately to redraw
                // its titles.
                if (adapter != null) {
                    hasAppointment = isAppointmentAvailable();
                    rebuildTabs();
                    adapter.notifyDataSetChanged();
                    tabStrip.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Adding order fixes the tab order: practice, mock exam, exam. A link counts only when it
     * exists with status above 0. For example, practice with status 0, mock with status 1 and no
     * exam link gives one mock tab, and the strip is hidden.
     */
    private void rebuildTabs() {
        fragments.clear();
        titles.clear();
        tags.clear();

        FlowLink practice = FlowLink.getFlowLink(subject, FlowLink.Source.PRACTICE);
        if (practice != null && practice.getStatus() > 0) {
            // Type 3 shows the entry's readme as a web page; createTabFragment can return null
            // here, and as in the mock branch a null fragment is not added as a tab.
            Fragment fragment = practice.getType() == 3 ? createTabFragment(practice) : AppointmentContainerFragment.newInstance(subject.value());
            if (fragment != null) {
                fragments.add(fragment);
                titles.add(getString(R.string.appoint_for_practice));
                tags.add("practice");
            }
        }

        FlowLink mock = FlowLink.getFlowLink(subject, FlowLink.Source.MOCK);
        if (mock != null && mock.getStatus() > 0) {
            Fragment mockFragment = null;
            // Type 3 shows a text page from the link's readme, which is null when there is no
            // readme; other types show the mock fragment.
            if (mock.getType() == 3) {
                mockFragment = createTabFragment(mock);
            } else {
                mockFragment = SubjectMockFragment.newInstance(subject.value());
            }
            if (mockFragment != null) {
                fragments.add(mockFragment);
                titles.add(getString(R.string.appoint_for_mock_exam));
                tags.add("mockExam");
            }
        }

        FlowLink examFlow = FlowLink.getFlowLink(subject, FlowLink.Source.APPOINTMENT);
        if (examFlow != null && examFlow.getStatus() > 0) {
            Subject14FragmentAppointment examFragment = Subject14FragmentAppointment.newInstance(subject.value());
            if (examFragment != null) {
                fragments.add(examFragment);
                titles.add(getString(R.string.appointment_exam));
                tags.add("exam");
            }
        }

        // Must run after the lists are filled, because it counts them.
        updateTabVisibility();
    }

    /**
     * Looks up tip data keyed by the link's number as a string. Returns a text web page of its
     * readme, or null when there is no entry or the readme is empty.
     */
    Fragment createTabFragment(FlowLink flowLink) {
        MapDataResponse.MapEntryData data = CustomApplication.getInstance().getFlowLinkTip("" + flowLink.getNo());
        if (data != null && !TextUtils.isEmpty(data.getReadme())) {
            return WebFragment.newTextInstance(data.getReadme());
        } else {
            return null;
        }
    }

    /**
     * Two or more pages show the strip; zero or one hides it and leaves the pager alone.
     */
    void updateTabVisibility() {
        if (fragments.size() > 1) {
            tabStrip.setVisibility(View.VISIBLE);
        } else {
            tabStrip.setVisibility(View.GONE);
        }
    }

    /**
     * True only in appointment mode and when isZgzSubject reports false.
     */
    boolean isAppointmentAvailable() {
        return CustomApplication.getInstance().isAppointmentMode() && !QuestionImages.isZgzSubject();
    }

    @Override
    public void selectTab(String tag) {
        // A null tag is ignored and does not clear a pending one.
        if (tag == null) return;
        pendingTabName = tag;
        if (viewPager == null || adapter == null) {
            return;
        }
        // indexOf gives -1 for an unknown tag. Only an index above 0 and below the count switches
        // pages, so an absent tag or the tag at index 0 leaves the current page. The switch is
        // posted to the pager's message queue and runs after the current pass.
        final int index = indexOfTag(pendingTabName);
        if (index > 0 && index < adapter.getCount()) {
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(index);
                }
            });
        }
    }

    private int indexOfTag(String tag) {
        return tags.indexOf(tag);
    }

    class TabPagerAdapter extends FixedFragmentStatePagerAdapter implements PagerSlidingTabStrip.TabIconProvider {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Falls back to the base adapter's title when the stored title is empty.
            return !TextUtils.isEmpty(titles.get(position)) ? titles.get(position) : super.getPageTitle(position);
        }

        @Override
        public int getPageIconResId(int position) {
            return 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Only a SubjectLearnFragment keeps its position on a data change; any other page
            // object gets POSITION_NONE, so the adapter removes it and asks getItem for that
            // position again.
            if (object instanceof SubjectLearnFragment) {
                return POSITION_UNCHANGED;
            }
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Hands back no adapter state when the pager saves its state.
            return null;
        }
    }
}
