/*
 * Runs the exam-appointment screen for one subject. Depending on the server's answers it shows an
 * empty notice, a booking form of days and sessions, the booked appointment with its actions, or a
 * passed-exam score card that can be shared. Loading starts in onViewCreated with loadExamStatus.
 * From there the fragment shows a pass, fetches the existing booking through
 * loadAppointmentDetail, swaps in a child text fragment, or falls back to getExamPlan to build the
 * form. Confirming the form goes through submitConfirm and then loadAppointmentDetail, and the
 * attend choice goes through submitAttend; on success each ends in showAppointment, which picks
 * the visible panel from examStatus and the appointment. The fields selectedDate, selectedRound,
 * appointment and examStatus carry state between these asynchronous callbacks. A local broadcast
 * about the shown appointment restarts the flow.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.Appointment;
import cn.branonex.drivingtest.model.appointment.AppointmentExtra;
import cn.branonex.drivingtest.model.appointment.AppointmentModel;
import cn.branonex.drivingtest.model.appointment.ExamSession;
import cn.branonex.drivingtest.model.appointment.FlowLink;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.wrap.AppointResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentExtraResponse;
import cn.branonex.drivingtest.model.wrap.AppointmentResponse;
import cn.branonex.drivingtest.model.wrap.DailyPlanListResponse;
import cn.branonex.drivingtest.model.wrap.MapDataResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.share.ShareChannel;
import cn.branonex.drivingtest.share.ShareConfig;
import cn.branonex.drivingtest.share.ShareDialogHelper;
import cn.branonex.drivingtest.share.ShareHelper;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.WebFragment;
import cn.branonex.drivingtest.ui.appointment.AppointmentHost;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.BitmapUtils;
import cn.branonex.drivingtest.utils.PhoneUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ViewUtils2;
import cn.branonex.drivingtest.widget.AutoHeightGridAdapter;
import cn.branonex.drivingtest.widget.AutoHeightGridView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class Subject14FragmentAppointment extends BaseFragment {
    /**
     * Key under which newInstance stores the subject's int value in the arguments bundle; onCreate
     * reads it back under the same key.
     */
    private static final String SUBJECT_ARG = "subject";

    /**
     * Pass the int value of a SubjectLevel; onCreate converts it back with SubjectLevel.fromValue,
     * and every request then sends subject.value().
     */
    public static Subject14FragmentAppointment newInstance(int subject) {
        Subject14FragmentAppointment fragment = new Subject14FragmentAppointment();
        Bundle args = new Bundle();
        args.putInt(SUBJECT_ARG, subject);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stays at subject one when the fragment is created without arguments.
     */
    private SubjectLevel subject = SubjectLevel.Subject_1;
    int examType;
    /**
     * rootView is kept after the fragment's view is destroyed, so a later onCreateView returns the
     * same hierarchy with its bound fields and current state. needsInit is true only after a fresh
     * inflate.
     */
    View rootView;
    boolean needsInit;

    @Bind(R.id.appoint_subject14_content) View contentView;
    @Bind(R.id.appoint_subject14_empty) ViewStub emptyViewStub;
    /**
     * Built lazily from emptyViewStub on the first showEmpty call, then reused.
     */
    View emptyView;
    TextView emptyTitle;
    TextView emptyWarning;

    @Bind(R.id.appoint_subject14_form) View formView;
    @Bind(R.id.appoint_subject14_success) View successView;

    @Bind(R.id.appoint_subject14_date_grid)
    AutoHeightGridView formDateGrid;
    DateGridAdapter dateAdapter;
    /**
     * The day whose sessions the round grid lists; getExamPlan sets it to the first day, and a tap
     * on the date grid changes it.
     */
    DailyPlanListResponse.DailyPlan selectedDate;

    @Bind(R.id.appoint_subject14_round_grid)
    AutoHeightGridView formRoundGrid;
    RoundGridAdapter roundAdapter;
    /**
     * Null until a session cell is tapped, and reset to null on each date change. The place text
     * and the confirm button follow it through updateSelectedPlace.
     */
    ExamSession selectedRound;

    @Bind(R.id.appoint_subject14_place_title) TextView formPlaceTitle;
    @Bind(R.id.appoint_subject14_address) TextView formAddress;
    @Bind(R.id.appoint_subject14_route) TextView formRoute;

    @Bind(R.id.appoint_subject14_success_name) TextView successName;
    @Bind(R.id.appoint_subject14_success_date) TextView successDate;
    @Bind(R.id.appoint_subject14_success_time) TextView successTime;
    @Bind(R.id.appoint_subject14_success_place) TextView successPlace;
    @Bind(R.id.appoint_subject14_success_address) TextView successAddress;
    @Bind(R.id.appoint_subject14_success_route) TextView successRoute;

    @Bind(R.id.appoint_subject14_action_container) View actionContainer;
    @Bind(R.id.appoint_subject14_action_warning) TextView actionWarning;
    @Bind(R.id.appoint_subject14_action_no) Button actionNo;
    @Bind(R.id.appoint_subject14_action) Button action;

    @Bind(R.id.appoint_subject14_warning) TextView warning;
    @Bind(R.id.appoint_detail_car_container) LinearLayout busContainer;
    @Bind(R.id.appoint_subject14_score) ViewStub scoreStub;
    /**
     * The score-card views are inflated from scoreStub only when showAppointment first reaches the
     * passed branch; until then all six of these fields are null.
     */
    View scoreView;
    TextView scoreText;
    TextView scoreDesc;
    Button shareButton;
    ImageView scoreBackground;
    View shareContainer;

    @Bind(R.id.tips_view) LoadingDataTipsView loadingDataTipsView;

    /**
     * The appointment most recently passed to showAppointment. submitAttend, viewBus and
     * statusReceiver read it, and all three do nothing while it is null.
     */
    Appointment appointment;
    /**
     * Last status returned by the server. showAppointment branches on its status code, and
     * submitConfirm sets that code to 1 after a booking succeeds.
     */
    AppointmentExtra examStatus;

    /**
     * Set only while the attached activity implements AppointmentHost. shareScore uses it to reach
     * the share dialog.
     */
    AppointmentHost host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subject = SubjectLevel.fromValue(getArguments().getInt(SUBJECT_ARG));
        }
        examType = PrefsProvider.getB2().getExamType();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates and binds. Later calls reuse the cached hierarchy, which may
        // still be attached to its previous parent; it is detached first, because adding a view
        // that already has a parent throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject14_appointment, container, false);
            ButterKnife.bind(this, rootView);

            needsInit = true;
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            needsInit = false;
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Data is loaded only for a freshly inflated view; a reused view keeps whatever panel it
        // last showed.
        if (needsInit) {
            // When appointments are active, the empty panel and the bus link are hidden until
            // status data arrives; otherwise a fixed notice is shown, no request is made, and the
            // loading tips are dropped at once.
            if (CustomApplication.getInstance().isAppointmentActive()) {
                emptyViewStub.setVisibility(View.GONE);
                busContainer.setVisibility(View.GONE);
                loadExamStatus();
            } else {
                String content = "您当前处于未开班状态\n开班之后即可自主预约考试";
                String warning = "温馨提示\n" +
                        "1.我们每周会将资料齐全(包括居住证)的学员信息递交车管所办理开班\n" +
                        "2.如您的资料已备齐，请加到驾校报名处，以便及时为您开班\n" +
                        "3.如有疑问，可咨询客服4000000000";

                showEmpty(content, warning);
                hideLoading();
            }
        }

        // Registered on every onViewCreated and removed in onDestroyView, so there is one
        // registration per view lifetime even though rootView is reused.
        registerLocalBroadcastReceiver(statusReceiver, new IntentFilter("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED"));
    }

    /**
     * Hides the form and the booked-appointment panel and shows the notice; the score card, if
     * inflated, keeps its own visibility.
     */
    void showEmpty(String title, String warningMsg) {
        formView.setVisibility(View.GONE);
        successView.setVisibility(View.GONE);

        // A ViewStub can be inflated only once, since inflating removes it from the hierarchy; the
        // null check keeps this to a single inflate and reuses the cached title and warning views
        // afterwards.
        if (emptyView == null) {
            emptyViewStub.setLayoutResource(R.layout.layout_appointment_no);
            emptyView = emptyViewStub.inflate();

            emptyTitle = (TextView) emptyView.findViewById(R.id.appoint_empty_title);
            emptyWarning = (TextView) emptyView.findViewById(R.id.appoint_empty_warning);
        }

        // After inflation, ViewStub.setVisibility is applied to the inflated view, which is how
        // getExamPlan hides this panel through emptyViewStub alone.
        emptyViewStub.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyTitle.setText(title);
        emptyWarning.setText(warningMsg);
        emptyWarning.setGravity(emptyWarning.getLineCount() > 0 ? Gravity.LEFT : Gravity.CENTER);
        emptyWarning.setVisibility(View.GONE);
    }

    /**
     * Supplies the session cells of one day. Selection is handled by a click listener on each cell
     * rather than by a grid item listener: a tap stores the session in selectedRound, redraws the
     * grid so the highlight moves, and updates the place text and the confirm button.
     */
    public class RoundGridAdapter extends AutoHeightGridAdapter {
        ArrayList<ExamSession> rounds = new ArrayList<>();
        LayoutInflater inflater;

        @Override
        public Object getItem2(int position) {
            return getRound(position);
        }

        public RoundGridAdapter(Context context) {
            super(context);
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Copies the list into the adapter's own list, and null gives an empty grid. The caller
         * must still call refreshGrid for the change to show.
         */
        public void setRounds(List<ExamSession> list) {
            rounds.clear();
            if (list != null) {
                rounds.addAll(list);
            }
        }

        public List<ExamSession> getRounds() {
            return rounds;
        }

        @Override
        public int getCount() {
            return rounds.size();
        }

        /**
         * Positions outside 0 to getCount()-1 throw from ArrayList.get.
         */
        public ExamSession getRound(int position) {
            return rounds.get(position);
        }

        /**
         * Cells are reused through the tag holder, so every label property set below is set again
         * for each position, so that no state from the cell's previous use carries over.
         */
        @Override
        public View getView2(int position, View convertView) {
            RoundViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_appoint_exam_item, null);
                holder = new RoundViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.appoint_grid_item_text);
                convertView.setTag(holder);
            } else {
                holder = (RoundViewHolder) convertView.getTag();
            }

            // Label text is the session's start and end as HH:mm-HH:mm, a line break, and then an
            // availability line.
            final ExamSession round = getRound(position);
            if (round != null) {
                StringBuilder textBuilder = new StringBuilder();
                textBuilder.append(TimeUtils.formatTimestamp(round.getStartTime(), "HH:mm"));
                textBuilder.append("-");
                textBuilder.append(TimeUtils.formatTimestamp(round.getEndTime(), "HH:mm"));
                textBuilder.append("\n");

                // Start times are Unix seconds, so they are compared with the current time divided
                // by 1000. The time check comes first: a session that has already started is
                // disabled even when it has seats left. For example, quota 30 and attends 28 give
                // 2 seats, shown as the remaining-count text with the cell enabled. With 0 or
                // fewer seats the cell shows as full and is disabled.
                int available = round.getQuota() - round.getAttends();
                if (round.getStartTime() <= System.currentTimeMillis() / 1000) {
                    textBuilder.append("不可预约");
                    holder.label.setEnabled(false);
                } else if (available > 0) {
                    textBuilder.append(String.format("剩%s名额", available));
                    holder.label.setEnabled(true);
                } else {
                    textBuilder.append("已约满");
                    holder.label.setEnabled(false);
                }

                holder.label.setText(textBuilder.toString());
                // Highlight and text colour follow ExamSession.equals against selectedRound, so
                // while no session is chosen every cell is drawn plain.
                holder.label.setSelected(round.equals(selectedRound));
                holder.label.setTextColor(getResources().getColor(round.equals(selectedRound)
                        ? R.color.blue_normal : R.color.font_dark_2));
                // A fresh listener is attached on each bind so that a reused cell captures its
                // current session. A disabled label does not fire clicks, so past or full sessions
                // cannot be selected.
                holder.label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedRound = round;
                        roundAdapter.refreshGrid();

                        updateSelectedPlace();
                    }
                });
            }

            return convertView;
        }

        class RoundViewHolder {
            TextView label;
        }
    }

    /**
     * Supplies one cell per exam day. Unlike RoundGridAdapter it sets no click listeners;
     * selecting a day is handled by the listener getExamPlan attaches to formDateGrid.
     */
    public class DateGridAdapter extends AutoHeightGridAdapter {
        ArrayList<DailyPlanListResponse.DailyPlan> dates = new ArrayList<>();
        LayoutInflater inflater;

        @Override
        public Object getItem2(int position) {
            return getDate(position);
        }

        public DateGridAdapter(Context context) {
            super(context);
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Copies into the adapter's own list, and null empties it; callers redraw with
         * refreshGrid.
         */
        public void setDates(ArrayList<DailyPlanListResponse.DailyPlan> list) {
            dates.clear();
            if (list != null) {
                dates.addAll(list);
            }
        }

        public List<DailyPlanListResponse.DailyPlan> getDates() {
            return dates;
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        public DailyPlanListResponse.DailyPlan getDate(int position) {
            return dates.get(position);
        }

        @Override
        public View getView2(int position, View convertView) {
            DateViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_appoint_exam_item, null);
                holder = new DateViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.appoint_grid_item_text);
                convertView.setTag(holder);
            } else {
                holder = (DateViewHolder) convertView.getTag();
            }

            // Label text is the month and day, a line break, and then either the word for today or
            // the weekday name.
            DailyPlanListResponse.DailyPlan date = getDate(position);
            if (date != null) {
                StringBuilder textBuilder = new StringBuilder();
                textBuilder.append(TimeUtils.formatTimestamp(date.getDateTime(), "MM月dd日"));
                textBuilder.append("\n");
                // getDateTime is in seconds and DateUtils.isToday expects milliseconds; the long
                // literal keeps the product in long arithmetic.
                if (DateUtils.isToday(date.getDateTime() * 1000L)) {
                    textBuilder.append("今天");
                } else {
                    textBuilder.append(TimeUtils.formatTimestamp(date.getDateTime(), "EEEE"));
                }

                holder.label.setText(textBuilder.toString());
                holder.label.setSelected(date.equals(selectedDate));
                holder.label.setTextColor(getResources().getColor(date.equals(selectedDate)
                        ? R.color.blue_normal : R.color.font_dark_2));
            }

            return convertView;
        }

        class DateViewHolder {
            TextView label;
        }
    }

    /**
     * Fetches the subject's status, from the network and falling back to cache, and decides the
     * first screen. Status 10 shows a pass. Status 1 with a usable appointment id loads that
     * booking silently. Every other case, including a null response or status 1 without an id,
     * tries a flow link of type 3 and finally falls back to the exam plan.
     */
    void loadExamStatus() {
        ApiRequests.addToRequestQueue(ApiRequests.checkExamStatus(subject.value(),
                3, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AppointmentExtraResponse>() {
                    @Override
                    public void onResponse(AppointmentExtraResponse response) {
                        handleExamStatus(response);
                    }

                    public void handleExamStatus(AppointmentExtraResponse response) {
                        // The response can arrive after the fragment has left its activity or lost
                        // its view, and touching the bound views then would fail, so the callback
                        // stops here.
                        if (getActivity() == null || getView() == null) {
                            return;
                        }

                        if (response != null && response.getData() != null) {
                            examStatus = response.getData();

                            if (examStatus.getStatus() == 10) {
                                // Passed
                                Appointment passed = new Appointment();
                                // The synthetic appointment carries only the pass flag. Because
                                // examStatus now holds status 10, which is not 1, showAppointment
                                // takes its score branch.
                                passed.setPass(1);
                                showAppointment(passed);
                                return;
                            } else if (examStatus.getStatus() == 1) {
                                String appointId = examStatus.getAppointmentId();
                                // Only an id accepted by TextHelper.isNonZeroNumber leads to the
                                // detail request; otherwise control falls through to the flow-link
                                // check.
                                if (TextHelper.isNonZeroNumber(appointId)) {
                                    loadAppointmentDetail(appointId, true);
                                    return;
                                }
                            }
                        }

                        // A type 3 link replaces the whole appointment area with a child text
                        // fragment, but only when buildFlowFragment finds readme text; otherwise
                        // the exam plan is loaded.
                        FlowLink link = FlowLink.getFlowLink(subject, FlowLink.Source.APPOINTMENT);
                        if (link != null && link.getType() == 3) {
                            Fragment fragment = buildFlowFragment(link);
                            if (fragment != null) {
                                // commitAllowingStateLoss lets the swap go through even if the
                                // activity's state was saved before this network callback arrived.
                                getChildFragmentManager().beginTransaction()
                                        .replace(R.id.subject_appoint_container, fragment)
                                        .commitAllowingStateLoss();
                                return;
                            }
                        }

                        getExamPlan();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }

                        // On failure only the tips view changes, and the content area stays
                        // hidden.
                        loadingDataTipsView.showNetworkError();
                    }
                }), getReqPrefix() + " check exam status");
    }

    /**
     * Looks up the tip text stored under the link number, converted to a string. It returns null
     * when there is no entry or its readme is empty, which sends the caller on to getExamPlan.
     */
    Fragment buildFlowFragment(FlowLink link) {
        MapDataResponse.MapEntryData data = CustomApplication.getInstance().getFlowLinkTip(link.getNo() + "");
        Fragment fragment = null;
        if (data != null && !TextUtils.isEmpty(data.getReadme())) {
            fragment = WebFragment.newTextInstance(data.getReadme());
        }

        return fragment;
    }

    /**
     * Loads the subject's exam days with their sessions and builds the booking form; an empty or
     * missing list shows the notice that no plan is open yet.
     */
    void getExamPlan() {
        ApiRequests.addToRequestQueue(ApiRequests.examPlan(subject.value(),
                CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<DailyPlanListResponse>() {
                    @Override
                    public void onResponse(DailyPlanListResponse response) {
                        handleExamPlan(response);
                    }

                    public void handleExamPlan(DailyPlanListResponse response) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }

                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            // Both adapters are rebuilt from each response, and the first day is
                            // selected with its sessions shown.
                            dateAdapter = new DateGridAdapter(CustomApplication.getInstance());
                            roundAdapter = new RoundGridAdapter(CustomApplication.getInstance());

                            selectedDate = response.getData().get(0);
                            dateAdapter.setDates(response.getData());
                            roundAdapter.setRounds(response.getData().get(0).getPlanList());

                            formDateGrid.setAdapter(dateAdapter);
                            formRoundGrid.setAdapter(roundAdapter);

                            // The bounds check guards against positions the grid reports outside
                            // the list. Changing the day clears selectedRound, so
                            // updateSelectedPlace hides the place and disables confirm until a
                            // session of the new day is tapped.
                            formDateGrid.setOnItemClickListener(new AutoHeightGridView.OnItemClickListener() {
                                @Override
                                public void onItemClick3(View v, int position) {
                                    if (position >= 0 && position < dateAdapter.getCount()) {
                                        DailyPlanListResponse.DailyPlan date = dateAdapter.getDate(position);
                                        selectedDate = date;
                                        selectedRound = null;
                                        roundAdapter.setRounds(date.getPlanList());

                                        roundAdapter.refreshGrid();
                                        dateAdapter.refreshGrid();
                                        updateSelectedPlace();
                                    }
                                }
                            });

                            updateWarning();
                            formView.setVisibility(View.VISIBLE);
                            successView.setVisibility(View.GONE);
                            emptyViewStub.setVisibility(View.GONE);

                            actionWarning.setVisibility(View.GONE);
                            busContainer.setVisibility(View.GONE);
                            actionNo.setVisibility(View.GONE);
                            action.setVisibility(View.VISIBLE);
                            action.setText("确认预约");
                            // Submits the chosen session's plan id; the toast covers taps that
                            // arrive while no session is chosen.
                            action.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (selectedRound == null) {
                                        ToastUtils.createCustomToast("请选择考试场次");
                                    } else {
                                        submitConfirm(selectedRound.getPlanId());
                                    }
                                }
                            });

                            // Confirm starts disabled unless a session is already chosen;
                            // updateSelectedPlace enables it after a session tap.
                            action.setEnabled(selectedRound != null);
                        } else {
                            String emptyTitle = "车管所暂未开放考试计划\n请等待车管所安排";

                            showEmpty(emptyTitle, null);
                        }

                        // Both branches end by revealing the content area and dropping the loading
                        // tips.
                        contentView.setVisibility(View.VISIBLE);
                        hideLoading();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null || getView() == null) {
                            return;
                        }

                        loadingDataTipsView.showNetworkError();
                    }
                }), getReqPrefix() + " get exam plan");
    }

    /**
     * Shows the readme of the tip stored under FlowLink.getKey(subject, 3) above the form or
     * booking, or hides the warning view when no such tip exists.
     */
    private void updateWarning() {
        MapDataResponse.MapEntryData data = CustomApplication.getInstance().getFlowLinkTip(FlowLink.getKey(subject.value(), 3));
        if (data != null) {
            warning.setText(data.getReadme());
            warning.setVisibility(View.VISIBLE);
        } else {
            warning.setVisibility(View.GONE);
        }
    }

    /**
     * When silent is true, the request comes from the status check: failures go to the tips view
     * and no dialog is used. When silent is false, the request follows a user's booking: a loading
     * dialog covers it and is dismissed on every outcome, and a reply with no data then changes
     * nothing further.
     */
    void loadAppointmentDetail(String appointId, final boolean silent) {
        ApiRequests.addToRequestQueue(ApiRequests.appointmentDetail(appointId,
                CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<AppointmentResponse>() {
                    @Override
                    public void onResponse(AppointmentResponse response) {
                        handleAppointmentDetail(response);
                    }

                    public void handleAppointmentDetail(AppointmentResponse response) {
                        if (!silent) {
                            dismissLoadingDialog();
                        }

                        if (response != null && response.getData() != null) {
                            showAppointment(response.getData());
                        } else if (silent) {
                            loadingDataTipsView.showNetworkError();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (silent) {
                            loadingDataTipsView.showNetworkError();
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                }), getReqPrefix() + " get appointment detail");

        // Volley hands results back by posting to the main thread, so this dialog is already
        // showing before any callback above can dismiss it.
        if (!silent) {
            showLoadingDialog();
        }
    }

    /**
     * Shows the chosen session's address and its route in parentheses, or hides all three place
     * views when nothing is chosen. It also keeps the confirm button's enabled state in step with
     * the selection.
     */
    void updateSelectedPlace() {
        if (selectedRound != null) {
            formAddress.setText(selectedRound.getAddress());
            formRoute.setText("(" + selectedRound.getPath() + ")");

            formAddress.setVisibility(View.VISIBLE);
            formRoute.setVisibility(View.VISIBLE);
            formPlaceTitle.setVisibility(View.VISIBLE);
        } else {
            formAddress.setVisibility(View.GONE);
            formRoute.setVisibility(View.GONE);
            formPlaceTitle.setVisibility(View.GONE);
        }

        action.setEnabled(selectedRound != null);
    }

    /**
     * Chooses the panel for a booking. When examStatus exists with a status other than 1, it shows
     * the score card if the pass flag is above 0, or the not-yet-open notice otherwise. When
     * examStatus is null or 1, it shows the booked appointment with its actions. In every non-null
     * case the bus link is then shown or hidden from the stored appointment, and a null detail
     * only shows a failure text in the tips view.
     */
    void showAppointment(final Appointment detail) {
        formView.setVisibility(View.GONE);

        if (detail != null) {
            appointment = detail;
            if (examStatus != null && examStatus.getStatus() != 1) {
                if (detail.getPass() > 0) {
                    if (scoreView == null) {
                        scoreStub.setLayoutResource(R.layout.layout_appointment_exam_score);
                        scoreView = scoreStub.inflate();
                        scoreText = (TextView) scoreView.findViewById(R.id.appoint_score_score);
                        scoreDesc = (TextView) scoreView.findViewById(R.id.appoint_score_desc);
                        shareButton = (Button) scoreView.findViewById(R.id.appoint_score_share);
                        scoreBackground = (ImageView) scoreView.findViewById(R.id.appoint_score_bg);
                        shareContainer = scoreView.findViewById(R.id.appoint_score_share_container);
                    }

                    successView.setVisibility(View.GONE);
                    formView.setVisibility(View.GONE);
                    scoreView.setVisibility(View.VISIBLE);

                    // Picks the numeral shown in the card title from the subject; any other
                    // subject keeps the numeral for subject one.
                    String subjectName = "一";
                    if (subject == SubjectLevel.Subject_1) {
                        subjectName = "一";
                    } else if (subject == SubjectLevel.Subject_2) {
                        subjectName = "二";
                    } else if (subject == SubjectLevel.Subject_3) {
                        subjectName = "三";
                    } else if (subject == SubjectLevel.Subject_4) {
                        subjectName = "四";
                    }

                    scoreText.setText(String.format("科 目 %s", subjectName));

                    shareContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    // Sharing captures shareContainer as an image, passing along the score of this
                    // detail.
                    shareButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareScore(shareContainer, detail.getScore());
                        }
                    });

                    hideLoading();
                } else {
                    showEmpty("暂未开通自主约考\n请等待驾校考试安排", null);
                    hideLoading();
                }
            } else {
                hideLoading();

                successView.setVisibility(View.VISIBLE);
                // Before the first inflation, the card is hidden through its stub; after that,
                // through the inflated view.
                if (scoreView == null) {
                    scoreStub.setVisibility(View.GONE);
                } else {
                    scoreView.setVisibility(View.GONE);
                }

                successName.setText(detail.getStudentName());
                successDate.setText(TimeUtils.formatTimestamp(detail.getStartTime(), "yyyy-MM-dd"));
                String timeRange = TimeUtils.formatTimestamp(detail.getStartTime(), "HH:mm")
                        + " - " + TimeUtils.formatTimestamp(detail.getEndTime(), "HH:mm");
                successTime.setText(timeRange);
                successPlace.setText(detail.getPlaceName());
                successAddress.setText(detail.getAddress());
                successRoute.setText("(" + detail.getPath() + ")");

                // Only course type 4 gets the two action buttons; other types show no actions and
                // the subject's warning tip instead.
                if (detail.getCourseType() == 4) {
                    actionNo.setVisibility(View.VISIBLE);
                    action.setVisibility(View.VISIBLE);

                    // Status 0 asks whether the user will attend and offers decline and confirm.
                    // submitAttend then sets status 2 or 1, and both are non-zero, so after a
                    // choice the next redraw shows the single contact button instead.
                    if (detail.getStatus() == 0) {
                        actionWarning.setVisibility(View.VISIBLE);
                        actionWarning.setText("是否参加本次考试？");
                        actionNo.setText("暂不参加");
                        ViewUtils2.setBackgroundResourceKeepPadding(actionNo, R.drawable.selector_btn_gray_stroke_corner);
                        actionNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitAttend(false);
                            }
                        });

                        action.setText("确认参加");
                        action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitAttend(true);
                            }
                        });
                    } else {
                        // The contact button dials the number returned by getCoachTel and logs an
                        // event labelled by subject; the main action button is hidden.
                        actionWarning.setVisibility(View.GONE);
                        actionNo.setText("联系领考员");
                        ViewUtils2.setBackgroundResourceKeepPadding(actionNo, R.drawable.selector_btn_normal_blue_corner);
                        actionNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneUtils.call(getActivity(), detail.getCoachTel());
                                Analytics.trackEvent(CustomApplication.getInstance(), "660_bm_consult_clicks", subject == SubjectLevel.Subject_1 ? "科一考试" : "科四考试");
                            }
                        });

                        action.setVisibility(View.GONE);
                    }
                } else {
                    action.setVisibility(View.GONE);
                    actionWarning.setVisibility(View.GONE);
                    actionNo.setVisibility(View.GONE);
                    updateWarning();
                }
            }

            // The bus link needs both a positive bus flag and a non-empty bus URL.
            busContainer.setVisibility(appointment.getHasBus() > 0 &&
                    !TextUtils.isEmpty(appointment.getBusUrl()) ? View.VISIBLE : View.GONE);
        } else {
            loadingDataTipsView.showText("获取数据失败");
        }
    }

    /**
     * Acts only while the tips view is visible, so calling it from several branches in a row is
     * harmless; it also reveals the content area.
     */
    void hideLoading() {
        if (loadingDataTipsView.getVisibility() == View.VISIBLE) {
            loadingDataTipsView.hideAll();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    void showFlowNotice(AppointmentModel model) {
        formView.setVisibility(View.GONE);
        successName.setVisibility(View.GONE);

    }

    /**
     * Only the receiver is released here. rootView and the bound fields are kept so the next
     * onCreateView can reuse them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterLocalBroadcastReceiver(statusReceiver);
    }

    /**
     * Does nothing without a loaded appointment. On code 1 the new status, 2 for attend and 1 for
     * decline, is set locally and the panel is redrawn without reloading from the server.
     * Otherwise the server's message is shown, or a generic failure when the response is null.
     */
    void submitAttend(final boolean attend) {
        if (appointment != null) {
            ApiRequests.addToRequestQueue(ApiRequests.attendExam(appointment.getId(), attend, new ResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    handleAttendResult(response);
                }

                public void handleAttendResult(BaseResponse response) {
                    dismissLoadingDialog();

                    if (response != null && response.getCode() == 1) {
                        if (attend) {
                            appointment.setStatus(2);
                        } else {
                            appointment.setStatus(1);
                        }

                        showAppointment(appointment);
                    } else {
                        ToastUtils.createCustomToast(response == null ? "操作失败" : response.getMessage());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissLoadingDialog();
                    ToastUtils.showNetworkError();
                }
            }), getReqPrefix() + " attendExam");

            showLoadingDialog();
        }
    }

    /**
     * Books the session with the given plan id. On success the loading dialog is left up, because
     * loadAppointmentDetail runs non-silently and dismisses it when the detail arrives; on failure
     * it is dismissed here.
     */
    void submitConfirm(String planId) {
        ApiRequests.addToRequestQueue(ApiRequests.confirmExam(planId, new ResponseListener<AppointResponse>() {
            @Override
            public void onResponse(AppointResponse response) {
                handleConfirmResponse(response);
            }

            public void handleConfirmResponse(AppointResponse response) {
                if (response != null && response.getData() != null) {
                    // Setting status 1 makes the following showAppointment take the
                    // booked-appointment branch rather than the score or notice branch.
                    if (examStatus != null) {
                        examStatus.setStatus(1);
                        examStatus.setAppointmentId(response.getData().getAppointmentId());
                    }

                    loadAppointmentDetail(response.getData().getAppointmentId(), false);
                } else {
                    ToastUtils.createCustomToast(response == null ? "预约失败" : response.getMessage());
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoadingDialog();
                ToastUtils.showNetworkError();
            }
        }), getReqPrefix() + " confirmExam");

        showLoadingDialog();
    }

    /**
     * host stays null for activities that do not implement AppointmentHost, and sharing is then
     * skipped silently.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof AppointmentHost) {
            host = (AppointmentHost) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        host = null;
    }

    /**
     * Does nothing for a null view. Otherwise it logs an event labelled by subject and renders the
     * view into a shareable image in a background task before opening the share dialog.
     */
    void shareScore(final View shareView, final int score) {
        if (shareView == null) {
            return;
        }

        String eventLabel = subject == SubjectLevel.Subject_1 ? "科一考试分享" : "科四考试分享";
        Analytics.trackEvent(CustomApplication.getInstance(), "400_share", eventLabel);

        // The logo and base drawables are loaded here on the main thread and captured for the
        // background step, which adds them to the captured view when composing the image.
        final BitmapDrawable logoDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.top_logo_2);
        final BitmapDrawable baseDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.base_2);

        new AsyncTask<String, Void, ShareConfig>() {
            Bitmap bitmap;

            @Override
            protected ShareConfig doInBackground(String... params) {
                return buildShareData(params);
            }

            @Override
            protected void onPostExecute(ShareConfig shareModel) {
                onShareDataReady(shareModel);
            }

            @Override
            protected void onPreExecute() {
                ToastUtils.createCenterToast(getString(R.string.get_ready_to_share));
            }

            // Composes the captured view and the two drawables into one image. A null result from
            // composeShareImage ends in the failure toast.
            protected ShareConfig buildShareData(String... params) {
                bitmap = BitmapUtils.captureView(shareView);

                String url = BitmapUtils.composeShareImage(bitmap, logoDrawable,
                        baseDrawable);
                if (url == null) {
                    return null;
                }

                return ShareHelper.buildLinkOnlyShare(url);
            }

            // With a share model, it opens the host's share dialog limited to five fixed channels
            // in a set order; nothing is shown if host or its share delegate is null.
            protected void onShareDataReady(ShareConfig shareModel) {
                if (shareModel != null) {
                    if (host != null) {
                        ShareDialogHelper helper = host.getShareDelegate();
                        if (helper != null) {
                            List<ShareChannel> channels = new ArrayList<>();
                            channels.add(ShareChannel.Wechat);
                            channels.add(ShareChannel.WechatCircle);
                            channels.add(ShareChannel.QQ);
                            channels.add(ShareChannel.QZone);
                            channels.add(ShareChannel.Weibo);
                            helper.showShareDialog(null, null, channels, null, shareModel, null, null);
                        }
                    }
                } else {
                    ToastUtils.createCenterToast("分享失败");
                }
            }
        }.execute();
    }

    /**
     * Bound through the binder to both the bus icon and its container. It always logs the click,
     * but opens the bus URL in a web page only when an appointment is loaded.
     */
    @OnClick({R.id.appoint_detail_car, R.id.appoint_detail_car_container})
    void viewBus() {
        Analytics.trackEvent(CustomApplication.getInstance(), "610_bus_clicks", "预约详情");

        if (appointment != null) {
            WebActivity.openUrl(getActivity(), appointment.getBusUrl());
        }
    }

    /**
     * Reacts to the status-changed broadcast registered in onViewCreated.
     */
    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if ("cn.branonex.drivingtest.ACTION_APPOINT_ITEM_STATUS_CHANGED".equals(action)) {
                Appointment appoint = intent.getParcelableExtra("appointment");
                // Reloads from loadExamStatus only when the broadcast carries the appointment
                // currently shown, matched with Appointment.equals; broadcasts about other
                // appointments, or any broadcast while none is shown, are ignored.
                if (appointment != null && appointment.equals(appoint)) {
                    loadExamStatus();
                }
            }
        }
    };
}
