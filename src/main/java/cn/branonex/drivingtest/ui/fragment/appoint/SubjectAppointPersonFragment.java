/*
 * Shows one coach's per-day training timetable for a course type, lets the student pick open slots
 * within the hour limits of the appointment rule, and books the picked slots in one request.
 * refreshData queues two requests whose answers may arrive in either order. The plan answer drives
 * showCoachStatus, which chooses panels and coach cards, and showPlanTimes, which sets the grid
 * span and shared time column. The rule answer sets the rule text and the summary built by
 * updateAppointInfo. The grid adapter maps flat positions to a day and a slot through
 * maxItemCount. Its selectedItems list is the selection that the click checks, the summary, the
 * submit button and submitAppointment all read. Pull to refresh and local broadcasts rerun both
 * loads, and each reload clears the selection.
 */
package cn.branonex.drivingtest.ui.fragment.appoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.AppointmentCourseStatus;
import cn.branonex.drivingtest.model.appointment.AppointmentHours;
import cn.branonex.drivingtest.model.appointment.AppointmentInfo;
import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.model.appointment.PersonTeachPlan;
import cn.branonex.drivingtest.model.appointment.TeachPlan;
import cn.branonex.drivingtest.model.appointment.TeachPlanItem;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.wrap.AppointResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentResponse2;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.appointment.AppointCoachDetailActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentDetailActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentListActivity;
import cn.branonex.drivingtest.ui.valuePackage.ValuePackageListActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LogUtils;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own refresh listener and its own dialog listener. Dialog button clicks come
 * back through onPositiveButtonClicked with the request code they were shown with.
 */
public class SubjectAppointPersonFragment extends BaseFragment implements FixedSwipeRefreshLayout.OnRefreshListener, ISimpleDialogListener {

    @Bind(R.id.content_view)
    View contentView;
    @Bind(R.id.tips_view)
    LoadingDataTipsView loadingDataTipsView;
    @Bind(R.id.refresh_layout)
    FixedSwipeRefreshLayout refreshLayout;

    @Bind(R.id.appoint_coach_call)
    TextView coachCall;
    @Bind(R.id.fragment_coach_appoint_team)
    View teamView;
    @Bind(R.id.fragment_coach_appoint_person)
    View personView;

    /**
     * rootView holds the inflated layout. It is not bound by id, because the binder takes its
     * views from it.
     */
    View rootView;

    @Bind(R.id.fragment_coach_appoint_coach_tile)
    TextView coachTile;
    @Bind(R.id.fragment_coach_appoint_coach_avatar)
    RoundedImageView coachAvatar;
    @Bind(R.id.fragment_coach_appoint_coach_name)
    TextView coachName;
    @Bind(R.id.fragment_coach_appoint_general_title)
    TextView generalTitle;
    @Bind(R.id.fragment_coach_appoint_general_short_time)
    TextView generalShortTime;
    @Bind(R.id.fragment_coach_appoint_general_avatar)
    RoundedImageView generalAvatar;
    @Bind(R.id.fragment_coach_appoint_general_name)
    TextView generalName;
    @Bind(R.id.fragment_coach_appoint_team_title)
    TextView teamTitle;
    @Bind(R.id.fragment_coach_appoint_team_text)
    TextView teamText;

    @Bind(R.id.appoint_coach_info)
    TextView appointInfo;
    @Bind(R.id.appoint_coach_submit)
    TextView submit;
    @Bind(R.id.appoint_coach_rule_text)
    TextView coachRuleText;
    @Bind(R.id.appoint_coach_submit_container)
    LinearLayout submitContainer;
    @Bind(R.id.appoint_coach_wait_exam_text)
    TextView waitExamText;
    @Bind(R.id.fragment_coach_appoint_bind)
    View bindView;
    @Bind(R.id.appoint_coach_wait_exam)
    View waitView;


    @Bind(R.id.fragment_coach_appoint_coach_avatar_item)
    View coachAvatarItem;
    @Bind(R.id.fragment_coach_appoint_general_avatar_item)
    View generalAvatarItem;
    @Bind(R.id.appoint_coach_double)
    View doubleItem;
    @Bind(R.id.appoint_coach_double_title)
    TextView doubleTitle;
    @Bind(R.id.appoint_coach_double_text)
    TextView doubleText;
    @Bind(R.id.appoint_coach_double_avatar)
    ImageView doubleAvatar;
    @Bind(R.id.appoint_coach_double_name)
    TextView doubleName;

    @Bind(R.id.appoint_coach_time)
    LinearLayout planTime;
    @Bind(R.id.appoint_coach_times)
    LinearLayout planTimeGroup;
    @Bind(R.id.appoint_coach_grid)
    RecyclerView mRecyclerView;
    /**
     * adapter is created in onViewCreated and is null before that. loadTeachPlan and
     * updateSubmitState both check it for null before touching the selection.
     */
    private PlanGridAdapter adapter;

