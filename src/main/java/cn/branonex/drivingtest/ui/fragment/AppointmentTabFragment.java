/*
 * Hosts a learning tab and, when appointment rules allow it, an exam-booking tab in a ViewPager
 * with a tab strip. The hasExamTab flag drives the adapter's page count and the strip's
 * visibility. tabKeys maps tab keys to pager positions so that selectTab can jump by key, and a
 * key requested early is kept in pendingTab and applied once the pager is ready. When the
 * appointment-status broadcast arrives, the flow link and the flag are recomputed and the adapter
 * is notified. getItemPosition then makes the pager rebuild every page except the learning one.
 * The root view is cached and reused when the fragment's view is created again.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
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

/**
 * 学车与约考Tab页
 */
public class AppointmentTabFragment extends BaseFragment implements AppointmentListener {

    private static final String SUBJECT_ARG = "subject";
    /**
     * Used when no arguments were given; otherwise onCreate replaces it with the subject from the
     * arguments.
     */
    private SubjectLevel subject = SubjectLevel.Subject_1;

    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;
    TabPagerAdapter pagerAdapter;
    FlowLink flowLink;
    View rootView;
    /**
     * Last key passed to selectTab, kept so a request made before the pager exists can be replayed
     * in onViewCreated.
     */
    String pendingTab;
    /**
     * Must be set before updateTabs and before the adapter is notified, because both read it.
     */
    boolean hasExamTab = false;

    /**
     * A key's index is its pager position. "exam" is added only when getItem(1) runs, so until
     * then indexOf("exam") returns -1.
     */
    ArrayList<String> tabKeys = new ArrayList<>();

    public AppointmentTabFragment() {
    }

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(intent.getAction())) {
                LogUtils2.log("ACTION_APPOINT_STATUS_CHANGED received");
                // A null adapter means the view has not been set up yet; onViewCreated will
                // compute the same state itself.
                if (pagerAdapter != null) {
                    flowLink = FlowLink.getFlowLink(subject, FlowLink.Source.APPOINTMENT);
                    // Order matters here: the flag first, then the strip visibility, then the
                    // adapter count that notifyDataSetChanged reads, and finally the strip titles.
                    hasExamTab = shouldShowExam();
                    updateTabs();
                    pagerAdapter.notifyDataSetChanged();
                    tabStrip.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            this.subject = SubjectLevel.fromValue(getArguments().getInt(
                    SUBJECT_ARG, SubjectLevel.Subject_1.value()));
        }
        this.flowLink = FlowLink.getFlowLink(subject, FlowLink.Source.APPOINTMENT);
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only once, and the cached instance is returned on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tab_viewpager, null, false);
            tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
            viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        } else {
            // Android rejects adding a view that still has a parent, so the cached view is
            // detached from its old container first.
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int fontSize = getResources().getDimensionPixelSize(R.dimen.font_size_normal);
        tabStrip.setTextSize(fontSize);
        tabStrip.setActiveTextSize(fontSize);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        hasExamTab = shouldShowExam();
        updateTabs();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // A limit of 2 keeps both pages alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        registerLocalBroadcastReceiver(statusReceiver, filter);
        // Replays any tab requested before the view existed.
        selectTab(pendingTab);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalBroadcastReceiver(statusReceiver);
    }

    public static AppointmentTabFragment newInstance(int subject) {
        AppointmentTabFragment fragment = new AppointmentTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SUBJECT_ARG, subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets the keys to the default page, which always holds index 0; the adapter adds the rest
     * back as pages are instantiated. The strip is shown only when there is more than one tab.
     */
    void updateTabs() {
        tabKeys.clear();
        tabKeys.add("default");
        if (hasExamTab) {
            // 显示Tab
            tabStrip.setVisibility(View.VISIBLE);
        } else {
            // 隐藏Tab
            tabStrip.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a candidate tab fragment only to check that one exists. For example, a type 4 link,
     * or a type 3 link with an empty readme, hides the tab.
     */
    boolean shouldShowExam() {
        return CustomApplication.getInstance().isAppointmentMode()
                && !QuestionImages.isZgzSubject()
                && isAppointmentActive()
                && getTabFragment() != null;
    }

    @Override
    public void selectTab(String key) {
        // A null key is ignored, and it does not overwrite pendingTab.
        if (key != null) {
            pendingTab = key;
            if (viewPager != null && pagerAdapter != null) {
                final int index = tabKeys.indexOf(key);
                // The index must be above 0, so "default" or an unknown key never moves the pager.
                // With keys ["default","exam"] and a count of 2, "exam" gives index 1 and the
                // pager moves there.
                if (index > 0 && index < pagerAdapter.getCount()) {
                    // Posted so the page change runs after the pager has finished any layout that
                    // is pending.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(index);
                        }
                    });
                }
            }
        }
    }

    private boolean isAppointmentActive() {
        // A positive status means an appointment is under way; a missing link counts as inactive.
        return flowLink != null && flowLink.getStatus() > 0;
    }

    private Fragment getTabFragment() {
        Fragment fragment = null;
        if (flowLink != null) {
            if (flowLink.getType() == 3) {
                fragment = createReadmeFragment(flowLink);
            } else if (flowLink.getType() == 4) {
                // 类型4不显示约车页
            } else {
                // 默认约车列表
                fragment = Subject14FragmentAppointment.newInstance(subject.value());
            }
        }
        return fragment;
    }

    Fragment createReadmeFragment(FlowLink link) {
        // The link number is turned into a string key, so getNo() 7 looks up "7".
        MapDataResponse.MapEntryData flowLinkTip = CustomApplication.getInstance().getFlowLinkTip(link.getNo() + "");
        String readme = null;
        if (flowLinkTip != null && !TextUtils.isEmpty(flowLinkTip.getReadme())) {
            readme = flowLinkTip.getReadme();
        }
        if (readme != null) {
            return WebFragment.newTextInstance(readme);
        }
        return null;
    }


    /**
     * Position 0 is always the learning page. Position 1 exists only while hasExamTab is true.
     */
    class TabPagerAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.TabIconProvider {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // updateTabs normally adds "default" already, so this check only restores it
                    // if the list was emptied.
                    if (!tabKeys.contains("default")) {
                        tabKeys.add(0, "default");
                    }
                    return Subject14FragmentLearn.newInstance(subject.value());
                case 1:
                    Fragment exam = getTabFragment();
                    if (exam != null) {
                        // The key is added only when a page was actually built, which keeps
                        // indexOf("exam") at -1 when there is no exam page.
                        tabKeys.add("exam");
                    }
                    return exam;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return hasExamTab ? 2 : 1;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.driving_learn);
                case 1:
                    return getString(R.string.order_exam);
                default:
                    return super.getPageTitle(position);
            }
        }

        @Override
        public int getPageIconResId(int i) {
            return 0;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means no saved fragment state is kept for the pages.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Only the learning page keeps its slot. Every other page reports POSITION_NONE, so
            // notifyDataSetChanged discards it and getItem(1) rebuilds it from the current flow
            // link.
            return object instanceof Subject14FragmentLearn ? 0 : POSITION_NONE;
        }
    }
}
