/*
 * Hosts the appointment page for one subject and swaps in one of three child pages: a team page, a
 * page for the bound coach, or a coach list. The root view is inflated once and reused when the
 * view is recreated. The child page is therefore picked only on the first creation or when a local
 * broadcast reports an order or appointment status change. The receiver is registered in
 * onViewCreated and unregistered in onDestroyView, so it reacts only while a view exists.
 */
package cn.branonex.drivingtest.ui.fragment.appoint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.appointment.AppointmentCourseStatus;
import cn.branonex.drivingtest.model.appointment.AppointmentInfo;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.ui.fragment.SubjectAppointCoachFragment;

/**
 * 预约界面
 */
public class AppointSubjectFragment extends BaseFragment {
    private static final String ARG_SUBJECT = "subject";

    /**
     * Used when no arguments were set; otherwise onCreate replaces it with the value passed to
     * newInstance.
     */
    private SubjectLevel subject = SubjectLevel.Subject_2;

    View rootView;

    /**
     * True only on the onCreateView call that inflated rootView. onViewCreated reads it so that a
     * reused view does not reload its child page.
     */
    boolean firstCreate;

    Fragment currentFragment;
    boolean isLoaded;

    public static AppointSubjectFragment newInstance(int subject) {
        AppointSubjectFragment fragment = new AppointSubjectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SUBJECT, subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subject = SubjectLevel.fromValue(getArguments().getInt(ARG_SUBJECT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping the inflated view across view recreation also keeps the child page. A reused
        // view must first be detached from its old parent, because a view can have only one parent
        // and adding it to the new container would fail.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject_appoint, container, false);
            ButterKnife.bind(this, rootView);
            firstCreate = true;
        } else {
            firstCreate = false;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // 将fragment container中的内容移除
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The same receiver is registered under two filters, and onReceive checks the action, so
        // either change triggers a reload.
        registerLocalBroadcastReceiver(statusReceiver, new IntentFilter("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED"));
        registerLocalBroadcastReceiver(statusReceiver, new IntentFilter("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED"));
        if (firstCreate) {
            loadAppointFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalBroadcastReceiver(statusReceiver);
    }

    /**
     * 加载预约页面，会根据教练绑定状态进行重新加载。当教练绑定状态发生变化的时候会接收到广播
     */
    void loadAppointFragment() {
        // Teach mode 2 gives the team page. Otherwise, a bound coach for subject 2 or 3 gives the
        // personal page, and anything else (no binding, another subject, or an empty or "0" coach
        // id) gives the coach list.
        AppointmentInfo info = CustomApplication.getInstance().getAppointmentInfo();
        if (info != null) {
            if (info.getTeachMode() == 2) {
                // 团队模式
                currentFragment = SubjectAppointTeamFragment.newInstance(subject.value());
            } else {
                // 非团队模式
                AppointmentCourseStatus bindCoach = CustomApplication.getInstance().getAppointmentInfo().getBindCoach();
                AppointmentCourseStatus.CoachBindStatus coachBindStatus = null;
                if (bindCoach != null) {
                    // 二科教练或三科教练，当有一样时会加载是教练个人的页面
                    if (subject == SubjectLevel.Subject_2) {
                        coachBindStatus = bindCoach.getCourse2Status();
                    } else if (subject == SubjectLevel.Subject_3) {
                        coachBindStatus = bindCoach.getCourse3Status();
                    }
                }
                // A coach id of null, "" or "0" counts as not bound. For example, subject 3 with a
                // course-3 id of "0" loads the coach list.
                if (coachBindStatus != null && !TextUtils.isEmpty(coachBindStatus.getCoachId()) && !"0".equals(coachBindStatus.getCoachId())) {
                    currentFragment = SubjectAppointPersonFragment.newInstance(subject.value(), coachBindStatus.getCoachId());
                } else {
                    currentFragment = SubjectAppointCoachFragment.newInstance(subject.value());
                }
            }
        }
        // If the appointment info is null, currentFragment keeps its last value, so the previous
        // child is committed again; before any load it is null and nothing is committed.
        // commitAllowingStateLoss lets a broadcast that arrives after the state is saved still
        // replace the page without throwing.
        if (currentFragment != null && getActivity() != null && !getActivity().isFinishing()) {
            getChildFragmentManager().beginTransaction().replace(R.id.subject_appoint_container, currentFragment).commitAllowingStateLoss();
        }
    }
    
    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED".equals(intent.getAction())
                        || "cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(intent.getAction())) {
                    loadAppointFragment();
                }
            }
        }
    };
}
