/*
 * Shows a coach's bookable dates as swipeable pages under a date tab strip, one OrderTimeFragment
 * per schedule entry, or an empty view when booking is closed. The host calls showSchedule after
 * onActivityCreated has run initViews; it copies the entries, rebuilds the pages and resets the
 * pager. The adapter gives each page its date, week, max hours, position and course type as
 * arguments. Page switches and page reports drive the host activity's submit button, and an invite
 * button sends a request asking the coach to open booking.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.DateCarInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.widget.PagerSlidingTabStrip;
import cn.branonex.supercoach.ui.SuperMyCoachActivity;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class OrderTrainingFragment extends BaseFragment {
    public static final String dataBundleKey = "data_bundle";
    PagerSlidingTabStrip dateTabs;
    private Context context;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private ViewPager viewPager;
    private TextView inviteButton;
    private View rootView;
    /**
     * Index of the selected date page: updateSubmitState drops reports from other pages, and
     * refreshCurrentPage forwards to this one.
     */
    private int currentPosition;
    private int maxHour;
    private String inviteKey;
    private DatePagerAdapter pagerAdapter;
    private List<BaseFragment> pages = new ArrayList<>();
    /**
     * Incremented on each rebuild and mixed into item ids, so the pager's fragment manager treats
     * new pages as new items instead of reusing fragments stored under old ids.
     */
    private long pageGeneration;
    List<DateCarInfo.DatecarschsEntity> schedules = new ArrayList<>();
    /**
     * Used for page arguments; stays 2 until showSchedule passes another value.
     */
    private int courseType = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_training, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = getActivity();

        dateTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.date_tabs);
        pagerAdapter = new DatePagerAdapter(getChildFragmentManager());
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_content);
        // ViewPager raises any limit below 1 to 1, so the pages beside the current one are still
        // created ahead of time.
        viewPager.setOffscreenPageLimit(0);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.llEmptyView);
        inviteButton = (TextView) rootView.findViewById(R.id.tv_invitecoachopen);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteCoach();
            }
        });

        dateTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (pages != null && pages.size() > currentPosition && pages.get(currentPosition) instanceof OrderTimeFragment) {
                    OrderTimeFragment fragment = (OrderTimeFragment) pages.get(currentPosition);
                    if (fragment != null){
                        boolean canSubmit = fragment.getMyEnable();
                        //刷新预约按钮是否可用
                        fragment.setSubmitEnable(canSubmit);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Does nothing before initViews has set viewPager, or for null data. An ifopen of 0 shows only
     * the empty view. Otherwise a non-empty list replaces the pages, so 7 entries give 7
     * OrderTimeFragments with selection back at index 0, while an empty list leaves the current
     * display unchanged.
     */
    public void showSchedule(final DateCarInfo data, int courseType, String key){
        this.courseType = courseType;
        this.inviteKey = key;
        if (data != null && viewPager != null){

            if (data.getIfopen() == 0){
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                dateTabs.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                return;
            }

            if (data.getDatecarschs() != null && data.getDatecarschs().size() > 0 && pagerAdapter != null){
                maxHour = data.getMaxhour();
                this.schedules.clear();
                this.schedules.addAll(data.getDatecarschs());
                createPages(this.schedules.size());
                currentPosition = 0;
                // Setting the adapter again makes the pager drop its old pages; together with
                // POSITION_NONE and the new generation ids, no fragment from the previous schedule
                // is shown again.
                viewPager.setAdapter(pagerAdapter);

                dateTabs.setViewPager(viewPager);
                dateTabs.updateTab(null, 0);
                dateTabs.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void createPages(int size) {
        // Pages are created empty; their arguments are set only when the adapter's getItem asks
        // for them.
        pages.clear();
        pageGeneration++;
        for (int i = 0; i < size; ++i) {
            pages.add(new OrderTimeFragment());
        }
    }

    public class DatePagerAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TabTitleProvider {

        public DatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Arguments are set each time the pager asks for a page; if schedules is shorter than
            // the position, the page gets an empty bundle. week and max_hour travel as strings.
            Fragment fragment = pages.get(position);
            Bundle bundle = new Bundle();
            if (schedules != null && schedules.size() > position) {
                bundle.putLong("schdate", schedules.get(position).getSchdate());
                bundle.putString("week", schedules.get(position).getWeek() + "");
                bundle.putString("max_hour", maxHour + "");
                bundle.putInt("position", position);
                bundle.putInt("courseType", courseType);
            }
            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public int getCount() {
            return schedules == null ? 0 : schedules.size();
        }

        @Override
        public long getItemId(int position) {
            // Generation in the high 32 bits, position in the low ones: generation 2, position 3
            // gives 2·2^32 + 3 = 8589934595, so no id from an earlier schedule repeats.
            return (pageGeneration << 32) + position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every existing page as gone, so after a reset the pager calls getItem again
            // instead of keeping old fragments.
            return FragmentPagerAdapter.POSITION_NONE;
        }

        @Override
        public String getDateTitle(int position) {
            String title = "";
            if (schedules != null && schedules.size() > position) {
                try {
                    // schdate is divided by 1000 before being formatted as MM-dd; any exception
                    // leaves the title empty.
                    title = DateFormatUtils.formatTime(schedules.get(position).getSchdate() / 1000L, "MM-dd");
                } catch (Exception e) {
                    e.printStackTrace();
                    title = "";
                }
            }
            return title;
        }

        @Override
        public String getWeekTitle(int position) {
            return schedules != null && schedules.size() > position ? schedules.get(position).getWeek() : "";
        }

        boolean canScrollPage(int pageIndex, int direction){
            // Out-of-range indexes report that the page cannot scroll.
            return pages != null && pages.size() > pageIndex ? pages.get(pageIndex).canScrollVertically(direction) : false;
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Lets a parent ask whether the visible page can still scroll vertically in the given
        // direction; false until both the adapter and the pager exist.
        return pagerAdapter != null && viewPager != null ?
            pagerAdapter.canScrollPage(viewPager.getCurrentItem(), direction): false;
    }

    private void inviteCoach(){
        // The loading dialog is dismissed on both the success and the error path below.
        showLoadingDialog();

        ApiRequests.addToRequestQueue(ApiRequests.inviteCoachOpenAppointment(inviteKey, new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                handleInviteResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissLoadingDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            private void handleInviteResult(BaseResponse data){
                dismissLoadingDialog();
                // Only code 1 counts as success; a null response or any other code shows the
                // failure toast, and nothing is shown once the fragment has no activity.
                if (getActivity() != null && data != null && data.getCode() == 1){
                    Toast.makeText(getActivity(), "邀请成功", Toast.LENGTH_SHORT).show();
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), "邀请失败", Toast.LENGTH_SHORT).show();
                }
            }
        }), " inviteCoachOpenAppointment ");
    }

    /**
     * 转交给当前选中的页面
     */
    public void refreshCurrentPage(){
        // Calls onSubmitClicked on the selected page; does nothing when currentPosition is past
        // the end of pages.
        if (pages != null && pages.size() > currentPosition && pages.get(currentPosition) instanceof OrderTimeFragment){
            OrderTimeFragment fragment = (OrderTimeFragment) pages.get(currentPosition);
            if (fragment != null){
                fragment.onSubmitClicked();
            }
        }
    }

    /**
     * 仅当前选中页可更新 SuperMyCoachActivity 的预约按钮
     * @param enable
     * @param position
     */
    public void updateSubmitState(boolean enable, int position){
        // Pages report with their own position, the "position" argument set in getItem. A report
        // from a page other than the selected one is dropped, such as a preloaded neighbour at
        // index 1 while index 0 is shown, and nothing happens unless the host is
        // SuperMyCoachActivity.
        if (getActivity() != null && getActivity() instanceof SuperMyCoachActivity){
            if (position != currentPosition){
                return;
            }
            ((SuperMyCoachActivity)getActivity()).setSubmitEnable(enable);
        }
    }
}
