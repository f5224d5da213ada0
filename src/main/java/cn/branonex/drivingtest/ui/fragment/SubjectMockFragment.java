/*
 * Shows the mock-exam booking screen for one driving-test subject as either a grid of bookable
 * time slots, a summary of an existing booking, or an empty notice layout. When the user's class
 * is active, onViewCreated asks the server for exam status; an existing appointment leads to
 * loadAppointmentDetail and showAppointmentResult, otherwise getMockExamPlan fills PlanAdapter and
 * the form. Tapping a free slot sets selectedItem, which updateActionState reflects in the address
 * line and confirm button, and confirmExam books it and reloads the detail. The status and plan
 * callbacks check that the fragment still has an activity and a view before touching views, and a
 * local broadcast about the shown appointment restarts the flow from loadExamStatus.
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
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.appointment.AppointmentExtra;
import cn.branonex.drivingtest.model.appointment.AppointmentModel;
import cn.branonex.drivingtest.model.appointment.FlowLink;
import cn.branonex.drivingtest.model.appointment.TeachPlan;
import cn.branonex.drivingtest.model.appointment.TeachPlanItem;
import cn.branonex.drivingtest.model.wrap.AppointResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentExtraResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentResponse;
import cn.branonex.drivingtest.model.wrap.MapDataResponse;
import cn.branonex.drivingtest.model.wrap.MoniPlanResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ViewUtils2;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;

public class SubjectMockFragment extends BaseFragment {
    private static final String SUBJECT_KEY = "subject";

    /**
     * Stores the subject's numeric value in the arguments bundle so onCreate can restore it even
     * when the system recreates the fragment from its arguments.
     */
    public static SubjectMockFragment newInstance(int subject) {
        SubjectMockFragment fragment = new SubjectMockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SUBJECT_KEY, subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Default used when no arguments were given; otherwise onCreate replaces it with
     * SubjectLevel.fromValue of the stored int.
     */
    private SubjectLevel subject = SubjectLevel.Subject_1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            int key = getArguments().getInt(SUBJECT_KEY);
            subject = SubjectLevel.fromValue(key);
        }
        appointmentLimit = PrefsProvider.getB2().getAppointmentLimit();
    }

    @Bind(R.id.appoint_subject_mock_content)
    View contentView;
    @Bind(R.id.appoint_subject_mock_empty)
    ViewStub emptyViewStub;
    /**
     * Found inside the layout inflated from emptyViewStub by showEmptyView; they stay null until
     * the first time that method runs.
     */
    TextView emptyTitle, emptyWarning;
    View rootView;
    View emptyLayout;

    @Bind(R.id.appoint_subject_mock_form)
    View formView;
    @Bind(R.id.appoint_subject_mock_address)
    TextView formAddress;
    @Bind(R.id.appoint_subject_mock_grid)
    RecyclerView formRecyclerView;
    @Bind(R.id.appoint_subject_mock_time)
    LinearLayout formPlanTime;
    @Bind(R.id.appoint_subject_mock_route)
    TextView formRoute;
    @Bind(R.id.appoint_subject_mock_address_container)
    View formAddressContainer;

    @Bind(R.id.appoint_subject_mock_success)
    View successView;
    @Bind(R.id.appoint_subject_mock_success_time)
    TextView successTime;
    @Bind(R.id.appoint_subject_mock_success_date)
    TextView successDate;
    @Bind(R.id.appoint_subject_mock_success_name)
    TextView successName;
    @Bind(R.id.appoint_subject_mock_success_address)
    TextView successAddress;
    @Bind(R.id.appoint_subject_mock_success_place)
    TextView successPlace;
    @Bind(R.id.appoint_subject_mock_success_route)
    TextView successRoute;
    @Bind(R.id.appoint_detail_car_container)
    View carView;

    View scoreView;
    @Bind(R.id.appoint_subject_mock_score)
    ViewStub scoreStub;
    TextView statusText;

    @Bind(R.id.appoint_subject_mock_action_container)
    View actionContainer;
    @Bind(R.id.appoint_subject_mock_action_warning)
    TextView actionWarning;
    @Bind(R.id.appoint_subject_mock_action_no)
    Button actionNo;
    @Bind(R.id.appoint_subject_mock_action_confirm)
    Button action;

    Button retryButton;

    @Bind(R.id.appoint_subject_mock_warning)
    TextView warning;

    @Bind(R.id.tips_view)
    LoadingDataTipsView loadingDataTipsView;

    /**
     * Number of time-slot rows per date; the grid uses maxPlanSize + 1 spans so each date has a
     * header cell plus that many slots, and getItemCount and bindItem both rely on it matching
     * updatePlanGrid's last computation.
     */
    int maxPlanSize;
    int appointmentLimit;

    Appointment appointment;
    /**
     * Latest plan from getMockExamPlan; PlanAdapter reads it directly, so it must be set before
     * the adapter is attached or notified.
     */
    MoniPlanResponse.MoniPlanData moniPlanData;

    /**
     * The slot the user has picked, or null; it is compared by reference when toggled and by
     * equals when drawing the selection, and confirmExam reads its start and end times.
     */
    TeachPlanItem selectedItem;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept across view destruction so the bound views and their state
        // survive; on reuse it is detached from its old parent first because a view can have only
        // one parent and adding it again would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject_mock, container, false);
            ButterKnife.bind(this, rootView);
            // Records whether this call inflated a new layout (true) or returned the retained one
            // (false).
            viewCreated = true;
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            viewCreated = false;
        }
        return rootView;
    }

    boolean viewCreated = false;
    private PlanAdapter planAdapter;
    /**
     * Last status from loadExamStatus; confirmExam updates it in place so a later
     * showAppointmentResult sees status 1.
     */
    AppointmentExtra examStatus;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only users whose class is active can book; the empty stub and the bus entry are hidden
        // until a response decides what to show, and loadExamStatus starts the request chain.
        if (CustomApplication.getInstance().isAppointmentActive()) {
            emptyViewStub.setVisibility(View.GONE);
            carView.setVisibility(View.GONE);
            loadExamStatus();
        } else {
            showEmptyView("您当前处于未开班状态\n开班之后即可自主预约模考", "温馨提示\n1.我们每周会将资料齐全(包括居住证)的学员信息递交车管所办理开班\n2.如您的资料已备齐，请加到驾校报名处，以便及时为您开班\n3.如有疑问，可咨询客服4000000000");
            hideLoadingTips();
        }

        // Registered on each onViewCreated and removed in onDestroyView, so registration and
        // removal stay paired per view lifetime.
        registerLocalBroadcastReceiver(appointmentReceiver, new IntentFilter("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED"));
    }

    void showEmptyView(String title, String warning) {
        formView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);

        // A ViewStub can only be inflated once, so the inflated layout and its two text views are
        // cached and reused on later calls.
        if (emptyLayout == null) {
            emptyViewStub.setLayoutResource(R.layout.layout_appointment_no);
            emptyLayout = emptyViewStub.inflate();
            emptyTitle = (TextView) emptyLayout.findViewById(R.id.appoint_empty_title);
            emptyWarning = (TextView) emptyLayout.findViewById(R.id.appoint_empty_warning);
        }
        emptyViewStub.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);

        emptyTitle.setText(title);
        emptyWarning.setText(warning);
        // line count is only known after layout: multi-line text is left aligned
        emptyWarning.post(new Runnable() {
            @Override
            public void run() {
                emptyWarning.setGravity(emptyWarning.getLineCount() > 1 ? Gravity.LEFT : Gravity.CENTER);
            }
        });
        // The warning view is shown only when a warning text is given. Callers that pass null for
        // the warning therefore show nothing.
        emptyWarning.setVisibility(TextUtils.isEmpty(warning) ? View.GONE : View.VISIBLE);
    }

    void loadExamStatus() {
        // The second argument 2 is the same value passed to FlowLink.getKey in updateWarning.
        ObjectRequest request = ApiRequests.checkExamStatus(subject.value(), 2, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AppointmentExtraResponse>() {
            @Override
            public void onResponse(AppointmentExtraResponse o) {
                handleExamStatus(o);
            }

            public void handleExamStatus(AppointmentExtraResponse response) {
                // A reply can arrive after the fragment is detached or its view destroyed;
                // returning early avoids touching views that no longer exist.
                if (getActivity() == null || getView() == null) {
                    return;
                }

                if (response != null && response.getData() != null) {
                    examStatus = response.getData();
                    // Status 1 or 10 with a non-zero numeric appointment id is treated as having
                    // an appointment, whose detail is loaded silently so errors go to the tips
                    // view; any other status, a null response, or an id that is not a non-zero
                    // number falls through to loading the plan.
                    if (examStatus.getStatus() == 1 || examStatus.getStatus() == 10) {
                        String appointment = examStatus.getAppointmentId();
                        if (TextHelper.isNonZeroNumber(appointment)) {
                            loadAppointmentDetail(appointment, true);
                            return;
                        }
                    }
                }

                getMockExamPlan();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                // On failure contentView is not revealed; only the tips view's network error state
                // is shown.
                loadingDataTipsView.showNetworkError();
            }
        });

        ApiRequests.addToRequestQueue(request, getReqPrefix() + " check exam status");
    }

    void getMockExamPlan() {
        ObjectRequest request = ApiRequests.moniExamPlan(subject.value(), CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<MoniPlanResponse>() {
            @Override
            public void onResponse(MoniPlanResponse o) {
                handlePlanResponse(o);
            }

            public void handlePlanResponse(MoniPlanResponse response) {
                if (getActivity() == null || getView() == null) {
                    return;
                }

                // A fresh adapter is created per response; updatePlanGrid must run after
                // setAdapter because it calls notifyDataSetChanged on planAdapter, which would
                // still be null on the first load.
                if (response != null && response.getData() != null) {
                    moniPlanData = response.getData();
                    planAdapter = new PlanAdapter();
                    formRecyclerView.setAdapter(planAdapter);
                    updatePlanGrid();
                    contentView.setVisibility(View.VISIBLE);
                    loadingDataTipsView.hideAll();

                    // The form replaces both the success view and the empty layout, and the
                    // confirm button's visibility, text and listener are set again because
                    // showAppointmentResult may have hidden it or reassigned the buttons earlier.
                    updateWarning();
                    formView.setVisibility(View.VISIBLE);
                    successView.setVisibility(View.GONE);
                    emptyViewStub.setVisibility(View.GONE);
                    actionNo.setVisibility(View.GONE);
                    action.setVisibility(View.VISIBLE);
                    action.setText("确认预约");
                    action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmExam();
                        }
                    });
                } else {
                    // A response without data is treated as no plan published yet rather than as
                    // an error, and the null warning hides the second line.
                    showEmptyView("暂未开放考试计划\n请等待安排", null);
                }
                // Runs for both branches so the screen never stays on the loading indicator after
                // a reply arrives.
                contentView.setVisibility(View.VISIBLE);
                hideLoadingTips();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null || getView() == null) {
                    return;
                }
                loadingDataTipsView.showNetworkError();
            }
        });

        ApiRequests.addToRequestQueue(request, getReqPrefix() + " get exam plan");
    }

    private void updateWarning() {
        // Looks up a readme tip keyed by the subject and the same 2 used in loadExamStatus; with
        // no tip configured the warning line is hidden.
        MapDataResponse.MapEntryData entryData = CustomApplication.getInstance().getFlowLinkTip(FlowLink.getKey(subject.value(), 2));
        if (entryData != null) {
            warning.setText(entryData.getReadme());
            warning.setVisibility(View.VISIBLE);
        } else {
            warning.setVisibility(View.GONE);
        }
    }

    /**
     * silent selects how progress and errors surface: true during the initial load, where no
     * dialog is used and errors go to the tips view, false after confirmExam, where a loading
     * dialog is shown and errors only close it.
     */
    void loadAppointmentDetail(String id, final boolean silent) {
        ObjectRequest request = ApiRequests.appointmentDetail(id, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AppointmentResponse>() {
            @Override
            public void onResponse(AppointmentResponse o) {
                handleDetailResponse(o);
            }

            public void handleDetailResponse(AppointmentResponse response) {
                // The dialog is dismissed before the lifecycle check so it closes even if the view
                // is gone.
                if (!silent) {
                    dismissLoadingDialog();
                }
                if (getActivity() == null || getView() == null) {
                    return;
                }

                if (response != null && response.getData() != null) {
                    showAppointmentResult(response.getData());
                } else {
                    // On the silent path nothing else is on screen yet, so the tips view shows a
                    // network error; the non-silent path already closed its dialog.
                    if (silent) {
                        loadingDataTipsView.showNetworkError();
                    }
                    return;
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (silent) {
                    loadingDataTipsView.showNetworkError();
                } else {
                    dismissLoadingDialog();
                }
            }
        });

        if (!silent) {
            showLoadingDialog();
        }

        ApiRequests.addToRequestQueue(request, getReqPrefix() + " get appointment detail");
    }

    void updatePlanGrid() {
        updateActionState();
        // Counts down and stops at index 1, so the first child of formPlanTime is kept while cells
        // added by an earlier call are removed; going backwards keeps the remaining indices valid
        // during removal.
        for (int i = formPlanTime.getChildCount() - 1; i > 0; i--) {
            formPlanTime.removeViewAt(i);
        }
        if (moniPlanData != null && moniPlanData.getMoniPlan() != null && moniPlanData.getMoniPlan().size() > 0) {
            // A positive timeChanged means dates may have their own times, so the shared time
            // column is hidden, each cell shows its range through bindTimeText, and maxPlanSize
            // becomes the longest planList. Because Math.max starts from the previous value, lists
            // of 3, 5 and 2 give 5 only if the earlier value was at most 5.
            if (moniPlanData.getTimeChanged() > 0) {
                formPlanTime.setVisibility(View.GONE);
                for (int i = 0; i < moniPlanData.getMoniPlan().size(); i++) {
                    TeachPlan plan = moniPlanData.getMoniPlan().get(i);
                    if (plan != null && plan.getPlanList() != null) {
                        maxPlanSize = Math.max(plan.getPlanList().size(), maxPlanSize);
                    }
                }
            } else {
                // Otherwise all dates share the first date's slot times: one label per slot goes
                // into the side column and maxPlanSize is set to that list's size, replacing any
                // earlier value.
                formPlanTime.setVisibility(View.VISIBLE);
                ArrayList<TeachPlanItem> list = moniPlanData.getMoniPlan().get(0).getPlanList();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        View cell = View.inflate(getActivity(), R.layout.layout_appoint_time_cell, null);
                        TextView time = (TextView) cell.findViewById(R.id.appoint_coach_time_text);
                        TeachPlanItem item = list.get(i);
                        time.setText(TimeUtils.formatTimestamp(item.getStartTime(), "HH:mm") + "-" + TimeUtils.formatTimestamp(item.getEndTime(), "HH:mm"));
                        formPlanTime.addView(cell);
                    }
                    maxPlanSize = list.size();
                }
            }
            // With HORIZONTAL orientation the span count is the number of rows, so items fill
            // column by column: with maxPlanSize 4 each column of 5 cells is one date header
            // followed by its 4 slots, matching bindItem's arithmetic.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(maxPlanSize + 1, StaggeredGridLayoutManager.HORIZONTAL);
            formRecyclerView.setLayoutManager(manager);
            planAdapter.notifyDataSetChanged();
        }
    }

    void updateActionState() {
        // The confirm button is enabled only with a selection, while the hint line is always shown
        // here and hidden again only by showAppointmentResult.
        action.setEnabled(selectedItem != null);
        actionWarning.setVisibility(View.VISIBLE);
        if (selectedItem != null) {
            formAddress.setText(selectedItem.getAddress());
            if (TextUtils.isEmpty(selectedItem.getPath())) {
                formRoute.setVisibility(View.GONE);
            } else {
                formRoute.setText("(" + selectedItem.getPath() + ")");
                formRoute.setVisibility(View.VISIBLE);
            }
            formAddressContainer.setVisibility(View.VISIBLE);

            String date = TimeUtils.formatTimestamp(selectedItem.getStartTime(), "MM-dd HH:mm");
            SpannableString text = new SpannableString("已选 " + date);
            // Start offset 3 skips the two-character prefix and its space, so only the formatted
            // date is coloured blue.
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_normal)), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionWarning.setText(text);
        } else {
            actionWarning.setText("您还未选择模考时间");
            formAddressContainer.setVisibility(View.GONE);
        }
    }

    void showAppointmentResult(final Appointment result) {
        formView.setVisibility(View.GONE);
        if (result != null) {
            this.appointment = result;
            // Only a null examStatus or status 1 shows the booking summary; any other status, such
            // as 10 from loadExamStatus, reloads the plan form even though the appointment has
            // been stored.
            if (examStatus != null && examStatus.getStatus() != 1) {
                getMockExamPlan();
            } else {
                hideLoadingTips();
                successView.setVisibility(View.VISIBLE);

                // Hides whichever of the score stub or its inflated view exists.
                if (scoreView == null) {
                    scoreStub.setVisibility(View.GONE);
                } else {
                    scoreView.setVisibility(View.GONE);
                }

                successName.setText(result.getStudentName());
                successDate.setText(TimeUtils.formatTimestamp(result.getStartTime(), "yyyy-MM-dd"));
                successTime.setText(TimeUtils.formatTimestamp(result.getStartTime(), "HH:mm") + " - " + TimeUtils.formatTimestamp(result.getEndTime(), "HH:mm"));
                successPlace.setText(result.getPlaceName());
                successAddress.setText(result.getAddress());
                successRoute.setText("(" + result.getPath() + ")");

                actionWarning.setVisibility(View.GONE);
                actionNo.setVisibility(View.VISIBLE);
                actionNo.setText("联系领考员");
                actionNo.setTextColor(getResources().getColor(R.color.white));
                ViewUtils2.setBackgroundResourceKeepPadding(actionNo, R.drawable.selector_btn_normal_blue_corner);
                actionNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event label depends on the subject: Subject_2 gets one label, and
                        // every other subject gets the other.
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_consult_clicks",
                                subject == SubjectLevel.Subject_2 ? "科二模考" : "科三模考");
                        PhoneUtils.dial(getActivity(), result.getCoachTel());
                    }
                });
                action.setVisibility(View.GONE);
                // The bus entry appears only when the appointment has a bus flag above zero and a
                // non-empty URL for viewBus to open.
                carView.setVisibility(appointment.getHasBus() > 0 && !TextUtils.isEmpty(appointment.getBusUrl()) ? View.VISIBLE : View.GONE);
                updateWarning();
            }
        } else {
             loadingDataTipsView.showText("获取数据失败");
        }
    }

    void hideLoadingTips() {
        // Acts only while the tips view is visible, revealing the content it was covering;
        // otherwise nothing changes.
        if (loadingDataTipsView.getVisibility() == View.VISIBLE) {
            loadingDataTipsView.hideAll();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    void showNoAppointment(AppointmentModel model) {
        formView.setVisibility(View.GONE);
        successName.setVisibility(View.GONE);

    }

    /**
     * Draws the plan as a grid in which every position maps to either a date header or one time
     * slot of that date; it holds no data of its own and reads moniPlanData, maxPlanSize and
     * selectedItem from the fragment.
     */
    class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {

        @Override
        public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PlanViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public PlanViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_appoint_grid_item, parent, false);
            return new PlanViewHolder(view);
        }

        /**
         * Example with maxPlanSize 4: position 7 gives dateIndex 7 / 5 = 1 and index 7 % 5 = 2,
         * which after the decrement below is slot 1 of the second date.
         */
        public void bindItem(final PlanViewHolder holder, int position) {
            // each date takes a date header cell followed by maxPlanSize time slot cells
            int dateIndex = position / (maxPlanSize + 1);
            int index = position % (maxPlanSize + 1);
            TeachPlan plan = moniPlanData.getMoniPlan().get(dateIndex);

            // Holders are recycled, so the selected state and click listener are reset before each
            // bind; otherwise a reused cell could keep the listener of a slot it no longer shows.
            holder.timeText.setSelected(false);
            holder.cellView.setOnClickListener(null);

            if (index == 0) {
                String date = TimeUtils.formatNearDay(plan.getDateTime()) + "\n" +
                        TimeUtils.formatTimestamp(plan.getDateTime(), "MM月dd日");
                holder.timeText.setText(date);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.cellView.setEnabled(true);
                holder.timeRange.setVisibility(View.GONE);
                holder.cellView.setSelected(false);
            } else {
                index = index - 1;
                // Checks run in order: an already booked slot wins over a past one, a past one
                // over free seats, and a full slot is what remains; an index beyond this date's
                // list leaves a blank disabled cell.
                if (index < maxPlanSize) {
                    if (plan.getPlanList() != null && index < plan.getPlanList().size()) {
                        final TeachPlanItem item = plan.getPlanList().get(index);
                        bindTimeText(holder, item);
                        if (item.getIsAppointment() > 0) {
                            holder.cellView.setSelected(false);
                            holder.cellView.setEnabled(false);
                            holder.timeText.setText("已预约");
                            holder.timeText.setVisibility(View.VISIBLE);
                        } else if (item.getStartTime() < System.currentTimeMillis() / 1000L) {
                            holder.cellView.setSelected(false);
                            holder.cellView.setEnabled(false);
                            holder.timeText.setVisibility(View.VISIBLE);
                            holder.timeText.setText("不可预约");
                        } else if (item.getAttends() < item.getQuota()) {
                            holder.cellView.setEnabled(true);
                            holder.timeText.setText(item.getAttends() + "/" + item.getQuota());
                            holder.timeText.setVisibility(View.VISIBLE);
                            holder.cellView.setSelected(item.equals(selectedItem));
                            holder.cellView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the selected slot again clears it, while any other
                                    // free slot replaces it; the whole grid is redrawn so the
                                    // previously selected cell loses its highlight.
                                    if (selectedItem == item) {
                                        selectedItem = null;
                                    } else {
                                        selectedItem = item;
                                    }
                                    updateActionState();
                                    PlanAdapter.this.notifyDataSetChanged();
                                }
                            });
                        } else {
                            holder.timeText.setText("已约满");
                            holder.cellView.setEnabled(false);
                            holder.timeText.setVisibility(View.VISIBLE);
                            holder.cellView.setSelected(false);
                        }
                    } else {
                        holder.cellView.setEnabled(false);
                        holder.timeText.setVisibility(View.GONE);
                        holder.cellView.setSelected(false);
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            // Example: 3 dates with maxPlanSize 4 give 3 × 5 = 15 cells; the count is zero while
            // no plan is loaded.
            return moniPlanData != null && moniPlanData.getMoniPlan() != null ? (moniPlanData.getMoniPlan().size() * (maxPlanSize + 1)) : 0;
        }

        void bindTimeText(PlanViewHolder holder, TeachPlanItem item) {
            // Per-cell time ranges appear only when dates have their own times; otherwise the side
            // column built in updatePlanGrid labels the rows.
            if (moniPlanData.getTimeChanged() > 0) {
                holder.timeRange.setVisibility(View.VISIBLE);
                String text = TimeUtils.formatTimestamp(item.getStartTime(), "HH:mm") + "-" + TimeUtils.formatTimestamp(item.getEndTime(), "HH:mm");
                holder.timeRange.setText(text);
            } else {
                holder.timeRange.setVisibility(View.GONE);
            }
        }

        class PlanViewHolder extends RecyclerView.ViewHolder {
            TextView timeText, timeRange;
            View cellView;

            public PlanViewHolder(View itemView) {
                super(itemView);
                timeText = (TextView) itemView.findViewById(R.id.appoint_grid_item_text);
                timeRange = (TextView) itemView.findViewById(R.id.appoint_grid_item_time);
                cellView = itemView.findViewById(R.id.appoint_grid_item);
            }
        }
    }

    BroadcastReceiver appointmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the broadcast carries an appointment equal to the one on screen,
            // so changes to other appointments, or any broadcast before an appointment is loaded,
            // are ignored.
            if (intent != null && "cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED".equals(intent.getAction())) {
                Appointment ap = intent.getParcelableExtra("appointment");
                if (appointment != null && appointment.equals(ap)) {
                    loadExamStatus();
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; rootView is not cleared here, so the next
        // onCreateView returns the same layout.
        unregisterLocalBroadcastReceiver(appointmentReceiver);
    }

    void confirmExam() {
        // Guards calls made while nothing is selected, even though updateActionState also disables
        // the button in that state.
        if (selectedItem == null) {
            ToastUtils.createCustomToast("请选择考试场次");
            return;
        }

        ObjectRequest request = ApiRequests.confirmMoniExam(subject.value(), selectedItem.getStartTime(), selectedItem.getEndTime(), new ResponseListener<AppointResponse>() {
            @Override
            public void onResponse(AppointResponse o) {
                handleConfirmResponse(o);
            }

            // Success marks examStatus as status 1 with the new id so showAppointmentResult shows
            // the summary instead of returning to the form; the loading dialog stays open until
            // the non-silent detail request dismisses it.
            public void handleConfirmResponse(AppointResponse response) {
                if (response != null && response.getData() != null) {
                    if (examStatus != null) {
                        examStatus.setStatus(1);
                        examStatus.setAppointmentId(response.getData().getAppointmentId());
                    }
                    loadAppointmentDetail(response.getData().getAppointmentId(), false);
                } else {
                    // Shows the server's message, or a generic failure text when the response
                    // itself is null.
                    ToastUtils.createCustomToast(response == null ? "预约失败" : response.getMessage());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoadingDialog();
                ToastUtils.showNetworkError();
            }
        });

        showLoadingDialog();
        ApiRequests.addToRequestQueue(request, getReqPrefix() + " confirmExam");
    }

    @OnClick({R.id.appoint_detail_car_container, R.id.appoint_detail_car})
    void viewBus() {
        Analytics.trackEvent(CustomApplication.getInstance(), "610_bus_clicks", "预约详情");
        // Without a loaded appointment the click only records the analytics event.
        if (appointment != null) {
            WebActivity.openUrl(getActivity(), appointment.getBusUrl());
        }
    }
}