    /**
     * teachPlan is the last plan that arrived with data. It stays null until the first such
     * answer, and the adapter reads it for every cell it binds.
     */
    PersonTeachPlan teachPlan;
    /**
     * appointRule stays null until the rule request succeeds. While it is null, clicking an open
     * slot changes nothing and updateAppointInfo does nothing.
     */
    AppointmentHours appointRule;
    String coachId;
    /**
     * courseType defaults to 2 and is overwritten from the arguments in onCreate. It is sent with
     * both requests, and onViewCreated reads it to pick a bind status for the values 2 and 3.
     */
    int courseType = 2;

    /**
     * The pattern "0.#" keeps at most one decimal and drops a trailing zero. For example 1.5
     * prints as "1.5" and 2.0 prints as "2".
     */
    DecimalFormat hoursFormat = new DecimalFormat("0.#");
    /**
     * maxItemCount is the number of slot cells given to each day. With the header cell added, it
     * sets both the grid span and how the adapter splits positions into days.
     */
    int maxItemCount;
    private static final String EXTRA_COURSE = "extra_course";
    private static final String EXTRA_COACH = "extra_coach";
    /**
     * The request codes tell the tips dialog and the purchase dialog apart when a button result
     * comes back. Only REQUEST_PACKAGE triggers any action.
     */
    private static final int REQUEST_TIPS = 23;
    private static final int REQUEST_PACKAGE = 26;
    AppointmentCourseStatus.CoachBindStatus courseStatus = null;

    /**
     * The course type and coach id go into the arguments bundle so that they survive the fragment
     * being recreated. onCreate reads them back from there.
     */
    public static SubjectAppointPersonFragment newInstance(int courseType, String coachId) {
        SubjectAppointPersonFragment fragment = new SubjectAppointPersonFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COURSE, courseType);
        args.putString(EXTRA_COACH, coachId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay in place: courseType 2 and a null coachId.
        if (getArguments() != null) {
            coachId = getArguments().getString(EXTRA_COACH);
            courseType = getArguments().getInt(EXTRA_COURSE);
        }
        // The filter gets its three actions here, so this call has to come before registration or
        // the receiver would match nothing.
        initFilter();
        // The receiver is registered in onCreate and unregistered in onDestroy, so a view
        // recreated on the same instance still receives broadcasts.
        registerLocalBroadcastReceiver(receiver, filter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subject_coach_appoint, container, false);
        // Binding runs the view binder over rootView. Every bound id must exist in this layout, or
        // binding fails.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // courseStatus is taken from the shared appointment info. It stays null when there is no
        // info, no bind coach, or a course type other than 2 or 3.
        if (CustomApplication.getInstance().getAppointmentInfo() != null) {
            AppointmentCourseStatus bindCoach = CustomApplication.getInstance().getAppointmentInfo().getBindCoach();
            if (bindCoach != null) {
                if (courseType == 2) {
                    courseStatus = bindCoach.getCourse2Status();
                } else if (courseType == 3) {
                    courseStatus = bindCoach.getCourse3Status();
                }
            }
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_normal);
        // The adapter must exist before refreshData runs. loadTeachPlan clears its selection, and
        // the plan answer notifies it of the new data.
        adapter = new PlanGridAdapter();
        mRecyclerView.setAdapter(adapter);
        refreshData();
        // Nothing is selected yet, so this disables submit until a slot is picked.
        updateSubmitState();
    }

    /**
     * The two loads are separate requests with no fixed order. That is why updateAppointInfo is
     * reached both from the plan path, through showCoachStatus, and from the rule path, through
     * showRule.
     */
    void refreshData() {
        loadTeachPlan();
        getRule();
    }

