/*
 * Shows a lesson-booking screen with a horizontal strip of coaches and, for the selected coach, a
 * grid of days by time slots that the user picks and then books or pays for. Loading runs as a
 * chain of requests: getAppointmentRule fetches the booking limits, and its success calls
 * loadCoachList. That selects the first coach and calls loadTimePlan, which fills the grid through
 * setPlanTimeDate and the summary through updateAppointInfo. Slot taps in TimeGridAdapter check
 * the limits in appointmentRule and edit selectedPlanItems, selectedPrice and selectedHours, which
 * the summary and the submit button read. Status broadcasts, onResume after a successful booking,
 * and each view creation restart the chain from getAppointmentRule.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.appointment.AppointmentCourseStatus;
import cn.branonex.drivingtest.model.appointment.AppointmentHours;
import cn.branonex.drivingtest.model.appointment.AppointmentInfo;
import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.model.appointment.TeachPlan;
import cn.branonex.drivingtest.model.appointment.TeachPlanItem;
import cn.branonex.drivingtest.model.pay.ServicePayInfo;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.wrap.AppointResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentResponse2;
import cn.branonex.drivingtest.model.wrap.CoachListResponse;
import cn.branonex.drivingtest.model.wrap.TeachPlanResponse;
import cn.branonex.drivingtest.model.wrap.WrapResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.appointment.AppointCoachDetailActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentDetailActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentListActivity;
import cn.branonex.drivingtest.ui.pay.CommonPayActivity;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.MyHorizontalScrollViewWithScrollListener;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约科目的页面
 */
