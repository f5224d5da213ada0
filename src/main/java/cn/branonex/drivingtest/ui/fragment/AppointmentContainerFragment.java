/*
 * Hosts one appointment child page for a subject and chooses that child from the application's
 * current appointment info. The subject comes from the arguments that newInstance sets. The
 * inflated root view is kept across view recreations, and firstBind records whether it was just
 * inflated, so the child is placed only on a fresh view. While the view exists, a local
 * order-status broadcast runs the same child selection again. The receiver is unregistered in
 * onDestroyView.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.appointment.AppointmentInfo;
import cn.branonex.drivingtest.ui.fragment.appoint.AppointSubjectFragment;
import cn.branonex.drivingtest.widget.dialog.BroadcastDialogFragment;

/**
 * 预约頁
 */
public class AppointmentContainerFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the subject value and onCreate reads it back.
     */
    private static final String SUBJECT_KEY = "subject";

    /**
     * Used when the fragment was created without arguments.
     */
    private SubjectLevel subject = SubjectLevel.Subject_2;
    BroadcastDialogFragment loadingDialog;
    View rootView;
    boolean visible;
    /**
     * True only when onCreateView inflated a new root; false when it handed back the cached one.
     */
    boolean firstBind;
    /**
     * Child currently shown in the container, kept so that a child of the right class is reused
     * rather than rebuilt.
     */
    Fragment currentFragment;

    public static AppointmentContainerFragment newInstance(int subjectValue) {
        AppointmentContainerFragment fragment = new AppointmentContainerFragment();
        Bundle args = new Bundle();
        args.putInt(SUBJECT_KEY, subjectValue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subject = SubjectLevel.fromValue(getArguments().getInt(SUBJECT_KEY));
        }
    }

    @Override
    @android.support.annotation.Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view outlives view destruction. A reused root may still be attached to its old
        // parent, so it is detached first, because adding a view that already has a parent throws.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_subject_appoint, container, false);
            ButterKnife.bind(this, rootView);
            firstBind = true;
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            firstBind = false;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with the unregister in onDestroyView, so each view lifetime holds exactly one
        // registration.
        registerLocalBroadcastReceiver(statusReceiver, new IntentFilter("cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED"));
        // On a reused root the previous child is still in the container, so it is only placed here
        // for a freshly inflated view.
        if (firstBind) {
            showAppointmentTab();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterLocalBroadcastReceiver(statusReceiver);
    }

    BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            if (i != null && "cn.branonex.drivingtest.ACTION_APPLY_ORDER_STATUS_CHANGED".equals(i.getAction())) {
                // Status changes rebuild the child for a fresh or a reused view alike.
                showAppointmentTab();
            }
        }
    };

    /**
     * Without appointment info nothing happens. Teach mode 3 needs the time-slot child and any
     * other mode needs the subject child. An existing child of the matching class is kept;
     * otherwise a new one is built for this subject. The container is then replaced with it.
     * commitAllowingStateLoss lets the replace run even when the broadcast arrives after the
     * host's state was saved.
     */
    void showAppointmentTab() {
        AppointmentInfo info = CustomApplication.getInstance().getAppointmentInfo();
        if (info != null) {
            if (info.getTeachMode() == 3) {
                if (currentFragment == null || !(currentFragment instanceof SubjectAppointTimeFragment)) {
                    currentFragment = SubjectAppointTimeFragment.newInstance(subject.value());
                }
            } else {
                if (currentFragment == null || !(currentFragment instanceof AppointSubjectFragment)) {
                    currentFragment = AppointSubjectFragment.newInstance(subject.value());
                }
            }
            getChildFragmentManager().beginTransaction().replace(R.id.subject_appoint_container, currentFragment).commitAllowingStateLoss();
        }
    }

    public void setSubjectValue(int subjectValue) {
    }
}
