/*
 * Shows a grid of bookable training time slots for one subject level, lets the user pick several,
 * and submits them as a single booking. onViewCreated either requests the plan through getPlan or
 * shows an inflated empty state. handlePlanResponse stores planData, refreshPlanGrid derives
 * maxPlanCount and the time header, and PlanGridAdapter maps each grid position to a day and a
 * slot within planData. The adapter's selectedItems list drives both updateConfirmButton and
 * submitAppointment; on success, submitAppointment marks those items as booked. A local broadcast
 * about a changed appointment triggers a new getPlan for as long as the view exists.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.appointment.TeachPlan;
import cn.branonex.drivingtest.model.appointment.TeachPlanItem;
import cn.branonex.drivingtest.model.wrap.AppointResponse;
import cn.branonex.drivingtest.model.wrap.VipTeachPlanResponse;
import cn.branonex.drivingtest.ui.appointment.AppointmentDetailActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentListActivity;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SubjectAppointVipFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance, which writes the int subject value, and onCreate, which
     * reads it back.
     */
    private static final String ARG_SUBJECT = "subject";
    /**
     * Used as is when the fragment is created without arguments; otherwise onCreate replaces it
     * with SubjectLevel.fromValue of the stored int.
     */
    private SubjectLevel subjectType = SubjectLevel.Subject_2;
    public static SubjectAppointVipFragment newInstance(int subject) {
        SubjectAppointVipFragment fragment = new SubjectAppointVipFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SUBJECT, subject);
        fragment.setArguments(args);
        return fragment;
    }

    public SubjectAppointVipFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.subjectType = SubjectLevel.fromValue(getArguments().getInt(ARG_SUBJECT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreations, so the bound views and the grid keep
        // their state instead of being built again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject_appoint_vip, container, false);
            ButterKnife.bind(this, rootView);
            firstCreate = true;
        } else {
            // A View can have only one parent, so the cached root is detached from its previous
            // container before being returned again.
            ViewGroup vp = (ViewGroup) rootView.getParent();
            if (vp != null) {
                vp.removeView(rootView);
            }
            // Resetting the flag stops onViewCreated from creating a new adapter and fetching the
            // plan again for a reused root.
            firstCreate = false;
        }
        return rootView;
    }

    /**
     * Root view that outlives onDestroyView; firstCreate records whether the current onCreateView
     * call inflated it.
     */
    View rootView;
    boolean firstCreate;

    @Bind(R.id.subject_appoint_vip_content)
    View contentView;
    @Bind(R.id.subject_appoint_vip_empty)
    ViewStub emptyViewStub;
    @Bind(R.id.subject_appoint_vip_form)
    View formView;
    @Bind(R.id.subject_appoint_vip_grid)
    RecyclerView formRecyclerView;
    @Bind(R.id.subject_appoint_vip_action_confirm)
    Button action;
    @Bind(R.id.subject_appoint_vip_warning)
    TextView warning;
    @Bind(R.id.subject_appoint_vip_time)
    LinearLayout formPlanTime;
    @Bind(R.id.tips_view)
    LoadingDataTipsView loadingDataTipsView;

    /**
     * These are filled the first time showEmptyState inflates the stub; emptyLayout stays null
     * until then and serves as the inflated-once marker.
     */
    TextView emptyTitleView;
    TextView emptyWarningView;
    View emptyLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup runs only for a freshly inflated root. The receiver, however, is registered on
        // every view creation to pair with the unregister in onDestroyView.
        if (firstCreate) {
            adapter = new PlanGridAdapter();
            formRecyclerView.setAdapter(adapter);
            // An active appointment state loads the plan from the server; otherwise the empty
            // state is shown at once and the loading tips are hidden, because no request will
            // follow.
            if (CustomApplication.getInstance().isAppointmentActive()) {
                emptyViewStub.setVisibility(View.GONE);
                getPlan();
            } else {
                showEmptyState("\u60a8\u5f53\u524d\u5904\u4e8e\u672a\u5f00\u73ed\u72b6\u6001\n\u5f00\u73ed\u4e4b\u540e\u5373\u53ef\u81ea\u4e3b\u9884\u7ea6\u6a21\u8003",
                        "\u6e29\u99a8\u63d0\u793a\n1.\u6211\u4eec\u6bcf\u5468\u4f1a\u5c06\u8d44\u6599\u9f50\u5168(\u5305\u62ec\u5c45\u4f4f\u8bc1)\u7684\u5b66\u5458\u4fe1\u606f\u9012\u4ea4\u8f66\u7ba1\u6240\u529e\u7406\u5f00\u73ed\n2.\u5982\u60a8\u7684\u8d44\u6599\u5df2\u5907\u9f50\uff0c\u8bf7\u52a0\u5230\u9a7e\u6821\u62a5\u540d\u5904\uff0c\u4ee5\u4fbf\u53ca\u65f6\u4e3a\u60a8\u5f00\u73ed\n3.\u5982\u6709\u7591\u95ee\uff0c\u53ef\u54a8\u8be2\u5ba2\u670d4000000000");
                hideLoadingTips();
            }
        }
        registerLocalBroadcastReceiver(appointStatusReceiver, new IntentFilter("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED"));
    }

    void showEmptyState(String title, String warning) {
        formView.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so later calls reuse the cached layout and its two
        // text views and only change their text and visibility.
        if (emptyLayout == null) {
            emptyViewStub.setLayoutResource(R.layout.layout_appointment_no);
            emptyLayout = emptyViewStub.inflate();
            emptyTitleView = (TextView) emptyLayout.findViewById(R.id.appoint_empty_title);
            emptyWarningView = (TextView) emptyLayout.findViewById(R.id.appoint_empty_warning);
        }
        emptyViewStub.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTitleView.setText(title);
        emptyWarningView.setText(warning);
        // Posting defers the check until after layout, when getLineCount reflects the wrapped
        // text. Multi-line warnings are left-aligned and a single line is centred.
        emptyWarningView.post(new Runnable() {
            @Override
            public void run() {
                emptyWarningView.setGravity(emptyWarningView.getLineCount() > 1
                        ? Gravity.LEFT : Gravity.CENTER);
            }
        });
        // A null or empty warning hides the warning view; handlePlanResponse relies on this when
        // it passes null.
        emptyWarningView.setVisibility(TextUtils.isEmpty(warning) ? View.GONE : View.VISIBLE);
    }

    /**
     * Refetches the plan when a broadcast carries an appointment whose coach type is 1; other
     * appointments and other actions are ignored.
     */
    BroadcastReceiver appointStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED".equals(intent.getAction())) {
                Appointment appointment = intent.getParcelableExtra("appointment");
                if (appointment != null && appointment.getCoachType() == 1) {
                    getPlan();
                }
            }
        }
    };

    /**
     * planData holds the most recent server plan that the adapter reads. maxPlanCount is the
     * number of slot rows per day, and each day uses maxPlanCount + 1 grid positions, counting its
     * date header.
     */
    VipTeachPlanResponse.TeachPlanTipData planData;
    int maxPlanCount;
    private PlanGridAdapter adapter;

    /**
     * 获取预约时段
     */
    void getPlan() {
        ApiRequests.addToRequestQueue(
                ApiRequests.vipTeachPlan(subjectType.value(), CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<VipTeachPlanResponse>() {
                    @Override
                    public void onResponse(VipTeachPlanResponse response) {
                        handlePlanResponse(response);
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }
                        loadingDataTipsView.showNetworkError();
                    }
                }), getReqPrefix() + " get exam plan");
    }

    public void handlePlanResponse(VipTeachPlanResponse response) {
        // The response may arrive after the fragment has been detached or its view destroyed;
        // touching the bound views then is avoided by returning early.
        if (getActivity() == null || getView() == null) {
            return;
        }
        if (response == null || response.getData() == null) {
            // A missing response or missing data shows the empty state with no warning line, so
            // the warning view stays hidden.
            showEmptyState("\u6682\u672a\u5f00\u653e\u7ec3\u8f66\u8ba1\u5212\n\u8bf7\u7b49\u5f85\u5b89\u6392", null);
        } else {
            planData = response.getData();
            refreshPlanGrid();
            contentView.setVisibility(View.VISIBLE);
            loadingDataTipsView.hideAll();
            SpannableStringBuilder ssb = new SpannableStringBuilder("");
            if (planData != null && !TextUtils.isEmpty(planData.getTipMsg())) {
                ssb.append(planData.getTipMsg());
            }
            // The clickable span below covers exactly the last five characters of this appended
            // line, so changing the text means changing those offsets too.
            ssb.append("\n如有疑问，请呼叫学车小秘书");
            // A click dials the service number from resources. It works only because the warning
            // view gets LinkMovementMethod a few lines further on.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    PhoneUtils.call(getActivity(), getString(R.string.service_tel));
                }
            }, ssb.length() - 5, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new UnderlineSpan(), ssb.length() - 5, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The colour span covers the whole text, including the optional tip message placed
            // before the appended line.
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_dark)), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            warning.setMovementMethod(LinkMovementMethod.getInstance());
            warning.setText(ssb);
            warning.setVisibility(View.VISIBLE);
            formView.setVisibility(View.VISIBLE);
            emptyViewStub.setVisibility(View.GONE);
            action.setText("确认预约");
            // The listener is set again on every successful load; the button's enabled state comes
            // from updateConfirmButton, which refreshPlanGrid already called.
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitAppointment();
                }
            });
        }
        contentView.setVisibility(View.VISIBLE);
        hideLoadingTips();
    }

    void refreshPlanGrid() {
        updateConfirmButton();
        // Counts down to index 1 so that the first child of the time column stays and only the
        // previously added time cells are removed.
        for (int i = formPlanTime.getChildCount() - 1; i > 0; i--) {
            formPlanTime.removeViewAt(i);
        }
        // With no days, the adapter and layout manager are left as they were; getItemCount still
        // multiplies the empty list and reports zero.
        if (planData == null || planData.getTeachPlan() == null || planData.getTeachPlan().size() <= 0) {
            return;
        }
        // When the time has changed, each cell shows its own time label (see bindTimeLabel), the
        // shared time column is hidden, and the row count becomes the largest slot list over all
        // days, compared against the current maxPlanCount. Example: lists of 3, 5 and 4 slots,
        // starting from 0, give 5.
        if (planData.getTimeChanged() > 0) {
            formPlanTime.setVisibility(View.GONE);
            for (int i = 0; i < planData.getTeachPlan().size(); i++) {
                TeachPlan plan = planData.getTeachPlan().get(i);
                if (plan != null && plan.getPlanList() != null) {
                    maxPlanCount = Math.max(plan.getPlanList().size(), maxPlanCount);
                }
            }
        } else {
            formPlanTime.setVisibility(View.VISIBLE);
            // Otherwise the first day's slot times label the rows for every day, and the row count
            // is that day's list size. The first entry is known to exist because the empty case
            // returned above.
            ArrayList<TeachPlanItem> selectItems = planData.getTeachPlan().get(0).getPlanList();
            if (selectItems != null) {
                for (int i = 0; i < selectItems.size(); i++) {
                    View view = View.inflate(getActivity(), R.layout.layout_appoint_time_cell, null);
                    TextView timeView = (TextView) view.findViewById(R.id.appoint_coach_time_text);
                    TeachPlanItem item = selectItems.get(i);
                    timeView.setText(TimeUtils.formatTimestamp(Long.valueOf(item.getStartTime()), "HH:mm") + "-"
                            + TimeUtils.formatTimestamp(Long.valueOf(item.getEndTime()), "HH:mm"));
                    formPlanTime.addView(view);
                }
                maxPlanCount = selectItems.size();
            }
        }
        // Horizontal orientation with maxPlanCount + 1 spans puts each day's header and slots into
        // one column, matching the position arithmetic in bindCell.
        formRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(maxPlanCount + 1, StaggeredGridLayoutManager.HORIZONTAL));
        adapter.notifyDataSetChanged();

    }

    class PlanGridAdapter extends RecyclerView.Adapter {

        /**
         * Holds the items the user has picked and survives rebinds and refreshes. It is emptied
         * only after a successful submission.
         */
        public List<TeachPlanItem> selectedItems = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCell((GridViewHolder) holder, position);
        }

        public GridViewHolder createHolder(ViewGroup parent, int viewType) {
            return new GridViewHolder(LayoutInflater.from(getActivity())
                    .inflate(R.layout.layout_appoint_grid_item, parent, false));
        }

        public void bindCell(GridViewHolder holder, int position) {
            // Positions map day-major. Example: with maxPlanCount 3, each day takes 4 positions,
            // so position 9 gives day 2 and index 1, which is that day's slot 0 after the header
            // shift below.
            int day = position / (maxPlanCount + 1);
            int item = position % (maxPlanCount + 1);
            TeachPlan dayPlan = planData.getTeachPlan().get(day);
            // Recycled holders keep state from earlier positions, so selection and the click
            // listener are reset before each branch sets its own state.
            holder.statusText.setSelected(false);
            holder.cellView.setOnClickListener(null);
            // Index 0 is the day's header cell, which shows a relative-day label and the month and
            // day of dayPlan.getDateTime().
            if (item == 0) {
                String text = TimeUtils.formatNearDay(dayPlan.getDateTime())
                        + '\n' + TimeUtils.formatTimestamp(dayPlan.getDateTime(), "MM月dd日");
                holder.statusText.setText(text);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.cellView.setEnabled(true);
                holder.timeText.setVisibility(View.GONE);
                holder.cellView.setSelected(false);
                return;
            }
            // Shifts past the header so the index addresses the day's plan list directly.
            item--;
            if (item >= maxPlanCount) {
                return;
            }
            // Days with fewer slots than maxPlanCount render the extra positions as blank,
            // disabled cells in the else branch.
            if (dayPlan.getPlanList() != null && item < dayPlan.getPlanList().size()) {//有时间配置
                final TeachPlanItem planItem = dayPlan.getPlanList().get(item);
                bindTimeLabel(holder, planItem);
                holder.statusText.setTextColor(getResources().getColor(R.color.font_dark));
                // Booked slots come first: they are disabled and labelled as booked, and the label
                // turns blue only when the slot starts in the future. Start times are compared
                // with epoch seconds.
                if (planItem.getIsAppointment() > 0) {
                    holder.cellView.setSelected(false);
                    holder.cellView.setEnabled(false);
                    if (planItem.getStartTime() > (System.currentTimeMillis() / 1000)) {
                        holder.statusText.setTextColor(getResources().getColor(R.color.blue_normal));
                    }
                    holder.statusText.setText("已预约");
                    holder.statusText.setVisibility(View.VISIBLE);
                    return;
                }
                // Slots that have already started, or whose active flag is not positive, are
                // disabled and cannot be selected.
                if (planItem.getStartTime() < (System.currentTimeMillis() / 1000) || planItem.getActive() <= 0) {
                    holder.cellView.setSelected(false);
                    holder.cellView.setEnabled(false);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("不可预约");
                    return;
                }
                holder.cellView.setEnabled(true);
                holder.statusText.setText("可约");
                holder.statusText.setVisibility(View.VISIBLE);
                // Selection is restored from selectedItems by a contains check, so it survives
                // recycling and the full rebinds caused by notifyDataSetChanged.
                holder.cellView.setSelected(selectedItems.contains(planItem));
                holder.cellView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap toggles membership in selectedItems, then rebinds the grid and
                        // re-evaluates whether the confirm button is enabled.
                        if (selectedItems.contains(planItem)) {
                            selectedItems.remove(planItem);
                            v.setSelected(false);
                        } else {
                            selectedItems.add(planItem);
                            v.setSelected(true);
                        }
                        adapter.notifyDataSetChanged();
                        updateConfirmButton();
                    }
                });
            } else {
                holder.cellView.setEnabled(false);
                holder.statusText.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.GONE);
                holder.cellView.setSelected(false);
            }

        }

        @Override
        public int getItemCount() {
            // Total cells are days × (maxPlanCount + 1); for example, 7 days with 4 slots give 35.
            // There are none without plan data.
            return planData != null && planData.getTeachPlan() != null
                    ? planData.getTeachPlan().size() * (maxPlanCount + 1) : 0;
        }

        void bindTimeLabel(GridViewHolder holder, TeachPlanItem item) {
            // A per-cell time label appears only when the time has changed; otherwise the shared
            // time column in formPlanTime shows the times.
            if (planData.getTimeChanged() > 0) {
                holder.timeText.setVisibility(View.VISIBLE);
                String time = TimeUtils.formatTimestamp(Long.valueOf(item.getStartTime()), "HH:mm") + "-"
                        + TimeUtils.formatTimestamp(Long.valueOf(item.getEndTime()), "HH:mm");
                holder.timeText.setText(time);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
        }

        class GridViewHolder extends RecyclerView.ViewHolder {
            TextView statusText;
            TextView timeText;
            View cellView;

            public GridViewHolder(View view) {
                super(view);
                statusText = (TextView) view.findViewById(R.id.appoint_grid_item_text);
                timeText = (TextView) view.findViewById(R.id.appoint_grid_item_time);
                cellView = view.findViewById(R.id.appoint_grid_item);
            }
        }

    }


    void updateConfirmButton() {
        // The confirm button is enabled only when at least one slot is selected. A null adapter,
        // before onViewCreated has run, counts as none selected.
        if (adapter == null || adapter.selectedItems.size() <= 0) {
            action.setEnabled(false);
        } else {
            action.setEnabled(true);
        }
    }

    void hideLoadingTips() {
        // Acts only while the tips view is visible, so repeated calls after the first do nothing.
        if (loadingDataTipsView.getVisibility() == View.VISIBLE) {
            loadingDataTipsView.hideAll();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in onViewCreated, so each view lifetime registers the receiver
        // once and removes it once.
        unregisterLocalBroadcastReceiver(appointStatusReceiver);
    }

    /**
     * 提交预约数据
     */
    void submitAppointment() {

        if (adapter.selectedItems.size() == 0) {
            ToastUtils.createCenterToast("请选择预约时段");
            return;
        }
        // Plan ids are joined in selection order with commas and no trailing separator; for
        // example, ids 12 and 15 give "12,15".
        String ids = "";
        for (int i = 0; i < adapter.selectedItems.size(); i++) {
            ids += adapter.selectedItems.get(i).getPlanId();
            if (i != adapter.selectedItems.size() - 1) {
                ids += ",";
            }
        }
        // Captured before the request because a successful response clears selectedItems, after
        // which the count could no longer be read.
        final boolean isMultiple = adapter.selectedItems.size() > 1;
        ApiRequests.addToRequestQueue(ApiRequests.vipSetTraining(ids, subjectType.value(), new ResponseListener<AppointResponse>() {
            @Override
            public void onResponse(AppointResponse response) {
                handleSubmitResponse(response);
            }

            public void handleSubmitResponse(AppointResponse response) {
                // Both the success and error paths dismiss the dialog that is shown after the
                // request is queued.
                dismissLoadingDialog();
                if (response == null || response.getCode() != 1) {
                    ToastUtils.createCenterToast(response == null ? "预约失败" : response.getMessage());
                } else {
                    // Marking the submitted items as booked lets the grid show them as booked
                    // right away, without fetching the plan again.
                    for (int i = 0; i < adapter.selectedItems.size(); i++) {
                        adapter.selectedItems.get(i).setIsAppointment(1);
                    }
                    adapter.selectedItems.clear();
                    adapter.notifyDataSetChanged();
                    updateConfirmButton();
                    // A single booking with a returned appointment id opens that appointment's
                    // detail; multiple bookings, or a missing id, open the appointment list
                    // instead.
                    if (!isMultiple && response.getData() != null && !TextUtils.isEmpty(response.getData().getAppointmentId())) {
                        AppointmentDetailActivity.start(getActivity(), response.getData().getAppointmentId(), true);
                    } else {
                        AppointmentListActivity.start(getActivity());
                    }

                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                ToastUtils.showNetworkError();
            }
        }), getReqPrefix() + " setTraining");
        // Shown after queueing; the listener's dismissLoadingDialog calls close it.
        showLoadingDialog();
    }
}