public class SubjectAppointTimeFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the subject value that onCreate reads back.
     */
    private static final String ARG_SUBJECT = "subject";
    private static final String ARG_COURSE = "course";

    View rootView;
    @Bind(R.id.subject_appoint_time_horscrollview_ll)
    LinearLayout subjectAppointTimeHorscrollviewLl;
    @Bind(R.id.subject_appoint_time_horscrollview)
    MyHorizontalScrollViewWithScrollListener subjectAppointTimeHorscrollview;
    @Bind(R.id.subject_appoint_time_container)
    RelativeLayout subjectAppointTimeContainer;
    @Bind(R.id.subject_appoint_time_coachname)
    TextView subjectAppointTimeCoachname;
    @Bind(R.id.subject_appoint_time_rating)
    RatingBar subjectAppointTimeRating;
    @Bind(R.id.subject_appoint_time_num)
    TextView subjectAppointTimeNum;
    @Bind(R.id.subject_appoint_time_car)
    TextView subjectAppointTimeCar;
    @Bind(R.id.subject_appoint_time_title)
    TextView subjectAppointTimeTitle;
    @Bind(R.id.subject_appoint_time_ll)
    LinearLayout formPlanTime;

    @Bind(R.id.subject_appoint_time_grid)
    RecyclerView timePlanRecyclerView;
    @Bind(R.id.subject_appoint_time_action_choosed)
    TextView appointInfo;
    @Bind(R.id.subject_appoint_time_action_confirm)
    Button submit;
    @Bind(R.id.subject_appoint_time_action_container)
    RelativeLayout subjectAppointTimeActionContainer;
    @Bind(R.id.subject_appoint_time_form)
    LinearLayout formView;
    @Bind(R.id.subject_appoint_time_content)
    ScrollView contentView;
    @Bind(R.id.subject_coach_left_round)
    ImageView subjectCoachLeftRound;
    @Bind(R.id.subject_coach_left_avatar)
    RoundedImageView subjectCoachLeftAvatar;
    @Bind(R.id.subject_coach_left_rl)
    RelativeLayout subjectCoachLeftRl;
    @Bind(R.id.subject_coach_right_round)
    ImageView subjectCoachRightRound;
    @Bind(R.id.subject_coach_right_avatar)
    RoundedImageView subjectCoachRightAvatar;
    @Bind(R.id.subject_coach_right_rl)
    RelativeLayout subjectCoachRightRl;
    @Bind(R.id.subject_coach_left_yueguo)
    ImageView subjectCoachLeftYueguo;
    @Bind(R.id.subject_coach_right_yueguo)
    ImageView subjectCoachRightYueguo;
    @Bind(R.id.subject_appoint_coachinfo_ll)
    LinearLayout subjectAppointCoachinfoLl;
    @Bind(R.id.appoint_coach_rule_text)
    TextView ruleText;
    /**
     * Coach whose plan is shown. loadCoachList sets it to the first coach of a page and strip taps
     * replace it. Its id is stamped on picked slots and sent with a booking.
     */
    private Coach selectedCoach;
    /**
     * Last plan response. The adapter reads it for the item count and the cells; while it is null
     * the grid has no items.
     */
    private TeachPlanResponse.TeachPlanData teachPlanData;
    /**
     * Booking limits from getAppointmentRule. It is null until they load and is cleared before
     * each refetch. While it is null, slot taps are ignored and updateAppointInfo does nothing.
     */
    private AppointmentHours appointmentRule;
    /**
     * Sum of the picked slots' prices. It changes only in prepay mode and goes back to 0 whenever
     * a coach's plan loads.
     */
    private float selectedPrice;
    /**
     * Free hours left, taken from the plan response. A value of 0 switches the screen into prepay
     * mode.
     */
    private float classLeftHours;
    private SubjectLevel subject = SubjectLevel.Subject_2;
    /**
     * Number of slot cells per day in the grid. Each day takes maxPlanItemCount + 1 adapter
     * positions, and the first of them is the date cell.
     */
    int maxPlanItemCount;
    private WrapResponse.WrapData wrapData;
    private RoundedImageView selectedAvatarView;

    /**
     * Width of one coach entry in pixels. The scroll listener uses it to place the selected coach.
     */
    int coachItemWidth;
    int coachItemSpacing;
    /**
     * Strip index of the highlighted coach. The scroll listener reads it, and renderCoachList uses
     * it to find the entry to deselect.
     */
    private int selectedCoachIndex = 0;
    private final static int REQUEST_CODE_PAY = 223344;

    /**
     * true when onCreateView inflated a new layout, false when it reused rootView.
     */
    boolean viewInflated;
    /**
     * true when no free hours are left. Cells then show prices and submit goes through
     * submitPayment.
     */
    private boolean isPrepay = false;
    String priceText;
    @Bind(R.id.tips_view)
    LoadingDataTipsView loadingDataTipsView;
    private TimeGridAdapter timeGridAdapter;
    AppointmentCourseStatus.CoachBindStatus lastSelectedItem = null;
    /**
     * Set after a successful booking so that the next onResume reloads the rule, the coaches and
     * the plan.
     */
    boolean needRefreshOnResume = false;

    /**
     * Stores the subject level as an int argument, which onCreate maps back with
     * SubjectLevel.fromValue.
     */
    public static SubjectAppointTimeFragment newInstance(int subject) {
        SubjectAppointTimeFragment fragment = new SubjectAppointTimeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SUBJECT, subject);
        fragment.setArguments(args);
        return fragment;
    }


    public SubjectAppointTimeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Pixel sizes for the coach strip. onCreateView computes them again each time it runs.
        coachItemWidth = DensityUtils2.dip2px(getActivity(), 69);
        coachItemSpacing = DensityUtils2.dip2px(getActivity(), 75);
        // Without arguments, subject keeps its default of Subject_2.
        if (getArguments() != null) {
            subject = SubjectLevel.fromValue(getArguments().getInt(ARG_SUBJECT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and kept, and later calls reuse the same root view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject_appoint_time, container, false);
            ButterKnife.bind(this, rootView);
            viewInflated = true;
        } else {
            // A view can have only one parent, so the kept root is detached from its old container
            // before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            viewInflated = false;
        }
        ButterKnife.bind(this, rootView);
        // Every view creation builds a new adapter and restarts the load chain, so the rule, the
        // coaches and the plan are fetched again even when rootView is reused.
        timeGridAdapter = new TimeGridAdapter();
        timePlanRecyclerView.setAdapter(timeGridAdapter);
        updateSubmitState();
        getAppointmentRule();
        coachItemWidth = DensityUtils2.dip2px(getActivity(), 69);
        coachItemSpacing = DensityUtils2.dip2px(getActivity(), 75);
        subjectAppointTimeHorscrollview.setScrollListener(new MyHorizontalScrollViewWithScrollListener.OnScrollChangedListener2() {
            @Override
            public void onScrolled(int x, int oldX, int y, int oldY) {
                // The left floating avatar shows only once the selected coach's left edge (index ×
                // width) is at or left of the scroll offset x. Example with a width of 207 px and
                // index 3, so the edge is at 621: x = 500 gives 121 > 0, so it is hidden; x = 700
                // gives -79, so it is shown.
                boolean isLeftGone = selectedCoachIndex * coachItemWidth - x > 0;
                subjectCoachLeftRl.setVisibility(isLeftGone ? View.GONE : View.VISIBLE);
                // The right floating avatar shows only when the edge lies at or beyond the screen
                // width minus one entry. Example with a 1080 px screen, so the limit is 873: an
                // edge at 621 with x = 0 gives 621 < 873, so it is hidden.
                boolean isRightGone = (selectedCoachIndex * coachItemWidth) - x < (DensityUtils2.getScreenWidth(getActivity()) - coachItemWidth);
                subjectCoachRightRl.setVisibility(isRightGone ? View.GONE : View.VISIBLE);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is registered here and unregistered in onDestroyView, so it lives only as
        // long as the view.
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED");
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_ON_TAB_TESTING_CLICK");
        registerLocalBroadcastReceiver(statusReceiver, intentFilter);
    }

    /**
     * Fetches one coach's plan and rebuilds the page from it. Replies that arrive after the view
     * is gone are dropped by the getView() check.
     */
    void loadTimePlan(String coachId) {
        ApiRequests.addToRequestQueue(ApiRequests.timingCoachList(subject.value(), coachId, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<TeachPlanResponse>() {
            @Override
            public void onResponse(TeachPlanResponse response) {
                if (getView() != null) {
                    if (response != null && response.getData() != null) {
                        // Picks belong to the previous coach, so the price, the hours and the
                        // selection are cleared before the new plan is bound.
                        selectedPrice = 0;
                        selectedHours = 0;
                        selectedPlanItems.clear();
                        //绑定教练信息
                        bindCoachInfo();
                        setPlanTimeDate(response.getData());
                        subjectAppointCoachinfoLl.setVisibility(View.VISIBLE);
                        subjectAppointTimeActionContainer.setVisibility(View.VISIBLE);
                        formView.setVisibility(View.VISIBLE);
                        classLeftHours = response.getData().getClassLeftHours();
                        // Zero free hours turns on prepay mode: the button label changes, cells
                        // show prices, and the submit listener calls submitPayment.
                        if (classLeftHours == 0) {
                            submit.setText("确认支付");
                            isPrepay = true;
                        } else {
                            submit.setText("确认预约");
                            isPrepay = false;
                        }
                        contentView.setVisibility(View.VISIBLE);
                        loadingDataTipsView.hideAll();
                        updateAppointInfo();
                    } else {
                        // A reply without data shows a failure message in the tips view, and the
                        // content stays as it was.
                        loadingDataTipsView.showText("获取数据失败");
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() != null) {
                    loadingDataTipsView.showNetworkError();
                }
            }
        }), getReqPrefix() + " coach detail");
    }

    /**
     * Fills the header from selectedCoach and does nothing when no coach is selected.
     */
    void bindCoachInfo() {
        if (selectedCoach != null) {
            subjectAppointTimeCoachname.setText(selectedCoach.getName());
            subjectAppointTimeRating.setRating(selectedCoach.getStars());
            // A review count of zero or less shows the no-reviews text instead of a number.
            if (selectedCoach.getComments() <= 0) {
                subjectAppointTimeNum.setText("无人评价");
            } else {
                subjectAppointTimeNum.setText(selectedCoach.getComments() + "人评价");
            }
            subjectAppointTimeCar.setText(selectedCoach.getCarNumber());
        }

    }


    /**
     * Stores the plan for the adapter and sizes the grid. With a null or empty plan, teachPlanData
     * is still replaced, but the layout manager and the refresh below are skipped.
     */
    void setPlanTimeDate(TeachPlanResponse.TeachPlanData data) {
        teachPlanData = data;
        if (data != null && data.getTeachPlan() != null && data.getTeachPlan().size() > 0) {

            // A blank tip leaves the previous title in place.
            if (!TextUtils.isEmpty(data.getTipMsg()))
                subjectAppointTimeTitle.setText(data.getTipMsg());
            // When slot times differ between days, each cell shows its own time through
            // bindPlanItemTime, so the shared time column is hidden. The slot count becomes the
            // longest day's list, folded into the current maxPlanItemCount with Math.max.
            if (data.getTimeChanged() > 0) {
                //有变化
                formPlanTime.setVisibility(View.GONE);
                for (int i = 0; i < data.getTeachPlan().size(); i++) {
                    TeachPlan teachPlan = data.getTeachPlan().get(i);
                    if (teachPlan != null && teachPlan.getPlanList() != null) {
                        maxPlanItemCount = Math.max(teachPlan.getPlanList().size(), maxPlanItemCount);
                    }
                }
            } else {
                //无变化
                formPlanTime.setVisibility(View.VISIBLE);
                // Otherwise the first day's list stands for every day: its times fill the shared
                // column and its length sets maxPlanItemCount.
                ArrayList<TeachPlanItem> timeList = data.getTeachPlan().get(0).getPlanList();
                // Time cells from the previous plan are removed first, so the shared time column is
                // rebuilt for the current coach. This assumes the layout holds one child of its own.
                if (formPlanTime.getChildCount() > 1) {
                    formPlanTime.removeViews(1, formPlanTime.getChildCount() - 1);
                }
                // After the removal above this check passes, so the cells are rebuilt. A null list
                // skips the rebuild and keeps the previous maxPlanItemCount.
                if (timeList != null && formPlanTime.getChildCount() < 2) {
                    for (int i = 0; i < timeList.size(); i++) {
                        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_appoint_time_cell, null);
                        TextView time = (TextView) view.findViewById(R.id.appoint_coach_time_text);
                        TextView text = (TextView) view.findViewById(R.id.appoint_coach_time_desc);
                        TeachPlanItem item = timeList.get(i);
                        String itemTime = TimeUtils.formatTimestamp(Long.valueOf(item.getStartTime()), "HH:mm") + "-" + TimeUtils.formatTimestamp(Long.valueOf(item.getEndTime()), "HH:mm");
                        // Slots with timeType 2 show the cell's extra description line.
                        if(item.getTimeType() == 2)
                            text.setVisibility(View.VISIBLE);
                        else
                            text.setVisibility(View.GONE);
                        time.setText(itemTime);
                        formPlanTime.addView(view);
                    }
                    maxPlanItemCount = timeList.size();
                }

            }
            // One extra column holds the date label. With zero slots only the date column remains.
            int maxColumns = maxPlanItemCount + 1;
            // The span count equals the positions per day in the adapter, so each day's date cell
            // and slot cells fill one full set of spans in turn. Example: 3 slots per day gives 4
            // spans and 4 positions per day.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(maxColumns, StaggeredGridLayoutManager.HORIZONTAL);
            timePlanRecyclerView.setLayoutManager(layoutManager);
            timeGridAdapter.notifyDataSetChanged();

        }
    }

    //选择了的
    public List<TeachPlanItem> selectedPlanItems = new ArrayList<>();
    /**
     * Hours of the picked slots as last computed by updateAppointInfo; the tap check compares it
     * with classLeftHours. selectedPlanItems above keeps the picks in tap order, which is also the
     * id order in getSelIds. It is cleared when a plan loads and after a successful booking.
     */
    float selectedHours = 0;

    /**
     * Submit is enabled only when an adapter exists and at least one slot is picked. This runs on
     * view creation, after a booking and from updateAppointInfo.
     */
    void updateSubmitState() {
        if (timeGridAdapter == null || selectedPlanItems.size() <= 0) {
            submit.setEnabled(false);
        } else {
            submit.setEnabled(true);
        }
    }

    void showContent() {
        // Swaps the tips view for the content only while the tips view is showing.
        if (loadingDataTipsView.getVisibility() == View.VISIBLE) {
            loadingDataTipsView.hideAll();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flattens the plan into teachPlan.size() × (maxPlanItemCount + 1) positions, one position per
     * day and slot, with the date first. All cells share one layout and GridItemViewHolder.
     */
    class TimeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGridItem(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGridItem((GridItemViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            // Example: 7 days with 3 slots each give 7 × 4 = 28 positions.
            return teachPlanData != null && teachPlanData.getTeachPlan() != null ? teachPlanData.getTeachPlan().size() * (maxPlanItemCount + 1) : 0;
        }

        public GridItemViewHolder createGridItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_appoint_grid_item, parent, false);
            return new GridItemViewHolder(view);
        }

        public void bindGridItem(final GridItemViewHolder holder, int position) {
            // Example with 3 slots per day: position 9 gives row 9 / 4 = 2 and col 9 % 4 = 1, the
            // first slot of the third day. Col 0 is that day's date cell.
            final int row = position / (maxPlanItemCount + 1);
            final int col = position % (maxPlanItemCount + 1);
            TeachPlan planData = teachPlanData.getTeachPlan().get(row);
            // Recycled holders keep the state of earlier positions, so the text, the colors, the
            // visibility and the click listener are reset before each branch sets its own.
            holder.text.setSelected(false);
            holder.text.setTextColor(getResources().getColor(R.color.font_dark));
            holder.timeText.setTextColor(getResources().getColor(R.color.font_gray));
            holder.timeText.setVisibility(View.GONE);
            holder.gridItem.setOnClickListener(null);
            if (col == 0) {
                //显示不可点击的时间
                String text = TimeUtils.formatNearDay(Long.valueOf(planData.getDateTime())) + "\n" + TimeUtils.formatTimestamp(Long.valueOf(planData.getDateTime()), "MM月dd日");
                // The date cell shows a relative-day label from TimeUtils.formatNearDay, a line
                // break, then the month and day. The day's type name, if any, appears below in
                // blue.
                holder.text.setText(text);
                holder.text.setSelected(false);
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setTextColor(getResources().getColor(R.color.font_dark));
                holder.gridItem.setEnabled(true);
                holder.gridItem.setSelected(false);
                holder.timeText.setVisibility(!TextUtils.isEmpty(planData.getTypeName()) ? View.VISIBLE : View.GONE);
                holder.timeText.setText(planData.getTypeName());
                holder.timeText.setTextColor(getResources().getColor(R.color.blue_normal));

            } else {
                // newCol indexes into the day's own plan list. A day with fewer slots than
                // maxPlanItemCount ends in blank, disabled filler cells.
                int newCol = col - 1;
                if (newCol < maxPlanItemCount) {
                    if (planData.getPlanList() != null && newCol < planData.getPlanList().size()) {
                        final TeachPlanItem planItem = planData.getPlanList().get(newCol);
                        //设置显示时间
                        bindPlanItemTime(holder, planItem);
                        holder.text.setTextColor(getResources().getColor(R.color.font_dark));
                        // Booked slots are disabled once they have started. Future ones are
                        // enabled and drawn in blue, but the click listener was cleared above, so
                        // a tap on them does nothing.
                        if (planItem.getIsAppointment() > 0) {
                            holder.gridItem.setSelected(false);
                            // 已预约
                            holder.gridItem.setEnabled(false);
                            // Start times are compared with the current time in seconds.
                            // Rebinding, for example on the tab-click broadcast, checks these
                            // cutoffs again against the clock.
                            if (planItem.getStartTime() > (System.currentTimeMillis() / 1000)) {
                                holder.text.setTextColor(getResources().getColor(R.color.blue_normal));
                                holder.gridItem.setEnabled(true);
                            }
                            if (isPrepay)
                                holder.text.setText("已预约\n￥" + TextHelper.formatOneDecimal(Float.parseFloat(planItem.getPrice())));
                            else
                                holder.text.setText("已预约");
                            holder.text.setVisibility(View.VISIBLE);

                        } else {
                            //此条预约没被预约
                            if (planItem.getStartTime() >= (System.currentTimeMillis() / 1000) && planItem.getActive() > 0) {
                                // An unbooked slot is open only if it starts now or later and is
                                // active. It is then free while attends < quota, and full
                                // otherwise.
                                if (planItem.getAttends() < planItem.getQuota()) {
                                    //可预约
                                    holder.gridItem.setEnabled(true);
                                    holder.text.setVisibility(View.VISIBLE);
                                    if (isPrepay)
                                        holder.text.setText("￥" + TextHelper.formatOneDecimal(Float.parseFloat(planItem.getPrice())));
                                    else
                                        holder.text.setText("可约");
                                    // A picked slot stays highlighted across rebinds because its
                                    // state is read back from selectedPlanItems.
                                    holder.gridItem.setSelected(selectedPlanItems.contains(planItem));
                                    holder.gridItem.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Taps do nothing until the rule has loaded. The
                                            // booked check stops a slot that is already booked
                                            // from being picked.
                                            if (appointmentRule != null && planItem.getIsAppointment() <= 0) {
                                                // Tapping a picked slot unpicks it. The price is
                                                // lowered only in prepay mode, which mirrors the add
                                                // below.
                                                if (selectedPlanItems.contains(planItem)) {
                                                    selectedPlanItems.remove(planItem);
                                                    view.setSelected(false);
                                                    // 取消预约
                                                    if (isPrepay)
                                                        selectedPrice -= Float.parseFloat(planItem.getPrice());
                                                } else {
                                                    // A new pick needs leftHours > 0 and canAppointment
                                                    // > 0. Otherwise the rule's tip, or a weekly-limit
                                                    // text if the tip is empty, is shown.
                                                    if (appointmentRule.getLeftHours() > 0 && appointmentRule.getCanAppointment() > 0) {
                                                        //判断课时是否合格（预付时各课时按价付费）
                                                        if (!isPrepay && classLeftHours - selectedHours <= 0) {
                                                            // Outside prepay, once selectedHours reaches
                                                            // classLeftHours no further free slot can be taken,
                                                            // and the pay dialog opens instead. Example: 2 free
                                                            // hours with 2 already picked gives 0, so the dialog
                                                            // shows.
                                                            showPayTipsDialog();
                                                            return;
                                                        }
                                                        TeachPlanItem item = planItem;
                                                        ArrayList<TeachPlanItem> daySelectedItems = planData.getPlanList();
                                                        float selectedTotal = 0;
                                                        float day = 0;
                                                        float holiday = 0;
                                                        // Sums the picked hours over all days
                                                        // (selectedTotal) and for this day only (day, and
                                                        // holiday for dayType 2). A slot without hours
                                                        // counts its time span, so a 5400-second slot counts
                                                        // 5400 / 3600 = 1.5.
                                                        for (TeachPlanItem selectedPlanItem : selectedPlanItems) {
                                                            float hours = selectedPlanItem.getHours() != 0 ? selectedPlanItem.getHours() : (selectedPlanItem.getEndTime() - selectedPlanItem.getStartTime()) * 1.0f / 3600f;
                                                            selectedTotal += hours;
                                                            if (daySelectedItems.contains(selectedPlanItem)) {
                                                                day += hours;
                                                                //判断节假日
                                                                if (selectedPlanItem.getDayType() == 2)
                                                                    holiday += hours;
                                                            }
                                                        }
                                                        // Adds this day's booked slots that are not in the
                                                        // selection, so the day limit covers both booked and
                                                        // picked hours.
                                                        for (TeachPlanItem timePlanItem : daySelectedItems) {
                                                            if (timePlanItem.getIsAppointment() > 0) {
                                                                if (!selectedPlanItems.contains(timePlanItem)) {
                                                                    float hours = timePlanItem.getHours() != 0 ? timePlanItem.getHours() : (timePlanItem.getEndTime() - timePlanItem.getStartTime()) * 1.0f / 3600f;
                                                                    day += hours;
                                                                    if (timePlanItem.getDayType() == 2)
                                                                        holiday += hours;
                                                                }
                                                            }
                                                        }
                                                        float week = 0;
                                                        // week counts every booked or picked slot across all
                                                        // loaded days that starts in the future.
                                                        for (TeachPlan weekPlan : teachPlanData.getTeachPlan()) {
                                                            if (weekPlan.getPlanList() == null) continue;
                                                            for (TeachPlanItem weekTimePlanItem : weekPlan.getPlanList()) {
                                                                if (weekTimePlanItem.getIsAppointment() > 0 || selectedPlanItems.contains(weekTimePlanItem)) {
                                                                    if (weekTimePlanItem.getStartTime() > (System.currentTimeMillis() / 1000)) {
                                                                        float hours = weekTimePlanItem.getHours() != 0 ? weekTimePlanItem.getHours() : (weekTimePlanItem.getEndTime() - weekTimePlanItem.getStartTime()) * 1.0f / 3600f;
                                                                        week += hours;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        LogUtils2.log("day:" + day + " max day:" + appointmentRule.getDayMaxHours() + "  week:" + week + " week max:" + appointmentRule.getWeekMaxHours() + " left:" + appointmentRule.getLeftHours());
                                                        float currentHours = item.getHours() != 0 ? item.getHours() : (item.getEndTime() - item.getStartTime()) * 1.0f / 3600f;
                                                        // The tapped slot adds to the holiday total only
                                                        // when it lies on a dayType 2 day itself.
                                                        holiday = item.getDayType() == 2 ? holiday + currentHours : holiday;
                                                        // Checks run in this order, and the first one that
                                                        // fails shows its limit and rejects the pick:
                                                        // holiday, remaining hours, day, week. Example:
                                                        // dayMaxHours 4 with 3 hours already on that day and
                                                        // a 1.5-hour slot gives 4.5 > 4, so the daily
                                                        // message shows.
                                                        if (holiday > appointmentRule.getHolidayMaxHours()) {
                                                            ToastUtils.createCustomToast(String.format("节假日每天最多可以预约%s课时", appointmentRule.getHolidayMaxHours()));
                                                        } else if (currentHours + selectedTotal > appointmentRule.getLeftHours()) {
                                                            ToastUtils.createCustomToast(String.format("本周最多可以预约%s课时", appointmentRule.getLeftHours()));
                                                        } else if (day + currentHours > appointmentRule.getDayMaxHours()) {
                                                            ToastUtils.createCustomToast(String.format("每天最多可以预约%s课时", appointmentRule.getDayMaxHours()));
                                                        } else if (week + currentHours > appointmentRule.getWeekMaxHours()) {
                                                            ToastUtils.createCustomToast(String.format("一周最多可以预约%s课时", appointmentRule.getWeekMaxHours()));
                                                        } else {
                                                            // The selected coach's id is stamped on the slot.
                                                            // The full refresh then redraws every cell from
                                                            // selectedPlanItems.
                                                            selectedPlanItems.add(planItem);
                                                            planItem.setCoacherid(selectedCoach.getCoachId());
                                                            view.setSelected(true);
                                                            if (isPrepay)
                                                                selectedPrice += Float.parseFloat(planItem.getPrice());
                                                            timeGridAdapter.notifyDataSetChanged();
                                                        }
                                                    } else {
                                                        ToastUtils.createCustomToast(TextUtils.isEmpty(appointmentRule.getTipMsg()) ? String.format("一周最多可以预约%s课时", appointmentRule.getWeekMaxHours()) : appointmentRule.getTipMsg());
                                                    }

                                                }

                                                // Runs after an unpick and after every pick attempt
                                                // except the pay-dialog case, so the summary and the
                                                // submit state follow selectedPlanItems.
                                                updateAppointInfo();
                                            }

                                        }
                                    });
                                } else {
                                    //预约满
                                    holder.text.setText("已约满");
                                    holder.text.setVisibility(View.VISIBLE);
                                    holder.gridItem.setEnabled(false);
                                    holder.gridItem.setSelected(false);
                                }

                            } else {

                                // 不可预约
                                holder.gridItem.setEnabled(false);
                                holder.text.setText("不可预约");
                                holder.text.setVisibility(View.VISIBLE);
                                holder.gridItem.setSelected(false);
                            }

                        }

                    } else {
                        //不可预约
                        holder.gridItem.setEnabled(false);
                        // Positions past the end of this day's list become blank, disabled cells.
                        holder.text.setVisibility(View.GONE);
                        holder.timeText.setVisibility(View.GONE);
                        holder.gridItem.setSelected(false);
                    }

                }
            }
        }

        /**
         * Each cell shows its own time only when times vary between days; otherwise the shared
         * column shows them.
         */
        void bindPlanItemTime(final GridItemViewHolder holder, TeachPlanItem planItem) {
            if (teachPlanData.getTimeChanged() > 0) {
                //可显示时间
                holder.timeText.setVisibility(View.VISIBLE);
                String itemTime = TimeUtils.formatTimestamp(Long.valueOf(planItem.getStartTime()), "HH:mm") + "-" + TimeUtils.formatTimestamp(Long.valueOf(planItem.getEndTime()), "HH:mm");

                holder.timeText.setTextColor(getResources().getColor(R.color.font_gray));
                holder.timeText.setText(itemTime);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        }

        class GridItemViewHolder extends RecyclerView.ViewHolder {
            TextView text;
            TextView timeText;
            View gridItem;

            /**
             * Each holder looks up its three views once, at creation, and rebinds reuse them.
             */
            public GridItemViewHolder(View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.appoint_grid_item_text);
                timeText = (TextView) itemView.findViewById(R.id.appoint_grid_item_time);
                gridItem = itemView.findViewById(R.id.appoint_grid_item);

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated. ButterKnife.unbind clears the bound fields,
        // and the kept rootView is rebound by the next onCreateView.
        unregisterLocalBroadcastReceiver(statusReceiver);
        ButterKnife.unbind(this);

    }

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the view does not exist.
            if (intent == null || getView() == null) return;
            String action = intent.getAction();
            if ("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(action) || "cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED".equals(action)) {
                //appointment changed
                if (CustomApplication.getInstance().getAppointmentInfo() != null) {
                    // Status changes reload from the rule only when the application holds
                    // appointment info. Clearing appointmentRule first makes slot taps no-ops
                    // until the new rule arrives.
                    loadingDataTipsView.showLoading();
                    if (appointmentRule != null) {
                        appointmentRule = null;
                    }
                    getAppointmentRule();
                }
            } else if ("cn.branonex.drivingtest.ACTION_ON_TAB_TESTING_CLICK".equals(action)) {
                if (getView() != null) {
                    // A tab click rebinds every cell, so the time-based states are checked again
                    // against the current time.
                    if (timePlanRecyclerView != null && timePlanRecyclerView.getAdapter() != null) {
                        timePlanRecyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    };

    /**
     * A failed request shows the network error state while the view exists.
     */
    void getAppointmentRule() {
        // On success this stores the rule, reloads the coach list from offset 0 and refreshes the
        // rule text. A reply without data changes nothing.
        ApiRequests.addToRequestQueue(ApiRequests.appointmentRule(subject.value(), CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AppointmentResponse2>() {
            @Override
            public void onResponse(AppointmentResponse2 response) {
                if (getView() != null && response != null && response.getData() != null) {
                    appointmentRule = response.getData();
                    loadCoachList(true);
                    refreshRuleText();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() != null) {
                    loadingDataTipsView.showNetworkError();
                }
            }
        }), getReqPrefix() + " appointmentRule");
    }

    /**
     * Shows the rule's message under the rule link once the rule has loaded.
     */
    private void refreshRuleText() {
        if (appointmentRule != null) {
            ruleText.setText(appointmentRule.getRuleMsg());
        }
    }

    void showPayTipsDialog() {
        // Shown when the free hours are used up outside prepay mode. The dialog carries
        // REQUEST_CODE_PAY as its request code.
        SimpleDialogFragment.createBuilder(getActivity(), getActivity().getSupportFragmentManager()).setMessage(R.string.timing_pay_tips).setTitle(R.string.warm_tips).setPositiveButtonText("确定").setRequestCode(REQUEST_CODE_PAY).show();
    }

    /**
     * Joins plan ids with commas in the order they were picked; ids 11, 12 and 13 give "11,12,13".
     * With nothing picked it shows a toast and returns an empty result, which both submit methods
     * skip.
     */
    public String getSelIds() {
        String ids = "";
        if (selectedPlanItems.size() == 0) {
            ToastUtils.createCustomToast("请选择预约时段");
        } else {
            for (int idx = 0; idx < selectedPlanItems.size(); idx++) {
                ids += selectedPlanItems.get(idx).getPlanId();
                if (idx != selectedPlanItems.size() - 1) {
                    ids += ",";
                }
            }
        }
        return ids;
    }

    /**
     * 提交预约
     */
    void submitAppointment(String planIds) {
        if (!TextUtils.isEmpty(planIds)) {
            // isBatch is read before the request because the success handler clears
            // selectedPlanItems before it checks for a batch.
            final boolean isBatch = selectedPlanItems.size() > 1;
            ApiRequests.addToRequestQueue(ApiRequests.setTraining(
                    selectedCoach.getCoachId(), planIds, subject.value(),
                    new ResponseListener<AppointResponse>() {
                        @Override
                        public void onResponse(AppointResponse response) {
                            dismissLoadingDialog();
                            if (response != null && response.getCode() == 1) {
                                selectedPlanItems.clear();
                                updateSubmitState();
                                // Bookings of several slots, or replies without an appointment id,
                                // open the appointment list. A single booking with an id opens its
                                // detail page.
                                if (isBatch || response.getData() == null || TextUtils.isEmpty(response.getData().getAppointmentId())) {
                                    AppointmentListActivity.start(getActivity());
                                } else {
                                    AppointmentDetailActivity.start(getActivity(), response.getData().getAppointmentId(), true);
                                }
                                // The flag makes onResume reload the page when the user comes
                                // back, and the broadcast asks other screens to refresh the exam
                                // progress.
                                needRefreshOnResume = true;
                                localBroadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_EXAM_PROGRESS_REFRESH"));
                            } else {
                                // A failed booking shows the server message, or a generic failure
                                // text when there is no reply.
                                ToastUtils.createCustomToast(response == null ? "预约失败" : response.getMessage());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissLoadingDialog();
                            ToastUtils.showNetworkError();
                        }
                    }), getReqPrefix() + " setTraining");
            // The loading dialog is shown after the request is queued, and both callbacks dismiss
            // it.
            showLoadingDialog();
        }
    }

    /**
     * 提交付款
     */
    void submitPayment(String planIds) {
        if (!TextUtils.isEmpty(planIds)) {
            // The order id comes from the application's appointment info, so this call needs that
            // info to be present.
            ApiRequests.addToRequestQueue(ApiRequests.confirmHour(CustomApplication.getInstance().getAppointmentInfo().getOrderId(), planIds, new ResponseListener<DataResponse2<ServicePayInfo>>() {
                        @Override
                        public void onResponse(DataResponse2<ServicePayInfo> response) {
                            dismissLoadingDialog();
                            if (response != null && response.getCode() == 1) {
                                if (response != null && response.getData() != null) {
                                    if (TextUtils.isEmpty(response.getData().getName())) {
                                        // A missing item name gets a default built from the
                                        // subject label (value 2 picks the first label) and the
                                        // number of picked slots.
                                        response.getData().setName(String.format("%s课时费 %s课时", subject.value() == 2 ? "科二" : "科三", selectedPlanItems.size()));
                                    }
                                    CommonPayActivity.start(getActivity(), response.getData(), true);
                                }
                            } else {
                                // Failures show the reply's message, or a generic text when there
                                // is no reply.
                                ToastUtils.createCustomToast(response == null ? "预约失败" : response.getMsg());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissLoadingDialog();
                            ToastUtils.showNetworkError();
                        }
                    }), getReqPrefix() + " setTraining");
            // The loading dialog is shown after the request is queued, and both callbacks dismiss
            // it.
            showLoadingDialog();
        }
    }

    /**
     * Rebuilds the summary, updates selectedHours and the submit state, and reattaches the submit
     * listener. Nothing happens until the rule has loaded.
     */
    void updateAppointInfo() {
        if (appointmentRule != null) {
            // When booking is not allowed, only the tip is shown; the submit state and its
            // listener are left as they were.
            if (appointmentRule.getCanAppointment() <= 0) {
                appointInfo.setText(TextUtils.isEmpty(appointmentRule.getTipMsg()) ? "你不可以预约":appointmentRule.getTipMsg());
            } else {
                if (appointmentRule.getLeftHours() > 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    float hours = 0;
                    // Slots with hours 0 add their time span, slots with positive hours add those
                    // hours, and negative hours add nothing. Example: two slots spanning 3600 s
                    // each and one with hours 1.5 give 7200 / 3600 = 2.0 plus 1.5, which is 3.5.
                    if (selectedPlanItems.size() > 0) {
                        long seconds = 0;
                        for (int i = 0; i < selectedPlanItems.size(); i++) {
                            TeachPlanItem item = selectedPlanItems.get(i);
                            if (item.getHours() == 0) {
                                seconds += item.getEndTime() - item.getStartTime();
                            } else if (item.getHours() > 0) {
                                hours += item.getHours();
                            }
                        }
                        if (seconds > 0) {
                            hours += seconds * 1.0f / 3600f;
                        }
                        builder.append(String.format("您已选择%s个课时", TextHelper.formatOneDecimal(hours)));
                        // The fixed prefix is 4 characters and the suffix 3, so the span covers
                        // only the number. With "1.5" the text has 10 characters and the span runs
                        // from 4 to 7.
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), 4, builder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(12, true), 4, builder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (isPrepay) {
                            priceText = TextHelper.formatOneDecimal(selectedPrice);
                            builder.append(String.format(",需支付￥%s", priceText));
                            // The price span starts one character before the number so that it
                            // covers the currency sign as well.
                            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), builder.length() - priceText.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            builder.setSpan(new AbsoluteSizeSpan(12, true), builder.length() - priceText.length() - 1, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        if (isPrepay) {
                            builder.append("您的课时不足，请选择后购买");
                        } else {
                            builder.append("你还未选择");
                        }
                    }
                    // Stored so that the next slot tap can compare the picked hours with the free
                    // hours.
                    selectedHours = hours;
                    // Shown when the user has some free hours, but fewer than the rule's remaining
                    // hours. The line gives the free hours minus those picked, for example 2 − 0.5
                    // = 1.5. Its suffix is 5 characters long, hence the −5 offsets.
                    if (appointmentRule.getLeftHours() > classLeftHours && classLeftHours > 0) {
                        String leftHours = TextHelper.formatOneDecimal(classLeftHours - selectedHours);
                        builder.append(String.format("\n剩余%s个免费课时", leftHours));
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), builder.length() - 5 - leftHours.length(), builder.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(12, true), builder.length() - 5 - leftHours.length(), builder.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // Otherwise it shows the remaining weekly hours minus those picked. The
                        // suffix is 3 characters long, which sets the offsets.
                        String leftHours = TextHelper.formatOneDecimal(appointmentRule.getLeftHours() - hours);
                        builder.append(String.format("\n本周还可预约%s个课时", leftHours));
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), builder.length() - 3 - leftHours.length(), builder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new AbsoluteSizeSpan(12, true), builder.length() - 3 - leftHours.length(), builder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    appointInfo.setText(builder);
                } else {
                    appointInfo.setText("您还未预约");
                }

                updateSubmitState();

                // The listener is replaced on every call and reads isPrepay at click time, so it
                // follows the latest plan.
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isPrepay) {
                            submitPayment(getSelIds());
                        } else {
                            submitAppointment(getSelIds());
                        }
                    }
                });
            }
        }

    }

    /**
     * A reload requests from offset 0; otherwise the offset is the number of coaches already in
     * the strip. Each page holds 20 coaches.
     */
    private void loadCoachList(final boolean reload) {
        ApiRequests.addToRequestQueue(ApiRequests.timingCoachList(PrefsProvider.getL().getAccessToken(), subject.value(), reload ? 0 : subjectAppointTimeHorscrollviewLl.getChildCount(), 20, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<CoachListResponse>() {
            @Override
            public void onResponse(CoachListResponse response) {
                if (getView() != null && response != null && response.getData() != null && response.getData().getRows() != null) {
                    // On reload the strip and the selected index are reset, and an empty first
                    // page shows the server message and stops.
                    if (reload) {
                        subjectAppointTimeHorscrollviewLl.removeAllViews();
                        selectedCoachIndex = 0;
                        if (response.getData().getRows().size() <= 0) {
                            loadingDataTipsView.showText(response.getMessage());
                            return;
                        }
                    }
                    // Counts the coaches received over all pages.
                    loadedCoachCount += response.getData().getRows().size();
                    if (response.getData().getRows().size() > 0) {
                        // The page's first coach becomes selectedCoach and its plan loads right
                        // away.
                        selectedCoach = response.getData().getRows().get(0);
                        renderCoachList(response.getData(), 0, false);
                        loadTimePlan(response.getData().getRows().get(0).getCoachId());
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only show a toast; the tips view is left as it was.
                ToastUtils.showNetworkError();
            }
        }), getReqPrefix() + "timing coach");
    }

    int loadedCoachCount = 0;

    /**
     * Has two modes. With isclear it deselects the entry at index, and data may be null. Otherwise
     * it appends one CoachItemViewHolder per row and hides the strip container when the page is
     * empty.
     */
    private void renderCoachList(final CoachListResponse.CoachPage data, int index, boolean isclear) {
        if (isclear) {
            //清除选中项
            CoachItemViewHolder holder = (CoachItemViewHolder) subjectAppointTimeHorscrollviewLl.getChildAt(index);
            holder.deselectItem();
        } else {
            if (data.getRows().size() <= 0) {
                subjectAppointTimeContainer.setVisibility(View.GONE);
            } else {
                subjectAppointTimeContainer.setVisibility(View.VISIBLE);
                int size = data.getRows().size();
                for (int idx = 0; idx < size; idx++) {
                    final int position = idx;
                    // position is captured per entry so that each click listener knows its own
                    // row.
                    CoachItemViewHolder itemView = new CoachItemViewHolder(getActivity());
                    itemView.bindCoach(idx, size, data.getRows().get(idx));
                    subjectAppointTimeHorscrollviewLl.addView(itemView);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            // Tapping the coach that is already selected does nothing; coach ids
                            // are compared ignoring case.
                            if (selectedCoach == null || !selectedCoach.getCoachId().equalsIgnoreCase(data.getRows().get(position).getCoachId())) {
                                // The form stays hidden until loadTimePlan makes it visible again
                                // with the new plan.
                                formView.setVisibility(View.INVISIBLE);
                                renderCoachList(null, selectedCoachIndex, true);
                                selectedCoach = data.getRows().get(position);
                                // The plan load is posted 100 ms later on the main thread and
                                // shows the loading state first.
                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDataTipsView.showLoading();
                                        loadTimePlan(data.getRows().get(position).getCoachId());
                                    }
                                };
                                handler.postDelayed(runnable, 100);

                                // Both floating avatars are hidden until the next scroll event
                                // decides again, and both now show the new coach's image.
                                subjectCoachLeftRl.setVisibility(View.GONE);
                                subjectCoachRightRl.setVisibility(View.GONE);
                                // 更换图标
                                ImageLoaderHelper.displayImage8(data.getRows().get(position).getAvatar(), subjectCoachLeftAvatar, false, true, null);
                                ImageLoaderHelper.displayImage8(data.getRows().get(position).getAvatar(), subjectCoachRightAvatar, false, true, null);
                                // The index is updated before the highlight so that later
                                // deselection and scroll checks use the new coach.
                                selectedCoachIndex = position;
                                CoachItemViewHolder holder = (CoachItemViewHolder) v;
                                holder.selectItem();

                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A coach strip entry built as a LinearLayout that inflates its layout into itself. As an
     * inner class it also writes the fragment's floating avatar and markers.
     */
    public class CoachItemViewHolder extends LinearLayout {
        @Bind(R.id.coach_item_avatar_bg)
        ImageView coachItemAvatarBg;
        @Bind(R.id.coach_item_avatar)
        RoundedImageView coachItemAvatar;
        @Bind(R.id.coach_item_avatar_about)
        ImageView coachItemAvatarAbout;
        @Bind(R.id.coach_item_name)
        TextView coachItemName;
        @Bind(R.id.coach_item_layout)
        LinearLayout coachItemLayout;
        @Bind(R.id.coach_item_avatar_layout)
        RelativeLayout coachItemAvatarLayout;

        public CoachItemViewHolder(Context context) {
            this(context, null);
        }

        public CoachItemViewHolder(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CoachItemViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            // The layout is inflated into this view first, so the ButterKnife bind that follows
            // can find the child ids.
            LayoutInflater.from(getContext()).inflate(R.layout.item_subject_appoint_time_coacher, this);
            ButterKnife.bind(this);
        }

        public void bindCoach(int position, int size, Coach coach) {
            ImageLoaderHelper.displayImage8(coach.getAvatar(), coachItemAvatar, false, true, null);
            coachItemName.setText(coach.getName());
            // The first coach of a page also fills the left floating avatar and makes it visible.
            if (position == 0) {
                ImageLoaderHelper.displayImage8(coach.getAvatar(), subjectCoachLeftAvatar, false, true, null);
                subjectCoachLeftRl.setVisibility(View.VISIBLE);
            }
            if (position == size)
            {
                LinearLayout.LayoutParams params = (LayoutParams) this.getLayoutParams();
                params.setMargins(0, 0, 0, DensityUtils2.dip2px(getActivity(), 10));
                coachItemLayout.setLayoutParams(params);
            }
            // The layout's tag stores the entry's position on the page.
            coachItemLayout.setTag(position);
            // 约过状态
            setYueguoVisibility(coach.getIsAppointment(), coachItemAvatarAbout);
        }

        /**
         * A non-zero isAppointment shows the marker. Each call also writes the fragment's shared
         * left and right markers, so it overwrites what earlier coaches set.
         */
        public void setYueguoVisibility(int isAppointment, View yueguo) {
            View view = subjectAppointTimeHorscrollviewLl.getChildAt(selectedCoachIndex);
            if (isAppointment == 0) {
                yueguo.setVisibility(View.GONE);
                subjectCoachLeftYueguo.setVisibility(View.GONE);
                subjectCoachRightYueguo.setVisibility(View.GONE);
            } else {
                yueguo.setVisibility(View.VISIBLE);
                subjectCoachLeftYueguo.setVisibility(View.VISIBLE);
                subjectCoachRightYueguo.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Hides the name, shows the highlight background and scales the avatar up over 500 ms.
         * deselectItem reverses this back to scale 1.
         */
        public void selectItem() {
            coachItemName.setVisibility(View.INVISIBLE);
            coachItemAvatarBg.setVisibility(View.VISIBLE);
            ViewCompat.animate(coachItemAvatarLayout).scaleX(1.233334f).scaleY(1.233334f).setDuration(500).start();

        }

        public void deselectItem() {
            coachItemName.setVisibility(View.VISIBLE);
            coachItemAvatarBg.setVisibility(View.INVISIBLE);
            ViewCompat.animate(coachItemAvatarLayout).scaleX(1f).scaleY(1f).setDuration(500).start();
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume. After a booking it clears the rule, so slot taps wait for
        // the new one, and then restarts the load chain.
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            loadingDataTipsView.showLoading();
            if (appointmentRule != null) {
                appointmentRule = null;
            }
            getAppointmentRule();

        }
        super.onResume();
    }

    @OnClick(R.id.subject_appoint_coachinfo_ll)
    void gotoCoacherinfo() {
        if (selectedCoach != null) {
            // Clears the field value on the selectedCoach object itself before passing it to the
            // detail page.
            selectedCoach.setField(null);
            AppointCoachDetailActivity.start(getActivity(), selectedCoach, subject.value());
        }
    }

    @OnClick(R.id.appoint_coach_rule)
    public void onRuleClick() {
        AppointmentInfo appointment = CustomApplication.getInstance().getAppointmentInfo();
        // The teach mode is appended as a query parameter when the application holds appointment
        // info.
        String url = appointment != null ? "http://app.example/url/appoint-rule?teach_mode=" + appointment.getTeachMode() : "http://app.example/url/appoint-rule";
        WebActivity.openUrlWithShare(getActivity(), url, false);


    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResume) {
        // The tip dialog is considered every time the page becomes visible.
        if (isVisibleToUser) {
            showRuleTipsDialog();
        }
    }

    void showRuleTipsDialog() {
        if (appointmentRule != null) {
            // Shown once per install. If the rule has not loaded yet, nothing shows and the flag
            // stays unset, so a later visibility change tries again.
            if (!getCommonPref().getBoolean("PREFS_APPOINT_TIPS_SHOWED_time", false)) {
                // The rule's popMsg takes priority; otherwise the message lists the daily and
                // weekly hour limits.
                String message = TextUtils.isEmpty(appointmentRule.getPopMsg()) ? String.format("1、每人每天可约%s个课时\n2、每人每周可约%s个课时", appointmentRule.getDayMaxHours(), appointmentRule.getWeekMaxHours()) : appointmentRule.getPopMsg();
                SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                        .setMessage(message).setTitle(R.string.warm_tips)
                        .setPositiveButtonText(R.string.i_got_it).setTargetFragment(this, 111).show();
                getCommonPref().putBoolean("PREFS_APPOINT_TIPS_SHOWED_time", true);
            }
        }
    }
}
