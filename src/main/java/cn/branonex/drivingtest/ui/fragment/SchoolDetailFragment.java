/*
 * Shows a school's detail page: a list with a bound header, a disclaimer footer and a bottom bar
 * for online or phone consulting, plus a bubble that cycles through avatars of users who enrolled.
 * newInstance packs the school and flags into arguments, and initViews, run from
 * onActivityCreated, reads them and builds the views. Avatar cycling runs on a main-thread handler
 * that posts avatarCycleTask every 3 seconds. onPause and onDestroy clear everything posted to
 * that handler, and onResume advances the bubble once. Clicks send a consult statistic, log an
 * analytics event and open the matching activity. The person-center flag replaces the consult bar
 * with one comment entry chosen from saved preferences.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.animation.AnimatorSet;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.SchoolDetailAdapter;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.OperationResult;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.CommentSchoolActivity;
import cn.branonex.drivingtest.ui.LearnerCommentSchoolActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.ViewUtils2;
import cn.branonex.drivingtest.widget.pop.PopUserView;
import cn.branonex.drivingtest.widget.schooldetail.SchoolDetailHeaderView;
import cn.branonex.supercoach.ui.FindMySchoolActivity;

import com.android.volley.VolleyError;
import com.android.volley.extend.CachePolicy;
import com.android.volley.extend.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class SchoolDetailFragment extends Fragment implements View.OnClickListener {

    static final String EXTRA_SCHOOL = "EXTRA_SCHOOL";
    static final String EXTRA_REFER = "extra_refer";
    static final String EXTRA_REFER_INFO = "extra_refer_info";
    static final String EXTRA_FROM_PERSON_CENTER = "extra_fromPersonCenter";

    private ListView listView;
    private School school;
    private SchoolDetailAdapter adapter;
    private String referInfo;
    private String refer;

    private SchoolDetailHeaderView headerView;

    private LinearLayout bottomContainer;
    private View dividerLine;
    private LinearLayout onlineButton;
    private LinearLayout callButton;
    private boolean fromPersonCenter;

    private TextView commentSchoolText;
    private TextView myCommentText;

    private PopUserView avatarPopView;
    private AnimatorSet animatorSet;
    /**
     * Bound to the main looper so posted tasks may touch views. Everything posted here is removed
     * together in stopAvatarCycle.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private List<UserInfo> enrollUsers = new ArrayList<>();
    /**
     * Queue of avatar URLs that showNextAvatar takes from the front, so each is shown once per
     * fill.
     */
    private List<String> avatarUrls = new ArrayList<>();
    private Runnable avatarCycleTask = new Runnable() {
        @Override
        public void run() {
            showNextAvatar();
        }
    };

    /**
     * Type codes sent with postConsultStats to tell online requests from phone calls.
     */
    private static final int TYPE_ONLINE = 1;
    private static final int TYPE_CALL = 2;

    public static SchoolDetailFragment newInstance(School school, String referInfo, String refer, boolean fromPersonCenter) {
        SchoolDetailFragment fragment = new SchoolDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_SCHOOL, school);
        // The refer and referInfo values are stored under their own keys here and read back
        // under the same keys in initViews.
        args.putString(EXTRA_REFER, refer);
        args.putString(EXTRA_REFER_INFO, referInfo);
        args.putBoolean(EXTRA_FROM_PERSON_CENTER, fromPersonCenter);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apply_school_internet, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView returned the inflated layout.
        initViews(getView());
    }

    private void initViews(View view) {

        if (getArguments() != null) {
            school = getArguments().getParcelable(EXTRA_SCHOOL);
            refer = getArguments().getString(EXTRA_REFER);
            referInfo = getArguments().getString(EXTRA_REFER_INFO);
            fromPersonCenter = getArguments().getBoolean(EXTRA_FROM_PERSON_CENTER, false);
        }
        listView = (ListView) view.findViewById(R.id.listview);
        bottomContainer = (LinearLayout) view.findViewById(R.id.bottom_contnect_ll);
        dividerLine = view.findViewById(R.id.vertical_line_divider);
        onlineButton = (LinearLayout) view.findViewById(R.id.apply_school_online);
        callButton = (LinearLayout) view.findViewById(R.id.apply_school_call);
        commentSchoolText = (TextView) view.findViewById(R.id.school_detail_comment_school);
        myCommentText = (TextView) view.findViewById(R.id.school_detail_my_comment);
        avatarPopView = (PopUserView) view.findViewById(R.id.bottom_pop_view);

        commentSchoolText.setOnClickListener(this);
        myCommentText.setOnClickListener(this);
        onlineButton.setOnClickListener(this);
        callButton.setOnClickListener(this);

        initHeader();

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        RelativeLayout view2 = (RelativeLayout) (mInflater.inflate(R.layout.school_detail_disclaimer_notice_view, null));
        // 40 dp is converted to pixels for the current screen density.
        view2.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), 40)));
        listView.addFooterView(view2);

        // The first avatar appears one second after setup. If the fragment pauses before then,
        // stopAvatarCycle removes this pending task as well.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showEnrollAvatars();
            }
        }, 1000);
        if (school != null) {
            adapter = new SchoolDetailAdapter(getActivity(), school, referInfo, refer, fromPersonCenter);
            listView.setAdapter(adapter);
            // The person-center flag takes precedence over the verification state. Verified
            // schools (realAuth 1) show the bottom bar with its laid-out buttons. Any other value
            // shows only the online button and hides the avatar bubble.
            if (fromPersonCenter) {
                showTab(PrefsProvider.getInstance().getSchoolDetailTab());
            } else if (school.getRealAuth() == 1) {
                bottomContainer.setVisibility(View.VISIBLE);
            }else {
                avatarPopView.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.VISIBLE);
                onlineButton.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
            }
        }
    }

    private void showEnrollAvatars() {
        // Cycling starts only for a verified school with at least one enrolled user, and never in
        // person-center mode.
        if (school != null && school.getRealAuth() == 1 && school.getEnrollUser() != null && !school.getEnrollUser().isEmpty() && !fromPersonCenter) {
            enrollUsers.clear();
            avatarUrls.clear();
            // The pivot is set at 30% of the measured width along the bottom edge. A 200×80 view
            // gets pivot (60, 80).
            int h = ViewUtils2.measureHeight(avatarPopView);
            int w = ViewUtils2.measureWidth(avatarPopView);
            avatarPopView.setPivotX((float) (w * .3));
            avatarPopView.setPivotY(h);
            enrollUsers.addAll(school.getEnrollUser());
            for (int i = 0; i < enrollUsers.size(); i++) {
                avatarUrls.add(enrollUsers.get(i).getAvatar());
            }
            avatarPopView.setTitle("报名了此驾校");
            showNextAvatar();
        }
    }

    private void showNextAvatar() {
        // Each call shows the head of the queue and schedules itself 3 s later, until the queue is
        // empty and the bubble is hidden. With two URLs queued at 1 s, A shows at 1 s, B at 4 s,
        // and the bubble hides at 7 s.
        if (avatarUrls.isEmpty()) {
            avatarPopView.setVisibility(View.GONE);
        }else {
            String url = avatarUrls.remove(0);
            avatarPopView.setAvatar(url);
            avatarPopView.setVisibility(View.VISIBLE);
            handler.postDelayed(avatarCycleTask, 3000L);
        }
    }

    private void stopAvatarCycle() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // A null token removes every pending callback and message on this handler, including the
        // delayed start.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Called before setAdapter in initViews, since older ListView versions reject header views
     * added after an adapter is set.
     */
    private void initHeader() {
        headerView = new SchoolDetailHeaderView(getActivity());
        listView.addHeaderView(headerView);
        headerView.bind(school);
    }

    private void callConsult() {
        ((SchoolDetailActivity) getActivity()).callSchool();
        Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "电话咨询");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_school_online:
                //上报咨询点击数据
                postConsultStats(TYPE_ONLINE, "", school.getId());
                Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "询价");
                // Passes whether the school is verified (realAuth 1) on to the inquiry screen.
                FindMySchoolActivity.enter(getActivity(),3,school.getId(),"", "驾校详情", school.getRealAuth() == 1);
                break;
            case R.id.apply_school_call:
                //上报咨询点击数据
                postConsultStats(TYPE_CALL, "", school.getId());
                callConsult();
                break;
            case R.id.school_detail_comment_school: //评价驾校
                Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "评价驾校");
                CommentSchoolActivity.launch(getContext(), school.getId());
                break;
            case R.id.school_detail_my_comment: //我的评价
                Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "我的评价");
                LearnerCommentSchoolActivity.launch(getContext(), school.getId());
                break;
            default:
                break;
        }
    }

    //上报点击数据
    private void postConsultStats(int type, String category, String sid) {
        // Fire-and-forget: both outcomes are only logged at debug level. Success means data equals
        // "success", ignoring case.
        ResponseListener<OperationResult> errorListener = new ResponseListener<OperationResult>() {


            @Override
            public void onResponse(OperationResult response) {
                if (response != null && response.getData() != null && response.getData().equalsIgnoreCase("success")) {
                    LogUtils2.debug("SchoolConsult", "上报咨询点击数据success");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils2.debug("SchoolConsult", "上报咨询点击数据error:" + error);
            }
        };
        // NETWORK_ONLY keeps this request from being answered from the cache.
        ApiRequests.addToRequestQueue(ApiRequests.postConsultStatsToServer(type, category, sid,CachePolicy.NETWORK_ONLY,errorListener), "postConsultStatsToServer");
    }

    /**
     * 个人中心显示Tab的初始化
     */
    private void showTab(int pageType) {
        // 1 shows only the "my comment" entry, and any other value shows only the "comment school"
        // entry. The consult bar is hidden in both cases.
        if (pageType == 1) {  //1、显示我的评价
            bottomContainer.setVisibility(View.GONE);
            commentSchoolText.setVisibility(View.GONE);
            myCommentText.setVisibility(View.VISIBLE);
        } else {
            bottomContainer.setVisibility(View.GONE);
            myCommentText.setVisibility(View.GONE);
            commentSchoolText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // Advances the bubble right away. An empty queue simply hides it, and otherwise the 3 s
        // cycle restarts from the next avatar.
        showNextAvatar();
        super.onResume();
    }

    @Override
    public void onPause() {
        stopAvatarCycle();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        stopAvatarCycle();
        super.onDestroy();
    }
}
