/*
 * Shows a week of team-training practice slots as a grid of days and time slots, lets the learner
 * select bookable slots within holiday, daily, remaining-week and weekly hour limits, and submits
 * the chosen slot ids. Each load queues two requests together: loadTeamPlan fills teamPlan, which
 * drives the status header, the shared time header and the grid shape, and loadRule fills
 * appointRule, which the limit checks, the hour summary and the tips dialog read. The inner
 * TeamGridAdapter owns selectedItems, the selection read by updateSummary, updateSubmitState and
 * submitAppoint. Local broadcasts about appointment changes reload both requests, and a successful
 * submit reloads them as well.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.AppointmentHours;
import cn.branonex.drivingtest.model.appointment.AppointmentInfo;
import cn.branonex.drivingtest.model.appointment.TeachPlan;
import cn.branonex.drivingtest.model.appointment.TeachPlanItem;
import cn.branonex.drivingtest.model.appointment.TeamTeachPlan;
import cn.branonex.drivingtest.model.response.DataResponse2;
import cn.branonex.drivingtest.model.wrap.AppointResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentResponse2;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentDetailActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentListActivity;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.valuePackage.ValuePackageListActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 集训
 */
public class SubjectAppointTeamFragment extends BaseFragment implements FixedSwipeRefreshLayout.OnRefreshListener, ISimpleDialogListener {

    /**
     * Argument key under which newInstance stores the course type and onCreate reads it back.
     */
    private static final String EXTRA_COURSE_KEY = "extra_course";
    /**
     * These request codes are passed to dialogs as target-fragment codes; onPositiveButtonClicked
     * acts only on REQUEST_VALUE_PACKAGE.
     */
    private static final int REQUEST_TIPS = 23;
    private static final int REQUEST_CODE_24 = 24;
    private static final int REQUEST_CODE_25 = 25;
    private static final int REQUEST_VALUE_PACKAGE = 36;
    @Bind(R.id.appoint_coach_info)
    TextView appointInfo;
    @Bind(R.id.appoint_coach_submit)
    TextView submit;
    @Bind(R.id.appoint_coach_rule_text)
    TextView ruleText;
    @Bind(R.id.content_view)
    View contentView;
    @Bind(R.id.tips_view)
    LoadingDataTipsView loadingDataTipsView;
    @Bind(R.id.fragment_coach_appoint_team)
    View teamView;
    @Bind(R.id.fragment_coach_appoint_team_title)
    TextView teamTitleView;
    @Bind(R.id.fragment_coach_appoint_team_text)
    TextView teamTextView;
    @Bind(R.id.fragment_coach_appoint_person)
    View personView;
    @Bind(R.id.fragment_coach_appoint_bind)
    View bindView;
    @Bind(R.id.appoint_coach_wait_exam)
    View waitView;
    @Bind(R.id.appoint_coach_wait_exam_text)
    TextView waitTextView;