    /**
     * When teachPlan is null nothing changes. Otherwise the method works from the training status:
     * status 2 shows only the waiting panel with the tip message. Any other status picks a stage
     * title and then lays out the camp coach card and the coach card.
     */
    void showCoachStatus() {
        if (teachPlan != null) {
            // Visibility is reset first because this runs again on every reload. Panels shown for
            // an earlier status must not linger.
            waitView.setVisibility(View.GONE);
            doubleItem.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            if (teachPlan.getTraniningStatus() == 2) {
                waitView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                waitExamText.setText(teachPlan.getTipMsg());
            } else {
                // A status of 1 or lower and a status above 3 get the same title. Only the first
                // of these also forces teamText visible.
                if (teachPlan.getTraniningStatus() <= 1) {
                    teamText.setVisibility(View.VISIBLE);
                    generalTitle.setText("您当前处于普训阶段");
                    teamTitle.setText("您当前处于普训阶段");
                } else if (teachPlan.getTraniningStatus() == 3) {
                    teamText.setVisibility(View.VISIBLE);
                    generalTitle.setText("您当前处于集训阶段");
                    teamTitle.setText("您当前处于集训阶段");
                } else {
                    generalTitle.setText("您当前处于普训阶段");
                    teamTitle.setText("您当前处于普训阶段");
                }

                // The camp coach card is shown only when the plan names one. Tapping it opens that
                // coach's detail screen for the current course type.
                if (teachPlan.getCampCoach() != null) {
                    final Coach campCoach = teachPlan.getCampCoach();
                    bindView.setVisibility(View.VISIBLE);
                    ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, campCoach.getAvatar()), coachAvatar, true, true, null);
                    coachName.setText(campCoach.getName());
                    coachTile.setText("我的集训教练");
                    bindView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppointCoachDetailActivity.launch(getActivity(), campCoach, courseType);
                        }
                    });
                } else {
                    bindView.setVisibility(View.GONE);
                }

                // teamText gets the tip message for every status except 2, even when the team
                // panel ends up hidden.
                teamText.setText(teachPlan.getTipMsg());
                if (teachPlan.getCoach() != null) {
                    Coach campCoach = teachPlan.getCampCoach();
                    // The plan's coach and the camp coach count as the same person when their
                    // coachIds are equal. In that case the team panel is used instead of the
                    // personal one. Coach is known to be non-null here, so only campCoach needs a
                    // null check.
                    Coach coach = teachPlan.getCoach();
                    //是同一个
                    if (campCoach != null && coach.getCoachId().equals(campCoach.getCoachId())) {
                        personView.setVisibility(View.GONE);
                        teamView.setVisibility(View.VISIBLE);
                        coachTile.setText("绑定教练");
                        // Status 3 with the same coach replaces the content with the combined card
                        // showing the exam date. It returns before updateAppointInfo, so here only
                        // the rule answer updates the summary.
                        if (teachPlan.getTraniningStatus() == 3) {
                            contentView.setVisibility(View.GONE);
                            doubleItem.setVisibility(View.VISIBLE);
                            ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, coach.getAvatar()), doubleAvatar, true, true, null);
                            doubleName.setText(coach.getName());
                            doubleText.setText(teachPlan.getTipMsg());
                            String exam = TimeUtils.formatTimestamp(teachPlan.getExamTime(), "yyyy-MM-dd");
                            doubleTitle.setText(String.format("考试时间%s", exam));
                            return;
                        }
                    } else {
                        // A different coach, or no camp coach at all, puts the plan's coach on the
                        // personal panel with the tip message as its short text.
                        personView.setVisibility(View.VISIBLE);
                        teamView.setVisibility(View.GONE);
                        ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, coach.getAvatar()), generalAvatar, true, true, null);
                        generalName.setText(coach.getName());
                        generalShortTime.setText(teachPlan.getTipMsg());
                    }
                }

                // Any status above 1 switches back to the team panel, even right after the
                // personal panel was shown. For example, status 3 with a different coach shows the
                // personal panel and then hides it again.
                if (teachPlan.getTraniningStatus() > 1) {
                    personView.setVisibility(View.GONE);
                    teamView.setVisibility(View.VISIBLE);
                }
                // The summary is rebuilt here so that it matches the new plan. It does nothing
                // while the rule has not arrived.
                updateAppointInfo();
            }
        }
    }

    /**
     * A missing or empty day list leaves the grid exactly as it was. When timeChanged is above 0,
     * each cell shows its own time, so the shared time column is hidden. For example, days with 4,
     * 6 and 5 slots raise maxItemCount to 6 if it was lower, which gives a span of 7. Otherwise
     * the time column is built from day 0's slots alone, and maxItemCount becomes day 0's count.
     */
    void showPlanTimes() {
        if (teachPlan != null && teachPlan.getTeachPlan() != null && teachPlan.getTeachPlan().size() > 0) {
            if (teachPlan.getTimeChanged() > 0) {
                planTimeGroup.setVisibility(View.GONE);
                for (int t = 0; t < teachPlan.getTeachPlan().size(); t++) {
                    TeachPlan plan = teachPlan.getTeachPlan().get(t);
                    if (plan != null && plan.getPlanList() != null) {
                        maxItemCount = Math.max(plan.getPlanList().size(), maxItemCount);
                    }
                }
            } else {
                planTimeGroup.setVisibility(View.VISIBLE);
                // The old time cells are removed first, so a reload does not stack a second set of
                // rows under the first.
                planTime.removeAllViews();
                ArrayList<TeachPlanItem> planItems = teachPlan.getTeachPlan().get(0).getPlanList();
                if (planItems != null) {
                    for (int i = 0; i < planItems.size(); i++) {
                        View view = View.inflate(getActivity(), R.layout.layout_appoint_time_cell, null);
                        TextView appointTime = (TextView) view.findViewById(R.id.appoint_coach_time_text);
                        TextView appointDesc = (TextView) view.findViewById(R.id.appoint_coach_time_desc);
                        TeachPlanItem planItem = planItems.get(i);
                        appointTime.setText(TimeUtils.formatTimestamp(planItem.getStartTime(), "HH:mm") + "-" + TimeUtils.formatTimestamp(planItem.getEndTime(), "HH:mm"));
                        // Slots of time type 2 show the extra description line in the time column.
                        if (planItem.getTimeType() == 2) {
                            appointDesc.setVisibility(View.VISIBLE);
                        } else {
                            appointDesc.setVisibility(View.GONE);
                        }
                        planTime.addView(view);
                    }
                    maxItemCount = planItems.size();
                }
            }
            // Span count is one header column plus the widest day. When no day has slots the span
            // is 1, so only the day headers are shown. maxItemCount is only ever raised in
            // the time-changed branch, so it keeps its value from earlier loads.
            mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(maxItemCount + 1, StaggeredGridLayoutManager.HORIZONTAL));
            // The item count depends on maxItemCount, so the adapter is notified after the span
            // changes to rebuild every cell.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each day takes maxItemCount + 1 consecutive positions, one per span. The first of these is
     * the day header, and the rest are the slot cells in list order.
     */
    class PlanGridAdapter extends RecyclerView.Adapter {

        /**
         * selectedItems is the slot selection shared with the summary and with submit. It uses
         * contains and remove, so its behaviour rests on TeachPlanItem equality. loadTeachPlan
         * clears it on every reload.
         */
        public List<TeachPlanItem> selectedItems = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindGridHolder((GridViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createGridHolder(parent, viewType);
        }

        public GridViewHolder createGridHolder(ViewGroup parent, int viewType) {
            return new GridViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.layout_appoint_grid_item, parent, false));
        }

        public void bindGridHolder(GridViewHolder holder, int position) {
            // With maxItemCount 6 there are 7 positions per day. Position 15 gives row 15 / 7 = 2
            // and column 15 % 7 = 1, which becomes slot index 0 once the header column is
            // subtracted below.
            int row = position / (maxItemCount + 1);
            int column = position % (maxItemCount + 1);
            final TeachPlan plan = teachPlan.getTeachPlan().get(row);
            // Holders are recycled, so the colours, the selected state and the click handler are
            // reset before each bind. Without this, a reused cell could keep a previous slot's
            // listener.
            holder.text.setSelected(false);
            holder.text.setTextColor(getResources().getColor(R.color.font_dark));
            holder.timeText.setTextColor(getResources().getColor(R.color.font_gray));
            holder.timeText.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
            if (column == 0) {
                // first column: the day header
                String text = TimeUtils.formatNearDay(plan.getDateTime()) + "\n" + TimeUtils.formatTimestamp(plan.getDateTime(), "MM月dd日");
                holder.text.setText(text);
                holder.text.setVisibility(View.VISIBLE);
                holder.container.setEnabled(true);
                holder.container.setSelected(false);
                // The type name is shown in blue under the day header only when it is not empty.
                holder.timeText.setVisibility(TextUtils.isEmpty(plan.getTypeName()) ? View.GONE : View.VISIBLE);
                holder.timeText.setText(plan.getTypeName());
                holder.timeText.setTextColor(getResources().getColor(R.color.blue_normal));
            } else {
                column -= 1;
                if (column < maxItemCount) {
                    //有item
                    if (plan.getPlanList() != null && column < plan.getPlanList().size()) {
                        final TeachPlanItem item = plan.getPlanList().get(column);
                        bindTimeText(holder, item);
                        //已经预约
                        if (item.getIsAppointment() > 0) {
                            // A booked slot gets no click handler. It is enabled only so that it
                            // is styled in blue while its start, in epoch seconds, is still in the
                            // future. The label shows attends/quota, for example 3/4.
                            holder.container.setSelected(false);
                            holder.container.setEnabled(false);
                            //还有效
                            if (item.getStartTime() > (System.currentTimeMillis() / 1000)) {
                                holder.text.setTextColor(getResources().getColor(R.color.blue_normal));
                                holder.container.setEnabled(true);
                            }
                            String text = "已预约\n" + item.getAttends() + "/" + item.getQuota();
                            holder.text.setText(text);
                            holder.text.setVisibility(View.VISIBLE);
                        } else {
                            //位置可以预约
                            //早于当前时间
                            if (item.getStartTime() < (System.currentTimeMillis() / 1000) || item.getActive() <= 0) {
                                // A slot whose start has already passed, or whose active flag is 0
                                // or lower, is marked unavailable. A slot starting exactly now
                                // falls through to the quota check.
                                holder.container.setEnabled(false);
                                holder.text.setText("不可约");
                                holder.text.setVisibility(View.VISIBLE);
                                holder.container.setSelected(false);

                            } else if (item.getAttends() < item.getQuota()) {
                                //没预约满
                                holder.container.setEnabled(true);
                                // A holiday slot with purchase type 1 opens a purchase prompt
                                // instead of being selectable. The night-slot case is tested only
                                // after it, so a slot matching both gets the holiday message.
                                if (item.getDayType() == 2 && item.getDayBuyType() == 1) {
                                    //可购买
                                    holder.text.setText("可购买");
                                    holder.text.setVisibility(View.VISIBLE);
                                    holder.container.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                                                    .setMessage("想预约节假日练车？购买增值包就可以预约了哦~")
                                                    .setTitle(R.string.warm_tips);
                                            // Both dialog variants report REQUEST_PACKAGE. A
                                            // positive click on either one, including the lone
                                            // acknowledge button, opens the value package list
                                            // through onPositiveButtonClicked.
                                            if(CustomApplication.getInstance().getAppointmentInfo() != null){
                                                builder.setPositiveButtonText("了解详情")
                                                        .setNegativeButtonText("不用了")
                                                        .setTargetFragment(SubjectAppointPersonFragment.this, REQUEST_PACKAGE)
                                                        .show();
                                            }else {
                                                builder.setPositiveButtonText(R.string.i_got_it)
                                                        .setTargetFragment(SubjectAppointPersonFragment.this, REQUEST_PACKAGE)
                                                        .show();
                                            }
                                        }
                                    });

                                } else if (item.getTimeType() == 2 && item.getTimeBuyType() == 1) {
                                    holder.text.setText("可购买");
                                    holder.text.setVisibility(View.VISIBLE);
                                    holder.container.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                                                    .setMessage("想预约夜间练车？购买增值包就可以预约了哦~")
                                                    .setTitle(R.string.warm_tips);
                                            if(CustomApplication.getInstance().getAppointmentInfo() != null){
                                                builder.setPositiveButtonText("了解详情")
                                                        .setNegativeButtonText("不用了")
                                                        .setTargetFragment(SubjectAppointPersonFragment.this, REQUEST_PACKAGE)
                                                        .show();
                                            }else {
                                                builder.setPositiveButtonText(R.string.i_got_it)
                                                        .setTargetFragment(SubjectAppointPersonFragment.this, REQUEST_PACKAGE)
                                                        .show();
                                            }
                                        }
                                    });
                                } else {
                                    // An open slot shows attends/quota and is drawn as selected
                                    // when it is already in selectedItems.
                                    holder.text.setText(item.getAttends() + "/" + item.getQuota());
                                    holder.text.setVisibility(View.VISIBLE);
                                    holder.container.setSelected(selectedItems.contains(item));
                                    holder.container.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (item.getIsAppointment() <= 0) {
                                                // Deselecting skips every limit check. Only adding a
                                                // slot is validated.
                                                if (selectedItems.contains(item)) {
                                                    selectedItems.remove(item);
                                                    v.setSelected(false);
                                                } else {
                                                    if (appointRule != null) {
                                                        if (appointRule.getLeftHours() > 0 && appointRule.getCanAppointment() > 0) {
                                                            // Each slot's hours come from getHours when that is
                                                            // not 0; otherwise they are (end - start) / 3600, so
                                                            // 5400 seconds gives 1.5. weekHours sums every
                                                            // selected slot. dayHours and holidayTime sum only
                                                            // the selected slots on the clicked slot's day.
                                                            float dayHours = 0, weekHours = 0, holidayTime = 0;
                                                            //计算选中值
                                                            TeachPlanItem clickedItem = item;
                                                            for (TeachPlanItem planItem : selectedItems) {
                                                                float hours;
                                                                if (planItem.getHours() != 0) {
                                                                    hours = planItem.getHours();
                                                                } else {
                                                                    hours = (planItem.getEndTime() - planItem.getStartTime()) * 1.0f / 3600;
                                                                }
                                                                weekHours += hours;
                                                                // plan is the day of the clicked cell, captured when
                                                                // the cell was bound.
                                                                if (plan.getPlanList().contains(planItem)) {
                                                                    dayHours += hours;
                                                                    if (planItem.getDayType() == 2) {
                                                                        holidayTime += hours;
                                                                    }
                                                                }
                                                            }
                                                            //计算已经预约
                                                            for (TeachPlanItem planItem : plan.getPlanList()) {
                                                                // Slots already booked on the same day are added to
                                                                // the day totals. The check against the selection
                                                                // keeps a slot from being counted twice.
                                                                if (planItem.getIsAppointment() > 0 && !selectedItems.contains(planItem)) {
                                                                    float hours;
                                                                    if (planItem.getHours() != 0) {
                                                                        hours = planItem.getHours();
                                                                    } else {
                                                                        hours = (planItem.getEndTime() - planItem.getStartTime()) * 1.0f / 3600;
                                                                    }
                                                                    dayHours += hours;
                                                                    if (planItem.getDayType() == 2) {
                                                                        holidayTime += hours;
                                                                    }
                                                                }
                                                            }

                                                            //计算全局已预约
                                                            float weekBookedHours = 0;
                                                            // This loop's variable hides the clicked day's plan.
                                                            // It adds up every booked or selected slot still in
                                                            // the future, across all days, as weekBookedHours.
                                                            for (TeachPlan plan : teachPlan.getTeachPlan()) {
                                                                if (plan.getPlanList() == null) continue;
                                                                for (TeachPlanItem planItem : plan.getPlanList()) {
                                                                    if ((planItem.getIsAppointment() > 0 || selectedItems.contains(planItem)) && planItem.getStartTime() > (System.currentTimeMillis() / 1000)) {
                                                                        float hours;
                                                                        if (planItem.getHours() != 0) {
                                                                            hours = planItem.getHours();
                                                                        } else {
                                                                            hours = (planItem.getEndTime() - planItem.getStartTime()) * 1.0f / 3600;
                                                                        }
                                                                        weekBookedHours += hours;
                                                                    }
                                                                }
                                                            }
                                                            LogUtils.debug("day:" + dayHours + " max day:" + appointRule.getDayMaxHours() + "  week:" + weekBookedHours + " week max:" + appointRule.getWeekMaxHours() + " left:" + appointRule.getLeftHours());
                                                            float clickHours = 0;
                                                            if (clickedItem.getHours() != 0) {
                                                                clickHours = clickedItem.getHours();
                                                            } else {
                                                                clickHours = (clickedItem.getEndTime() - clickedItem.getStartTime()) * 1.0f / 3600;
                                                            }
                                                            // Only a clicked holiday slot adds to holidayTime.
                                                            // The checks below then run in order: holiday cap,
                                                            // week remaining against selection, day cap, week
                                                            // cap including booked hours. The first limit
                                                            // exceeded shows its toast. For example, with a day
                                                            // cap of 4, 2 booked hours and 1 selected hour on
                                                            // that day, a 1.5-hour click gives 4.5 and fails the
                                                            // day check if the earlier checks pass.
                                                            if (clickedItem.getDayType() == 2) {
                                                                holidayTime += clickHours;
                                                            }
                                                            //节假日判断
                                                            if (holidayTime > appointRule.getHolidayMaxHours()) {
                                                                ToastUtils.createCustomToast(String.format("节假日每天最多可以预约%s课时", appointRule.getHolidayMaxHours()));
                                                            } else if (clickHours + weekHours > appointRule.getLeftHours()) {
                                                                ToastUtils.createCustomToast(String.format("本周最多可以预约%s课时", appointRule.getLeftHours()));
                                                            } else if (clickHours + dayHours > appointRule.getDayMaxHours()) {
                                                                ToastUtils.createCustomToast(String.format("每天最多可以预约%s课时", appointRule.getDayMaxHours()));
                                                            } else if (clickHours + weekBookedHours > appointRule.getWeekMaxHours()) {
                                                                ToastUtils.createCustomToast(String.format("一周最多可以预约%s课时", appointRule.getWeekMaxHours()));
                                                            } else {
                                                                // After a slot is accepted the whole grid is
                                                                // redrawn, so every cell reflects the new selection.
                                                                selectedItems.add(item);
                                                                v.setSelected(true);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        } else {
                                                            // When no hours are left or appointments are not
                                                            // allowed, the rule's tip message is shown. If that
                                                            // message is empty, the week limit is shown instead.
                                                            ToastUtils.createCustomToast(!TextUtils.isEmpty(appointRule.getTipMsg()) ? appointRule.getTipMsg() : String.format("一周最多可以预约%s课时", appointRule.getWeekMaxHours()));
                                                        }
                                                    }
                                                }
                                                // The summary is refreshed after every click on an
                                                // open slot, including clicks that were rejected.
                                                updateAppointInfo();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // A slot whose attends have reached its quota is shown as full and
                                // cannot be clicked.
                                holder.text.setText("约满");
                                holder.text.setVisibility(View.VISIBLE);
                                holder.container.setEnabled(false);
                                holder.container.setSelected(false);
                            }
                        }
                    } else {//无item
                        // Days with fewer slots than maxItemCount leave their trailing cells blank
                        // and disabled.
                        holder.container.setEnabled(false);
                        holder.text.setVisibility(View.GONE);
                        holder.timeText.setVisibility(View.GONE);
                        holder.container.setSelected(false);
                    }
                }
            }
        }

        /**
         * Per-cell times appear only when the shared time column is hidden, which matches the
         * timeChanged branch in showPlanTimes.
         */
        void bindTimeText(GridViewHolder holder, TeachPlanItem item) {
            if (teachPlan.getTimeChanged() > 0) {
                holder.timeText.setVisibility(View.VISIBLE);
                String time = TimeUtils.formatTimestamp(item.getStartTime(), "HH:mm") + "-" + TimeUtils.formatTimestamp(item.getEndTime(), "HH:mm");
                holder.timeText.setTextColor(getResources().getColor(R.color.font_gray));
                holder.timeText.setText(time);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        }

        class GridViewHolder extends RecyclerView.ViewHolder {
            TextView text;
            TextView timeText;
            View container;

            public GridViewHolder(View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.appoint_grid_item_text);
                timeText = (TextView) itemView.findViewById(R.id.appoint_grid_item_time);
                container = itemView.findViewById(R.id.appoint_grid_item);
            }
        }

        @Override
        public int getItemCount() {
            // The count is 0 until a plan with a day list arrives. After that it is days ×
            // (maxItemCount + 1).
            return teachPlan != null && teachPlan.getTeachPlan() != null ? teachPlan.getTeachPlan().size() * (maxItemCount + 1) : 0;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        unregisterLocalBroadcastReceiver(receiver);
    }

    void loadTeachPlan() {
        // The selection is cleared before the request is queued. Slots from the old plan can then
        // never be submitted against the new one.
        if (adapter != null && adapter.selectedItems != null) {
            adapter.selectedItems.clear();
        }
        // The request is tagged with the fragment's prefix plus a label that names this load.
        ApiRequests.addToRequestQueue(ApiRequests.getPersonalTeachPlan(coachId, courseType, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<DataResponse2<PersonTeachPlan>>() {

            @Override
            public void onResponse(DataResponse2<PersonTeachPlan> response) {
                // The view may already be gone when the answer arrives. Bound fields would be null
                // by then, so the callback stops here.
                if (getView() == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                if (response != null && response.getData() != null) {
                    teachPlan = response.getData();
                    showCoachStatus();
                    showPlanTimes();
                    loadingDataTipsView.hide();
                } else {
                    // An answer without data keeps the previous teachPlan and shows an error over
                    // the content.
                    loadingDataTipsView.showError("获取数据失败");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                loadingDataTipsView.showNetError();
            }
        }), getReqPrefix() + " coach detail");
    }

    /**
     * Only an answer that carries data replaces appointRule. Otherwise the previous rule and its
     * text stay in place.
     */
    void getRule() {
        ApiRequests.addToRequestQueue(ApiRequests.appointmentRule(courseType, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AppointmentResponse2>() {

            @Override
            public void onResponse(AppointmentResponse2 response) {
                if (getView() == null) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    appointRule = response.getData();
                    showRule();
                }
            }
        }), getReqPrefix() + " appointmentRule");
    }

    private void showRule() {
        if (appointRule != null) {
            coachRuleText.setText(appointRule.getRuleMsg());
            // When the rule arrives it also refreshes the summary and rewires the submit button.
            updateAppointInfo();    // the rule may come after the week
        }
    }

    @OnClick(R.id.appoint_coach_rule)
    public void onRuleClick() {
        String ruleUrl;
        AppointmentInfo info = CustomApplication.getInstance().getAppointmentInfo();
        // When appointment info is present, its teach mode is added to the rule page address as a
        // query parameter.
        if(info != null){
            ruleUrl = "http://rules.example/url/appoint-rule?teach_mode=" + info.getTeachMode();
        }else{
            ruleUrl = "http://rules.example/url/appoint-rule";
        }
        WebActivity.openUrlWithShare(getActivity(), ruleUrl, false);
    }

    @OnClick(R.id.appoint_coach_call)
    public void onCallClick() {
        if (teachPlan != null) {
            // Without a plan nothing is dialed, but the analytics event below is still recorded.
            PhoneUtils.dial(getActivity(), teachPlan.getSchoolTel());
        }
        Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "电话咨询");
    }
    @OnClick(R.id.appoint_coach_double_phone)
    public void onDoubleCallClick() {
        // This dials the plan's coach from the combined card and needs both the plan and its coach
        // to be present.
        if (teachPlan != null && teachPlan.getCoach() != null) {
            PhoneUtils.dial(getActivity(), teachPlan.getCoach().getTel());
        }
        Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "联系教练");
    }

    /**
     * With no rule loaded, nothing changes. If appointments are not allowed, the tip message or a
     * default line is shown. Otherwise the text summarises the selection, or the hours already
     * booked, or says nothing is booked yet.
     */
    void updateAppointInfo() {
        if (appointRule != null) {
            //如果不可约
            if (appointRule.getCanAppointment() <= 0) {
                appointInfo.setText(TextUtils.isEmpty(appointRule.getTipMsg()) ? "你不可以预约" : appointRule.getTipMsg());
            } else {
                //选中
                if (adapter.selectedItems.size() > 0) {
                    float totalSelected = 0;
                    for (int i = 0; i < adapter.selectedItems.size(); i++) {
                        TeachPlanItem item = adapter.selectedItems.get(i);
                        if (item.getHours() > 0) {
                            totalSelected += item.getHours();
                        } else {
                            totalSelected += (item.getEndTime() - item.getStartTime()) * 1.0f / 3600;
                        }
                    }
                    String selectedText = hoursFormat.format(totalSelected);
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String append = String.format("您已选择%s个课时", selectedText);
                    builder.append(append);
                    // The spans cover the number only. The prefix is 4 characters and the suffix
                    // is 3, so from 4 to length - 3 in "您已选择1.5个课时" marks "1.5".
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), 4, builder.length() - 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan(12, true), 4, builder.length() - 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The selection is rounded before it is subtracted. For example, leftHours 6
                    // with 1.5 selected gives round(1.5) = 2 and shows 4 remaining.
                    int total = Math.round(totalSelected);
                    String availableText = TextHelper.formatHours(appointRule.getLeftHours() - total);
                    String available = String.format("\n本周还可预约%s个课时", availableText);
                    builder.append(available);
                    // The start is counted back from the end by the 3-character suffix and the
                    // number's length, so the highlight lands on the remaining hours.
                    int start = builder.length() - 3 - availableText.length();
                    //高亮
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), start, builder.length() - 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan(12, true), start, builder.length() - 3, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

                    appointInfo.setText(builder);

                    //预约过，没有可选的了
                } else if (appointRule.getHasHours() > 0) {
                    // With nothing selected but hours already booked, both numbers are shown with
                    // their digits coloured and enlarged.
                    SpannableString spannable = TextHelper.colorDigits(String.format("您已预约%s个课时\n本周还可预约%s个课时", appointRule.getHasHours(), appointRule.getLeftHours()), getResources().getColor(R.color.blue_normal), 12);
                    appointInfo.setText(spannable);
                } else {
                    appointInfo.setText("您还未预约");
                }
                submit.setText("确认预约");
                updateSubmitState();
                // The click handler is set again on every call. Submit is still only enabled
                // through updateSubmitState while the selection is not empty.
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitAppointment();
                    }
                });
            }
        }
    }

    protected BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast that matches the filter is passed on to doReceive.
            doReceive(intent);
        }
    };
    private IntentFilter filter = new IntentFilter();

    protected boolean initFilter() {
        filter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        filter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED");
        filter.addAction("cn.branonex.drivingtest.ACTION_ON_TAB_TESTING_CLICK");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent != null) {
            if ("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(intent.getAction())
                    || "cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED".equals(intent.getAction())) {
                // Both status-change actions reload the plan and the rule, but only while shared
                // appointment info exists.
                if (CustomApplication.getInstance().getAppointmentInfo() != null) {
                    refreshData();
                }
            } else if ("cn.branonex.drivingtest.ACTION_ON_TAB_TESTING_CLICK".equals(intent.getAction())) {
                // The receiver lives from onCreate to onDestroy, so this broadcast can arrive
                // while no view exists. It then does nothing.
                if (getView() == null || mRecyclerView == null) {
                    return;
                }
                RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                if (adapter != null) {
                    // Redrawing the cells re-evaluates slots against the current time, so slots
                    // whose start has passed become unavailable.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    void updateSubmitState() {
        if (adapter != null && adapter.selectedItems.size() > 0) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    /**
     * An empty selection shows a toast and stops. Otherwise the plan ids are joined with commas,
     * for example 11 and 12 become "11,12". The loading dialog appears after the request is
     * queued, and both callbacks dismiss it.
     */
    void submitAppointment() {
        if (adapter.selectedItems.size() == 0) {
            ToastUtils.createCustomToast("请选择预约时段");
            return;
        }
        String planId = "";
        for (int i = 0; i < adapter.selectedItems.size(); i++) {
            TeachPlanItem item = adapter.selectedItems.get(i);
            planId += item.getPlanId();
            if (i != adapter.selectedItems.size() - 1) {
                planId += ",";
            }
        }
        // The destination after success depends on the count: a single booking with an appointment
        // id opens its detail screen, and anything else opens the list.
        final boolean multi = adapter.selectedItems.size() > 1;
        ApiRequests.addToRequestQueue(ApiRequests.setTraining(coachId, planId, courseType, new com.android.volley.extend.ResponseListener<AppointResponse>() {
            @Override
            public void onResponse(AppointResponse response) {
                if (getView() == null) {
                    return;
                }
                dismissLoadingDialog();
                // Only code 1 counts as success. The data is reloaded, which also clears the
                // selection, and other screens are told to refresh their progress.
                if (response != null && response.getCode() == 1) {
                    refreshData();
                    if (!multi && response.getData() != null && !TextUtils.isEmpty(response.getData().getAppointmentId())) {
                        AppointmentDetailActivity.launch(getActivity(), response.getData().getAppointmentId(), true);
                    } else {
                        AppointmentListActivity.launch(getActivity());
                    }
                    localBroadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_EXAM_PROGRESS_REFRESH"));
                } else {
                    // On failure the server message is shown, or a default line when there is no
                    // answer.
                    ToastUtils.createCustomToast(response == null ? "预约失败" : response.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView() == null) {
                    return;
                }
                dismissLoadingDialog();
                ToastUtils.showNetworkError();
            }
        }), getReqPrefix() + " setTraining");
        showLoadingDialog();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        if (isVisibleToUser) {
            // The tips appear only after the rule has loaded. If the rule arrives after the
            // fragment became visible, the dialog waits for the next visibility change.
            showTipsDialog();
        }
    }

    void showTipsDialog() {
        // The flag is stored right after the dialog is shown, so the tips appear only while the
        // flag is false.
        if (appointRule != null && !getCommonPref().getBoolean("PREFS_APPOINT_TIPS_SHOWED_person", false)) {
            // When the rule has no pop message, the text is built from the day and week hour caps.
            String msg = TextUtils.isEmpty(appointRule.getPopMsg()) ? String.format("1、每人每天可约%s个课时\n2、每人每周可约%s个课时", appointRule.getDayMaxHours(), appointRule.getWeekMaxHours()) : appointRule.getPopMsg();
            SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager()).setMessage(msg).setTitle(R.string.warm_tips).setPositiveButtonText(R.string.i_got_it).setTargetFragment(this, REQUEST_TIPS).show();
            getCommonPref().putBoolean("PREFS_APPOINT_TIPS_SHOWED_person", true);
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only the purchase prompt leads anywhere on a positive click; its positive button opens
        // the value package list.
        if (requestCode == REQUEST_PACKAGE) {
            ValuePackageListActivity.launch(getActivity());
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRefresh() {
        // The spinner is shown at once. Only the plan callbacks turn it off again, whether the
        // plan load succeeds or fails.
        refreshLayout.setRefreshing(true);
        refreshData();
    }

}
