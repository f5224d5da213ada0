/*
 * Shows a paged, pull-to-refresh list of coaches for one driving-test subject and lets the student
 * bind one of them. onViewCreated wires up the list and starts refreshCoaches, which either shows
 * a notice that appointments are not open or calls loadCoaches. Responses fill the shared
 * CoachAdapter, switch between the list, the empty view and the loading tips, and drive load-more
 * paging. Tapping a row opens the coach detail screen, while the adapter's own item callback
 * records selectedCoach and opens a confirm dialog whose positive button calls bindCoach. A
 * successful bind updates courseStatus and the cached appointment info, then asks the application
 * to refresh its status.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.ItemClickListener;
import cn.branonex.drivingtest.adapter.appointment.CoachAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.appointment.AppointmentCourseStatus;
import cn.branonex.drivingtest.model.appointment.AppointmentInfo;
import cn.branonex.drivingtest.model.appointment.Coach;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.wrap.CoachListResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.appointment.AppointCoachDetailActivity;
import cn.branonex.drivingtest.utils.NetworkErrorHandler;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ObjectRequest;
import com.android.volley.extend.ResponseListener;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

public class SubjectAppointCoachFragment extends BaseFragment implements
        FixedSwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener,
        ISimpleDialogListener {

    /**
     * Argument key shared by newInstance and onCreate; the int stored under it is turned back into
     * a SubjectLevel.
     */
    private final static String SUBJECT_KEY = "subject";
    /**
     * Request code passed with the bind dialog so onPositiveButtonClicked can tell its callbacks
     * apart.
     */
    private final static int REQUEST_BIND_COACH = 24;
    /**
     * Used when the fragment has no arguments; otherwise replaced in onCreate.
     */
    private SubjectLevel subject = SubjectLevel.Subject_2;

    /**
     * The subject is passed as its int value and read back through SubjectLevel.fromValue in
     * onCreate, so it survives fragment re-creation along with its arguments.
     */
    public static SubjectAppointCoachFragment newInstance(int subject) {
        SubjectAppointCoachFragment fragment = new SubjectAppointCoachFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SUBJECT_KEY, subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.subject = SubjectLevel.fromValue(getArguments().getInt(SUBJECT_KEY));
        }
        // drivingStatus is read from preferences once per creation and is not refreshed
        // afterwards.
        drivingStatus = PrefsProvider.getB2().getDrivingStatus();
    }

    @Bind(R.id.swipe_refresh_layout)
    FixedSwipeRefreshLayout fixedSwipeRefreshLayout;
    @Bind(R.id.listview)
    LoadMoreListView loadMoreListView;
    boolean isFirstCreate;
    /**
     * Kept across view destruction so onCreateView can hand back the same inflated hierarchy with
     * its bound widgets.
     */
    View rootView;
    @Bind(R.id.empty)
    ViewStub emptyStub;
    @Bind(R.id.tips_view)
    LoadingDataTipsView loadingDataTipsView;
    CoachAdapter coachAdapter;
    int drivingStatus;
    View emptyView;
    TextView emptyTitleView;
    TextView emptyWarningView;
    /**
     * Bind status for this fragment's subject. It stays null for subjects other than 2 and 3, or
     * when no appointment info exists, and may be created in bindCoach after a successful bind.
     */
    AppointmentCourseStatus.CoachBindStatus courseStatus;
    /**
     * Coach chosen through the adapter's item callback, held while the confirmation dialog is open
     * and cleared on cancel.
     */
    Coach selectedCoach;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view when the fragment's view is recreated
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject23_appointment_coach, container, false);
            ButterKnife.bind(this, rootView);
            View header = View.inflate(getActivity(), R.layout.layout_header_gap, null);
            loadMoreListView.addHeaderView(header);
            isFirstCreate = true;
        } else {
            // A view can belong to only one parent, so the reused root is detached from its
            // previous container before being returned; adding it again while still attached would
            // throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            isFirstCreate = false;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs for reused views too, so each view creation gets a fresh adapter and starts a new
        // first-page load.
        coachAdapter = new CoachAdapter(getActivity());
        loadMoreListView.setAdapter(coachAdapter);
        loadMoreListView.setShowNomore(false);
        loadMoreListView.setOnLoadMoreListener(this);
        loadMoreListView.setOnItemClickListener(this);
        fixedSwipeRefreshLayout.setOnRefreshListener(this);
        fixedSwipeRefreshLayout.setColorSchemeResources(R.color.blue_normal);
        refreshCoaches();
        initBindStatus();
    }

    void refreshCoaches() {
        // While the application reports appointments inactive, no request is made; the notice is
        // shown and the loading tips are hidden instead.
        if (!CustomApplication.getInstance().isAppointmentActive()) {
            showEmptyView("您当前处于未开班状态\n开班之后即可自主预约练车", "温馨提示\n1.我们每周会将资料齐全(包括居住证)的学员信息递交车管所办理开班\n2.如您的资料已备齐，请加到驾校报名处，以便及时为您开班\n3.如有疑问，可咨询客服4000000000");
            loadingDataTipsView.setVisibility(View.GONE);
            return;
        }
        // Once the stub has been inflated, hiding it also hides the empty view, since ViewStub
        // forwards visibility to its inflated view.
        emptyStub.setVisibility(View.GONE);
        loadCoaches(true);
    }

    private void loadCoaches(final boolean refreshOrMore) {
        // A refresh requests offset 0, while load-more uses the adapter's current count as the
        // offset. The page size is 20, and the request prefers the network, falling back to cache.
        ObjectRequest request = ApiRequests.coachList(subject.value(), refreshOrMore ? 0 : coachAdapter.getCount(), 20, CachePolicy.NETWORK_ELSE_CACHE, new ResponseListener<CoachListResponse>() {
            @Override
            public void onResponse(CoachListResponse response) {
                // The paging and pull-to-refresh indicators are both stopped first, whatever the
                // response contains.
                loadMoreListView.loadComplete();
                fixedSwipeRefreshLayout.setRefreshing(false);
                if (response != null
                        && response.getData() != null
                        && response.getData().getRows() != null) {

                    // A refresh replaces the list; a load-more appends to it.
                    if (refreshOrMore) {
                        coachAdapter.clear();
                    }
                    coachAdapter.addAll(response.getData().getRows());
                    coachAdapter.notifyDataSetChanged();
                    // More pages are assumed only while fewer rows than the server total are
                    // loaded and this page came back full. Example: with a total of 45, pages of
                    // 20, 20 and 5 rows give 20, 40, then 45 loaded; the third page is short, so
                    // load-more stops.
                    boolean noMore = (!(coachAdapter.getCount() < response.getData().getTotal() && 20 <= response.getData().getRows().size()));
                    loadMoreListView.setHasMore(!noMore);
                }

                // Hides the initial loading tips after the first response. A null or row-less
                // response leaves the adapter as it was.
                if (loadingDataTipsView.getVisibility() == View.VISIBLE) {
                    loadingDataTipsView.hide();
                }
                // The list is hidden whenever it is empty, and the empty view is then shown with a
                // no-coaches title.
                fixedSwipeRefreshLayout.setVisibility(coachAdapter.getCount() <= 0 ? View.GONE : View.VISIBLE);
                if (coachAdapter.getCount() == 0) {
                    showEmptyView("暂无教练", null);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

                loadMoreListView.loadComplete();
                fixedSwipeRefreshLayout.setRefreshing(false);
                // On failure, an empty list shows the network error in the tips view, while a list
                // that already has rows keeps them and shows only a toast.
                fixedSwipeRefreshLayout.setVisibility(coachAdapter.getCount() <= 0 ? View.GONE : View.VISIBLE);
                if (coachAdapter.getCount() == 0) {
                    loadingDataTipsView.showNetError();
                } else {
                    ToastUtils.showNetworkError();
                }

            }
        });
        ApiRequests.addToRequestQueue(request, getReqPrefix() + " refresh coach");
    }


    /**
     * Inflates the stub on first use and caches the title and warning views, because a ViewStub
     * can be inflated only once; later calls only change the texts and visibility.
     */
    void showEmptyView(String title, String warning) {
        if (emptyView == null) {
            emptyStub.setLayoutResource(R.layout.layout_appointment_no);
            emptyView = emptyStub.inflate();
            emptyTitleView = (TextView) emptyView.findViewById(R.id.appoint_empty_title);
            emptyWarningView = (TextView) emptyView.findViewById(R.id.appoint_empty_warning);
        }
        // Hiding the refresh layout keeps the list and the empty view from showing together.
        fixedSwipeRefreshLayout.setVisibility(View.GONE);
        emptyStub.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyTitleView.setText(title);
        emptyWarningView.setText(warning);
        emptyWarningView.setVisibility(View.GONE);
    }


    @Override
    public void onDestroyView() {
        // ButterKnife fields are not unbound here; they stay attached to the cached rootView that
        // onCreateView hands back.
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        loadCoaches(true);
    }

    @Override
    public void onLoadMore() {
        loadCoaches(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the header gap added in onCreateView. Example: with one header,
        // position 0 is the header and gives -1, which is ignored, and position 3 maps to adapter
        // item 2. Positions past the adapter's rows are ignored too.
        int itemId = position - loadMoreListView.getHeaderViewsCount();
        if (itemId < 0 || itemId >= coachAdapter.getCount()) {
            return;
        }
        Coach coach = coachAdapter.getItem(itemId);
        if (coach != null) {
            AppointCoachDetailActivity.start(getActivity(), coach, subject.value());
        }
    }

    /**
     * Must run after coachAdapter is created in onViewCreated, since it installs the adapter's
     * item callback.
     */
    private void initBindStatus() {
        if (CustomApplication.getInstance().getAppointmentInfo() != null) {
            AppointmentCourseStatus courseStatus = CustomApplication.getInstance().getAppointmentInfo().getBindCoach();
            if (courseStatus != null) {
                // Only subjects 2 and 3 have a bind status; any other subject leaves courseStatus
                // as it was.
                if (this.subject == SubjectLevel.Subject_2) {
                    this.courseStatus = courseStatus.getCourse2Status();
                } else if (this.subject == SubjectLevel.Subject_3) {
                    this.courseStatus = courseStatus.getCourse3Status();
                }
            }
        }
        // This adapter callback is separate from the list row click. It receives adapter positions
        // directly, with no header offset, and starts the bind confirmation.
        coachAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Coach coach = coachAdapter.getItem(position);
                if (coach == null) {
                    return;
                }
                selectedCoach = coach;
                showBindDialog();
            }
        });
    }

    /**
     * The dialog targets this fragment with REQUEST_BIND_COACH, so its button clicks come back
     * through the ISimpleDialogListener methods below.
     */
    void showBindDialog() {
        // When initBindStatus found no status for the subject, the dialog is shown without a
        // message.
        SimpleDialogFragment.createBuilder(getActivity(), getFragmentManager())
                .setMessage(courseStatus != null ? courseStatus.getBindMsg() : null)
                .setTitle(R.string.warm_tips)
                .setPositiveButtonText(R.string.binding_confirm_bind)
                .setNegativeButtonText(R.string.binding_cancel)
                .setTargetFragment(this, REQUEST_BIND_COACH)
                .show();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only the bind dialog's request code leads to a bind.
        if (requestCode == REQUEST_BIND_COACH) {
            bindCoach();
        }
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Clears the selection for any request code, so a later positive click without a new
        // selection does nothing in bindCoach.
        selectedCoach = null;
    }

    @Override
    public void onNeutralButtonClicked(int requestCode) {

    }

    void bindCoach() {
        Log.d("test", " bindCoach  mCoach ==" + selectedCoach);
        // Without a selected coach, no request is sent.
        if (selectedCoach == null) {
            return;
        }
        ObjectRequest request = ApiRequests.setBindCoach(selectedCoach.getCoachId(), this.subject.value(), new ResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                dismissLoadingDialog();
                // Success needs a non-null response with code 1. Otherwise the server message is
                // shown, or a generic failure text when the response is null.
                if (response == null || response.getCode() != 1) {
                    ToastUtils.createCustomToast(response == null ? "绑定失败" : response.getMessage());
                    return;
                }
                ToastUtils.createCustomToast("绑定成功");
                AppointmentInfo info = CustomApplication.getInstance().getAppointmentInfo();

                // Updates the cached bind status for this subject in place, and the courseStatus
                // field that later dialogs read their message from. This step is skipped when no
                // appointment info is cached.
                if (info != null) {
                    AppointmentCourseStatus status = info.getBindCoach();
                    if (status == null) {
                        status = new AppointmentCourseStatus();
                    }
                    if (courseStatus == null) {
                        courseStatus = new AppointmentCourseStatus.CoachBindStatus();
                    }
                    // Marks the subject as bound to the selected coach and as no longer needing a
                    // bind.
                    courseStatus.setHasBind(1);
                    courseStatus.setCoachId(selectedCoach.getCoachId());
                    courseStatus.setNeedBind(0);
                    if (subject == SubjectLevel.Subject_2) {
                        status.setCourse2Status(courseStatus);
                    } else if (subject == SubjectLevel.Subject_3) {
                        status.setCourse3Status(courseStatus);
                    }
                }
                // Called whether or not cached appointment info existed.
                CustomApplication.getInstance().refreshMyStatus();

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Both callbacks dismiss the loading dialog that is shown just before the request
                // is queued.
                dismissLoadingDialog();
                NetworkErrorHandler.showRequestError(error);
            }
        });
        // Shown before queueing so it stays visible while the bind request runs.
        showLoadingDialog();
        ApiRequests.addToRequestQueue(request, getReqPrefix() + "bind coach");
    }


}