    @Bind(R.id.appoint_coach_time)
    LinearLayout planTime;
    @Bind(R.id.appoint_coach_times)
    LinearLayout planTimeGroup;
    @Bind(R.id.appoint_coach_grid)
    RecyclerView mRecyclerView;
    @Bind(R.id.refresh_layout)
    FixedSwipeRefreshLayout refreshLayout;
    /**
     * Latest plan from the server, null until the first successful response; showTeamStatus,
     * showPlanTimes and getItemCount treat null as nothing to show.
     */
    TeamTeachPlan teamPlan;
    /**
     * Hour limits and messages from the rule request; updateSummary, the tips dialog and the slot
     * click check each skip their work while it is null.
     */
    AppointmentHours appointRule;
    View rootView;
    /**
     * Defaults to 2 when no arguments are given, and is sent with all three requests this fragment
     * makes.
     */
    int courseType = 2;
    /**
     * Number of slot columns per day. showPlanTimes sets it, and bindCell and getItemCount read
     * it, so it has to be set before the adapter is notified.
     */
    int planColumnCount;
    /**
     * Keeps at most one decimal, e.g. 2.0 formats as "2" and 1.5 as "1.5".
     */
    DecimalFormat hoursFormat = new DecimalFormat("0.#");
    private TeamGridAdapter adapter;
    private IntentFilter receiverFilter = new IntentFilter();
    /**
     * Passes each matching broadcast to doReceive; onCreate registers it with receiverFilter and
     * onDestroy unregisters it.
     */
    protected BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            doReceive(intent);
        }
    };

    /**
     * The course type travels in the arguments Bundle, so onCreate reads it back.
     */
    public static SubjectAppointTeamFragment newInstance(int courseType) {
        SubjectAppointTeamFragment f = new SubjectAppointTeamFragment();
        Bundle b = new Bundle();
        b.putInt(EXTRA_COURSE_KEY, courseType);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments courseType keeps its default of 2.
        if (getArguments() != null) {
            courseType = getArguments().getInt(EXTRA_COURSE_KEY);
        }
        // The filter must hold its actions before registration, so initReceiverActions runs first.
        initReceiverActions();
        registerLocalBroadcastReceiver(receiver, receiverFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_subject_coach_appoint, container, false);
        // Binding must come before the visibility calls below, because those fields are null until
        // bound.
        ButterKnife.bind(this, rootView);
        // The shared layout holds person, bind and team sections; this fragment shows only the
        // team section.
        personView.setVisibility(View.GONE);
        bindView.setVisibility(View.GONE);
        teamView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.blue_normal);
        // The adapter exists before reloadAll queues its requests, so callbacks and showPlanTimes
        // can notify it, and updateSubmitState then disables submit while nothing is selected.
        adapter = new TeamGridAdapter();
        mRecyclerView.setAdapter(adapter);
        reloadAll();
        updateSubmitState();
    }

    void reloadAll() {
        // Both requests are queued together, and their callbacks may arrive in either order.
        loadTeamPlan();
        loadRule();
    }

    /**
     * Picks the header by training status: 2 hides the grid content and shows only the waiting
     * view with the tip text; 3 shows the 集训 title with the tip; 1 or below shows the 普训 title
     * with the tip; any other value shows the 普训 title with the tip text hidden. Every status
     * except 2 then refreshes the hour summary.
     */
    void showTeamStatus(){
        if (teamPlan!=null){
            // Visibilities are reset first, so a status change between reloads does not leave an
            // earlier layout showing.
            contentView.setVisibility(View.VISIBLE);
            teamTextView.setVisibility(View.GONE);
            waitView.setVisibility(View.GONE);
            if (teamPlan.getTraniningStatus()==2){
                //待报考
                waitView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                waitTextView.setText(teamPlan.getTipMsg());
            } else {
                if (teamPlan.getTraniningStatus()<=1){
                    teamTextView.setVisibility(View.VISIBLE);
                    teamTitleView.setText("您当前处于普训阶段");
                } else if (teamPlan.getTraniningStatus()==3){
                    teamTextView.setVisibility(View.VISIBLE);
                    teamTitleView.setText("您当前处于集训阶段");
                } else {
                    teamTitleView.setText("您当前处于普训阶段");
                }
                teamTextView.setText(teamPlan.getTipMsg());
                updateSummary();
            }
        }
    }

    /**
     * When times differ by day (getTimeChanged above 0), the shared time header is hidden, each
     * cell shows its own time, and the column count becomes the largest of the days' slot counts
     * and the previous value. Otherwise the first day's slots fill the header and set the column
     * count.
     */
    void showPlanTimes(){
        // A missing or empty plan returns before the layout manager or adapter is touched, so the
        // grid keeps whatever it showed before.
        if (teamPlan==null||teamPlan.getTeachPlan()==null||teamPlan.getTeachPlan().size()<=0) return;
        if (teamPlan.getTimeChanged()>0){
            //时间不统一
            planTimeGroup.setVisibility(View.GONE);
            for (int i=0;i<teamPlan.getTeachPlan().size();i++){
                TeachPlan plan = teamPlan.getTeachPlan().get(i);
                if (plan!=null&&plan.getPlanList()!=null){
                    planColumnCount = Math.max(plan.getPlanList().size(),planColumnCount);
                }
            }
        }else {
            //时间统一
            planTimeGroup.setVisibility(View.VISIBLE);
            // Header cells are cleared before adding, so repeated reloads do not stack duplicate
            // rows.
            planTime.removeAllViews();
            // With uniform times, the first day's slot list stands for every day's columns.
            ArrayList<TeachPlanItem> list = teamPlan.getTeachPlan().get(0).getPlanList();
            if (list!=null){
                for (int i=0;i<list.size();i++){
                    View div = View.inflate(getActivity(),R.layout.layout_appoint_time_cell,null);
                    TextView text = (TextView)div.findViewById(R.id.appoint_coach_time_text);
                    TextView desc = (TextView)div.findViewById(R.id.appoint_coach_time_desc);
                    TeachPlanItem item = list.get(i);
                    // Start and end are formatted as hour:minute and joined with a dash, e.g.
                    // "08:00-10:00".
                    text.setText(TimeUtils.formatTimestamp(item.getStartTime(),"HH:mm")+"-"+TimeUtils.formatTimestamp(item.getEndTime(),"HH:mm"));
                    if (item.getTimeType()==2){
                        // 显示夜间标记
                        desc.setVisibility(View.VISIBLE);
                    }else {
                        // 隐藏夜间标记
                        desc.setVisibility(View.GONE);
                    }
                    planTime.addView(div);
                }
                planColumnCount = list.size();
            }


        }
        // Each day occupies planColumnCount + 1 spans: one date cell plus one per slot. The span
        // count must match the row width that bindCell and getItemCount use. With 0 slots the
        // count passed is 1, the date cell alone.
        mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(planColumnCount+1, LinearLayout.HORIZONTAL));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null, which is why the response callbacks check
        // getView() before touching any view.
        ButterKnife.unbind(this);
        unregisterLocalBroadcastReceiver(receiver);
    }

    void loadTeamPlan() {
        // Any earlier selection is dropped on each load, so after a refresh or a successful submit
        // nothing is selected.
        if (adapter!=null&&adapter.selectedItems!=null){
            adapter.selectedItems.clear();
        }
        ApiRequests.addToRequestQueue(ApiRequests.getTeamTeachPlan(courseType,CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<DataResponse2<TeamTeachPlan>>() {
            @Override
            public void onResponse(DataResponse2<TeamTeachPlan> response) {
                handleTeamPlanResponse(response);
            }


            public void handleTeamPlanResponse(DataResponse2<TeamTeachPlan> response) {
                // Returns when the view is gone, since the bound fields may already be null.
                if (getView() == null) {
                    return;
                }
                // The refresh spinner stops on success, on empty data and on error alike.
                refreshLayout.setRefreshing(false);
                if (response != null && response.getData()!=null) {
                    // teamPlan is assigned before both show calls because showPlanTimes derives
                    // planColumnCount from it before redrawing the adapter.
                    teamPlan = response.getData();
                    showTeamStatus();
                    showPlanTimes();
                    loadingDataTipsView.hide();
                } else {
                    // A response without data shows the no-data tip, while a transport failure
                    // goes to onErrorResponse and shows the network-error tip instead.
                    loadingDataTipsView.showNoData("获取数据失败");
                }
            }


            @Override
            public void onErrorResponse(VolleyError error) {
                if (getView()==null) return;
                refreshLayout.setRefreshing(false);
                loadingDataTipsView.showNetError();
            }
        }), getReqPrefix()+" coach detail");
    }



    void loadRule() {
        ApiRequests.addToRequestQueue(ApiRequests.appointmentRule(courseType,CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AppointmentResponse2>() {
            @Override
            public void onResponse(AppointmentResponse2 response) {
                handleRuleResponse(response);
            }


            // An empty response leaves appointRule unchanged; only a response with data replaces
            // it and refreshes the rule text.
            public void handleRuleResponse(AppointmentResponse2 response) {
                if (getView() == null) {
                    return;
                }
                if (response != null && response.getData() != null) {
                    appointRule = response.getData();
                    showRuleText();
                }
            }

        }), getReqPrefix()+" appointmentRule");
    }

    private void showRuleText(){
        // ruleText is checked because this runs from a network callback.
        if (appointRule!=null&&ruleText!=null){
            ruleText.setText(appointRule.getRuleMsg());
        }
    }

    /**
     * 是否隐藏时间汇总信息
     */
    boolean shouldHideSummary(){
        // Returns false here, so updateSummary is not skipped on this account.
        return false;
    }

    /**
     * With a selection, totals its hours and shows them next to the week's remaining hours less
     * that total. With none, it shows booked and remaining hours from the rule, or a message that
     * nothing is booked yet. Either way it then resets the submit button's text, enabled state and
     * click handler.
     */
    void updateSummary() {
        if (shouldHideSummary()) return;
        if (appointRule==null) return;
        if (adapter.selectedItems.size() > 0) {
            float hours = 0f;
            for (int i = 0; i < adapter.selectedItems.size(); i++) {
                TeachPlanItem item = adapter.selectedItems.get(i);
                // When an item has no explicit hours, the duration is derived from its timestamps
                // in seconds, e.g. 7200 s is 2 hours, and 5400 s adds 1.5.
                if (item.getHours()>0){
                    hours += item.getHours();
                }else {
                    float t = (item.getEndTime() - item.getStartTime());
                    hours = t * 1.0f / 3600 + hours;
                }
            }
            // hours is a float, so h may carry one decimal, e.g. "1.5".
            String h = hoursFormat.format(hours);
            SpannableStringBuilder build = new SpannableStringBuilder();
            // 已选
            String hourText = String.format("您已选择%s个课时", h);
            build.append(hourText);
            // The span covers only the number: the text starts with four fixed characters and ends
            // with three, so for "1.5" the string is ten characters long and the span covers
            // indices 4 to 7.
            build.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), 4, build.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            build.setSpan(new AbsoluteSizeSpan(12, true), 4, build.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Remaining hours subtract the current selection, e.g. 6 hours left with 1.5 selected
            // gives 4.5 before formatting.
            String leftStr = TextHelper.formatNumber(appointRule.getLeftHours()-hours);
            // 还可预约
            String hourText2 = String.format("\n本周还可预约%s个课时", leftStr);
            build.append(hourText2);
            // Here the number sits just before the trailing three characters of the appended line,
            // so it starts at length - 3 - leftStr.length().
            build.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), build.length() - 3 - leftStr.length(), build.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            build.setSpan(new AbsoluteSizeSpan(12, true), build.length() - 3 - leftStr.length(), build.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            appointInfo.setText(build);
        } else {
            if (appointRule.getHasHours()>0){
                //已预约&还可预约
                String txt = String.format("您已预约%s个课时\n本周还可预约%s个课时",appointRule.getHasHours(),appointRule.getLeftHours());
                SpannableString ss = TextHelper.highlightNumbers(
                        txt,
                        getResources().getColor(R.color.blue_normal), 12);
                appointInfo.setText(ss);
            } else {
                appointInfo.setText("您还未预约");
            }
        }
        submit.setText("确认预约");
        updateSubmitState();
        // A new listener replaces the previous one on each call, so repeated summary updates do
        // not stack handlers.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAppoint();
            }
        });
    }

    // ISimpleDialogListener

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only dialogs targeted with REQUEST_VALUE_PACKAGE act on the positive button; the tips
        // dialog uses REQUEST_TIPS and does nothing here.
        if (requestCode == REQUEST_VALUE_PACKAGE) {
            ValuePackageListActivity.enter(getActivity());
        }
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    @Override
    public void onRefresh() {
        // The spinner is turned off again only in loadTeamPlan's callbacks.
        refreshLayout.setRefreshing(true);
        reloadAll();
    }

    /**
     * Joins the selected items' time ids with commas in selection order, e.g. ids 11 and 12 become
     * "11,12", and sends them with the course type; a loading dialog covers the request and both
     * callbacks dismiss it.
     */
    void submitAppoint() {
        // An empty selection shows a toast asking the user to pick a slot and sends nothing.
        if (adapter.selectedItems.size() == 0) {
            ToastUtils.createCustomToast("请选择预约时段");
            return;
        }
        String s = "";
        for (int i=0;i<adapter.selectedItems.size();i++){
            s += adapter.selectedItems.get(i).getTimeId();
            if (i!=adapter.selectedItems.size()-1){
                s += ",";
            }
        }
        // Taken before the request because the reload after a successful submit clears the
        // selection; being final also lets the callback read it.
        final boolean isMultiple = adapter.selectedItems.size()>1;
        ApiRequests.addToRequestQueue(ApiRequests.setTeamTraining(s,courseType, new ResponseListener<AppointResponse>() {
            @Override
            public void onResponse(AppointResponse response) {
                handleSubmitResponse(response);
            }


            public void handleSubmitResponse(AppointResponse response) {
                dismissLoadingDialog();
                if (response != null && response.getCode() == 1) {
                    // Several slots, or a reply without an appointment id, open the appointment
                    // list; one slot with an id opens its detail page.
                    if (isMultiple||response.getData()==null||TextUtils.isEmpty(response.getData().getAppointmentId())){
                        AppointmentListActivity.enter(getActivity());
                    }else {
                        AppointmentDetailActivity.enter(getActivity(), response.getData().getAppointmentId(), true);
                    }
                    reloadAll();
                    // Sends a local broadcast with this action so that receivers registered for it
                    // learn a booking was made.
                    localBroadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_EXAM_PROGRESS_REFRESH"));
                } else {
                    // A null response shows a fixed failure text; otherwise the server's message
                    // is shown.
                    ToastUtils.createCustomToast(response == null ? "预约失败" : response.getMessage());
                }
            }



            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                ToastUtils.showNetworkError();
            }
        }), getReqPrefix()+" setTeamTraining");
        // The dialog is shown after the request is queued; both callbacks dismiss it.
        showLoadingDialog();
    }


    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser,boolean invokeInResume) {
        // Each time the fragment becomes visible the tips dialog is offered; showTipsDialog
        // decides whether it actually appears.
        if (isVisibleToUser){
            showTipsDialog();
        }
    }
    // 显示预约提示
    void showTipsDialog() {
        // Needs appointRule, so if the rule has not loaded yet the dialog waits for a later
        // visibility change; once the preference flag is stored it is not shown again.
        if (appointRule!=null&&!getCommonPref().getBoolean("PREFS_APPOINT_TIPS_SHOWED_"+"team",false)) {
            // Without a server message, the text is built from the daily and weekly hour limits.
            String message = TextUtils.isEmpty(appointRule.getPopMsg())?String.format("1、每人每天可约%s个课时\n2、每人每周可约%s个课时",appointRule.getDayMaxHours(),appointRule.getWeekMaxHours()):appointRule.getPopMsg();
            SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager()).setMessage(message).setTitle(R.string.warm_tips).setPositiveButtonText(R.string.i_got_it).setTargetFragment(this, REQUEST_TIPS).show();
            // The flag is stored right after the dialog is shown, whether or not the user confirms
            // it.
            getCommonPref().putBoolean("PREFS_APPOINT_TIPS_SHOWED_"+"team", true);
        }
    }

    void updateSubmitState(){
        // Submit is enabled only while at least one slot is selected; before the adapter exists it
        // stays disabled.
        if (adapter != null&&adapter.selectedItems.size()>0) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    protected boolean initReceiverActions() {
        // These three actions are the ones doReceive tells apart.
        receiverFilter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        receiverFilter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED");
        receiverFilter.addAction("cn.branonex.drivingtest.ACTION_ON_TAB_TESTING_CLICK");
        return true;
    }

    @Override
    protected void doReceive(Intent intent) {
        if (intent == null) {
            return;
        }
        // Status-change actions reload only when the application holds appointment info. The
        // tab-click action only redraws the grid from current data, which recomputes each cell
        // against the current time.
        if ("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(intent.getAction())||"cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED".equals(intent.getAction())) {
            if (CustomApplication.getInstance().getAppointmentInfo()!=null) reloadAll();
        }else if ("cn.branonex.drivingtest.ACTION_ON_TAB_TESTING_CLICK".equals(intent.getAction())){
            if (getView()==null||mRecyclerView==null) return;
            RecyclerView.Adapter adapte = mRecyclerView.getAdapter();
            if (adapte!=null){
                adapte.notifyDataSetChanged();
            }
        }
    }


    @OnClick(R.id.appoint_coach_rule)
    public void onRuleClick(){
        AppointmentInfo info = CustomApplication.getInstance().getAppointmentInfo();
        String url;
        // The rule page address gains the teach mode as a query parameter only when appointment
        // info is available.
        if (info!=null){
            url = "http://rules.example/appoint?teach_mode="+info.getTeachMode();
        }else {
            url = "http://rules.example/appoint";
        }
        WebActivity.openUrlWithShare(getActivity(),url,false);
    }

    @OnClick(R.id.appoint_coach_call)
    public void onCallClick(){
        // The call is skipped while no plan is loaded, but the analytics event is tracked in
        // either case.
        if (teamPlan!=null) PhoneUtils.call(getActivity(), teamPlan.getSchoolTel());
        Analytics.trackEvent(CustomApplication.getInstance(),"644_internet_school_detail","电话咨询");
    }


    /**
     * Lays out positions day by day: each day is a run of planColumnCount + 1 positions, a date
     * cell followed by one cell per slot column.
     */
    class TeamGridAdapter extends RecyclerView.Adapter<TeamGridAdapter.GridHolder> {
        /**
         * The selection that updateSummary, updateSubmitState and submitAppoint read; contains and
         * remove match items through TeachPlanItem's equals.
         */
        public List<TeachPlanItem> selectedItems = new ArrayList<>();
        @Override
        public void onBindViewHolder(GridHolder holder, int position) {
            bindCell(holder, position);
        }

        @Override
        public GridHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public GridHolder createHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_appoint_grid_item, parent, false);
            return new GridHolder(v);
        }

        /**
         * Maps a position to a day and a slot, e.g. with 3 slots a run is 4 long, so position 9 is
         * row 2, column 1, which becomes slot index 0 of the third day after the decrement below.
         */
        public void bindCell(GridHolder holder, int position) {
            int row = position / (planColumnCount + 1);
            int col = position % (planColumnCount + 1);
            final TeachPlan teachPlan = teamPlan.getTeachPlan().get(row);
            // Each property is reset before branching because holders are recycled and would
            // otherwise keep a previous cell's text, color, listener or badge.
            holder.titleText.setSelected(false);
            holder.titleText.setTextColor(getResources().getColor(R.color.font_dark));
            holder.timeText.setTextColor(getResources().getColor(R.color.font_gray));
            holder.timeText.setVisibility(View.GONE);
            holder.cellView.setOnClickListener(null);
            holder.numberText.setVisibility(View.GONE);
            if (col == 0) {
                // 日期
                String text = TimeUtils.formatNearDay(teachPlan.getDateTime())+"\n"+TimeUtils.formatTimestamp(teachPlan.getDateTime(),"MM月dd日");
                holder.titleText.setText(text);
                holder.titleText.setVisibility(View.VISIBLE);
                holder.cellView.setEnabled(true);
                holder.cellView.setSelected(false);
                // The day's type name shows under the date only when it is not empty.
                holder.timeText.setVisibility(TextUtils.isEmpty(teachPlan.getTypeName())?View.GONE:View.VISIBLE);
                holder.timeText.setText(teachPlan.getTypeName());
                holder.timeText.setTextColor(getResources().getColor(R.color.blue_normal));
            } else {
                col--;
                // Days with fewer slots than planColumnCount get blank, disabled cells in the
                // columns they lack.
                if (col < planColumnCount) {
                    if (teachPlan.getPlanList()!=null&&col<teachPlan.getPlanList().size()){
                        final TeachPlanItem planItem = teachPlan.getPlanList().get(col);
                        bindPlanItem(holder,planItem);
                        // The remaining-places badge appears only for 1 to 3 free places; full
                        // slots get none.
                        int sub = planItem.getQuota() - planItem.getAttends();
                        if (sub < 4 && sub > 0) {
                            holder.numberText.setText("剩" + sub);
                            holder.numberText.setVisibility(View.VISIBLE);
                        }
                        // Booked slots get no click listener, since it was reset to null above;
                        // future ones stay enabled and blue, past ones are disabled.
                        if (planItem.getIsAppointment() > 0) {
                            // 已预约 | 不可多选
                            holder.cellView.setSelected(false);
                            holder.cellView.setEnabled(false);
                            if (planItem.getStartTime()>System.currentTimeMillis()/1000){
                                // 未过期
                                holder.titleText.setTextColor(getResources().getColor(R.color.blue_normal));
                                holder.cellView.setEnabled(true);
                            }
                            holder.titleText.setText("已预约");
                            holder.titleText.setVisibility(View.VISIBLE);
                        } else {
                            // 是否过期
                            if (planItem.getStartTime()>=System.currentTimeMillis()/1000&&planItem.getActive()>0) {
                                // 是否约满
                                if (planItem.getAttends() < planItem.getQuota()) {
                                    holder.cellView.setEnabled(true);
                                    // Holiday and night slots that must be bought open a dialog
                                    // instead of being selected; the holiday check comes first, so
                                    // a slot that is both shows the holiday message.
                                    if (planItem.getDayType()==2&&planItem.getDayBuyType()==1){
                                        //某一天为节假日，且不可预约
                                        holder.titleText.setText("可购买");
                                        holder.titleText.setVisibility(View.VISIBLE);
                                        holder.cellView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager()).setMessage("想预约节假日练车？购买增值包就可以预约了哦~").setTitle(R.string.warm_tips);
                                                if (CustomApplication.getInstance().getAppointmentInfo()!=null){
                                                    // Both dialog forms target REQUEST_VALUE_PACKAGE, so
                                                    // a positive click on either opens the value-package
                                                    // list; only the form shown when appointment info
                                                    // exists adds a decline button.
                                                    builder.setPositiveButtonText("了解详情").setNegativeButtonText("不用了").setTargetFragment(SubjectAppointTeamFragment.this, REQUEST_VALUE_PACKAGE).show();
                                                }else {
                                                    builder.setPositiveButtonText(R.string.i_got_it).setTargetFragment(SubjectAppointTeamFragment.this, REQUEST_VALUE_PACKAGE).show();
                                                }
                                            }
                                        });
                                    }else if (planItem.getTimeType()==2&&planItem.getTimeBuyType()==1){
                                        //夜间练车时间，且不可预约
                                        holder.titleText.setText("可购买");
                                        holder.titleText.setVisibility(View.VISIBLE);
                                        holder.cellView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SimpleDialogFragment.SimpleDialogBuilder builder = SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager()).setMessage("想预约夜间练车？购买增值包就可以预约了哦~").setTitle(R.string.warm_tips);
                                                if (CustomApplication.getInstance().getAppointmentInfo()!=null){
                                                    builder.setPositiveButtonText("了解详情").setNegativeButtonText("不用了").setTargetFragment(SubjectAppointTeamFragment.this, REQUEST_VALUE_PACKAGE).show();
                                                }else {
                                                    builder.setPositiveButtonText(R.string.i_got_it).setTargetFragment(SubjectAppointTeamFragment.this, REQUEST_VALUE_PACKAGE).show();
                                                }
                                            }
                                        });
                                    }else {
                                        holder.titleText.setText("可约");
                                        holder.titleText.setVisibility(View.VISIBLE);
                                        // The highlight comes from selectedItems rather than the
                                        // view, so recycled cells show the right state.
                                        holder.cellView.setSelected(selectedItems.contains(planItem));
                                        holder.cellView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The booked check repeats at click time; a booked
                                                // item does nothing.
                                                if (planItem.getIsAppointment() > 0) {
                                                    // 已预约 | 不可多选
                                                } else {
                                                    // Tapping a selected slot deselects it without any
                                                    // limit check.
                                                    if (selectedItems.contains(planItem)){
                                                        selectedItems.remove(planItem);
                                                        v.setSelected(false);
                                                    }else {
                                                        // 超出预约上限
                                                        if (appointRule!=null){
                                                            // With no hours left, or when the rule does not
                                                            // allow booking, every new selection is refused with
                                                            // the server's tip or a weekly-limit fallback.
                                                            if ((appointRule.getLeftHours()<=0)||appointRule.getCanAppointment()<=0){
                                                                ToastUtils.createCustomToast(TextUtils.isEmpty(appointRule.getTipMsg())?String.format("一周最多可以预约%s课时",appointRule.getWeekMaxHours()):appointRule.getTipMsg());
                                                                updateSummary();
                                                                return;
                                                            }
                                                            // 计算当天时长
                                                            float hoursInDay = 0;
                                                            // 计算当天节日时长
                                                            float hoursForHoliday = 0;
                                                            // 计算当前选中时长
                                                            float selectHours = 0;
                                                            // Three totals are built from the current selection
                                                            // before the tapped slot is added: all selected
                                                            // hours, the hours on the tapped slot's day, and
                                                            // that day's holiday hours; items count toward the
                                                            // day by membership in its plan list.
                                                            for (TeachPlanItem item:selectedItems){
                                                                float hours = item.getHours()!=0?item.getHours():(item.getEndTime() - item.getStartTime()) * 1.0f / 3600;
                                                                selectHours += hours;
                                                                if (teachPlan.getPlanList().contains(item)){
                                                                    hoursInDay += hours;
                                                                    if (item.getDayType()==2) hoursForHoliday += hours;
                                                                }
                                                            }
                                                            // 已预约
                                                            for (TeachPlanItem item:teachPlan.getPlanList()){
                                                                if (item.getIsAppointment() > 0) {
                                                                    if (!selectedItems.contains(item)){
                                                                        // 当天的
                                                                        float hours = item.getHours()!=0?item.getHours():(item.getEndTime() - item.getStartTime()) * 1.0f / 3600;
                                                                        hoursInDay += hours;
                                                                        if (item.getDayType()==2) hoursForHoliday += hours;
                                                                    }
                                                                }
                                                            }
                                                            float hoursInWeek = 0;
                                                            // 一周时长
                                                            for (TeachPlan plan: teamPlan.getTeachPlan()){
                                                                if (plan.getPlanList()==null) continue;
                                                                for (TeachPlanItem item: plan.getPlanList()){
                                                                    if (item.getIsAppointment() <= 0&&!selectedItems.contains(item)) continue;
                                                                    if (item.getStartTime()>System.currentTimeMillis()/1000){
                                                                        //未过期
                                                                        float hours = item.getHours()!=0?item.getHours():(item.getEndTime() - item.getStartTime()) * 1.0f / 3600;
                                                                        hoursInWeek += hours;
                                                                    }
                                                                }
                                                            }
                                                            LogUtils2.debug("day:"+hoursInDay+" max day:"+appointRule.getDayMaxHours()+"  week:"+hoursInWeek+" week max:"+appointRule.getWeekMaxHours()+" left:"+appointRule.getLeftHours());
                                                            // A slot with no hours set is measured by its
                                                            // timestamps, e.g. 1000 to 8200 seconds counts as 2
                                                            // hours.
                                                            float currentHours = planItem.getHours()!=0?planItem.getHours():(planItem.getEndTime() - planItem.getStartTime()) * 1.0f / 3600;
                                                            if (planItem.getDayType()==2){
                                                                //节假日
                                                                hoursForHoliday += currentHours;
                                                            }
                                                            // The first limit exceeded shows its toast, checked
                                                            // in this order: holiday per day, remaining week
                                                            // hours, per day, then weekly total; e.g. with 4
                                                            // hours left, 3 selected and a 2-hour slot, 5 > 4
                                                            // stops at the second check unless the holiday check
                                                            // fires first.
                                                            if (hoursForHoliday>appointRule.getHolidayMaxHours()){
                                                                ToastUtils.createCustomToast(String.format("节假日每天最多可以预约%s课时",appointRule.getHolidayMaxHours()));
                                                            }else if (currentHours+selectHours>appointRule.getLeftHours()){
                                                                ToastUtils.createCustomToast(String.format("本周最多可以预约%s课时",appointRule.getLeftHours()));
                                                            }else if (currentHours+hoursInDay>appointRule.getDayMaxHours()){
                                                                ToastUtils.createCustomToast(String.format("每天最多可以预约%s课时",appointRule.getDayMaxHours()));
                                                            }else if (currentHours + hoursInWeek > appointRule.getWeekMaxHours()){
                                                                ToastUtils.createCustomToast(String.format("一周最多可以预约%s课时",appointRule.getWeekMaxHours()));
                                                            }else {
                                                                selectedItems.add(planItem);
                                                                v.setSelected(true);
                                                                // The whole grid is redrawn after adding, so every
                                                                // cell rebinds from the updated selection.
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    }
                                                    // The summary and submit state refresh after every
                                                    // tap that reaches this point, refused ones
                                                    // included.
                                                    updateSummary();
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    // 已约满
                                    holder.titleText.setText("约满");
                                    holder.titleText.setVisibility(View.VISIBLE);
                                    holder.cellView.setEnabled(false);
                                    holder.cellView.setSelected(false);
                                }
                            } else {
                                // 预约时间已过
                                holder.cellView.setEnabled(false);
                                holder.titleText.setText("不可约");
                                holder.titleText.setVisibility(View.VISIBLE);
                                holder.cellView.setSelected(false);
                            }
                        }
                    }else {
                        // 显示不可约
                        holder.cellView.setEnabled(false);
                        holder.titleText.setVisibility(View.GONE);
                        holder.timeText.setVisibility(View.GONE);
                        holder.cellView.setSelected(false);
                    }

                }
            }
        }

        @Override
        public int getItemCount() {
            // Item count is days times (planColumnCount + 1), e.g. 7 days with 3 slot columns give
            // 28 positions.
            return (teamPlan==null||teamPlan.getTeachPlan()==null)?0:(teamPlan.getTeachPlan().size()*(planColumnCount+1));
        }

        /**
         * Shows the slot's own time only when times differ by day, since otherwise the shared
         * header above the grid already shows it.
         */
        void bindPlanItem(GridHolder holder,TeachPlanItem planItem){
            if (teamPlan.getTimeChanged()>0){
                holder.timeText.setVisibility(View.VISIBLE);
                String text = TimeUtils.formatTimestamp(planItem.getStartTime(),"HH:mm")+"-"+TimeUtils.formatTimestamp(planItem.getEndTime(),"HH:mm");
                holder.timeText.setTextColor(getResources().getColor(R.color.font_gray));
                holder.timeText.setText(text);
            }else {
                holder.timeText.setVisibility(View.GONE);
            }
            int sub = planItem.getQuota() - planItem.getAttends();
            if (sub < 4 && sub > 0) {
                holder.numberText.setText("剩" + sub);
                holder.numberText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Holds the cell's views, found once when the cell is inflated and reused each time it is
         * rebound.
         */
        class GridHolder extends RecyclerView.ViewHolder {
            TextView titleText;
            TextView timeText;
            TextView numberText;
            View cellView;

            public GridHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.appoint_grid_item_text);
                timeText = (TextView) itemView.findViewById(R.id.appoint_grid_item_time);
                numberText = (TextView) itemView.findViewById(R.id.appoint_grid_item_number);
                cellView = itemView.findViewById(R.id.appoint_grid_item);
            }
        }
    }
}
