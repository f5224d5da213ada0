/*
 * Hosts one appointment page for a driving-test subject level taken from the intent, with
 * Subject_1 as the default. switchSubject shows the empty page when appointment mode is off, when
 * QuestionImages.isZgzSubject() is true, or when none of the subject's appointment, practice and
 * mock flow links has a positive status. Otherwise the subject's fragment is reused from the map,
 * found by tag, or created. It is then attached, every other cached fragment is detached, and the
 * empty page is removed. An appointment-status-changed broadcast runs the switch again by force.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.model.appointment.FlowLink;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.BaseActivity;
import cn.branonex.drivingtest.ui.fragment.AppointmentExamFragment;
import cn.branonex.drivingtest.ui.fragment.AppointmentTabFragment2;
import cn.branonex.drivingtest.ui.fragment.SubjectNewHandFragment;
import cn.branonex.drivingtest.ui.fragment.appoint.AppointEmptyFragment;

import java.util.HashMap;
import java.util.Map;

public class SubjectAppointFragmentActivity extends BaseActivity implements AppointmentHost
{
    private static final String EXTRA_SUBJECT = "subject";
    private static final String EXTRA_TAB = "tab";

    /**
     * Set from the intent in onCreate. The flow-link lookups in switchSubject read this field, not
     * the parameter of the same name.
     */
    private SubjectLevel subject = SubjectLevel.Subject_1;

    /**
     * Fragment tags, one for each subject page plus the empty page. They serve as keys both in the
     * map and in the fragment manager.
     */
    final String tagSubject1 = "subject1";
    final String tagSubject2 = "subject2";
    final String tagSubject3 = "subject3";
    final String tagSubject4 = "subject4";
    final String tagSubject5 = "subject5";
    final String tagEmpty = "empty";

    /**
     * Last subject passed to switchSubject, compared only to skip a repeated non-forced switch.
     */
    SubjectLevel activeSubject;
    int status;
    FragmentManager fragmentManager;
    /**
     * Subject fragments cached by tag, so a page is reused and detached instead of recreated.
     */
    Map<String, Fragment> fragments = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_frame_layout);

        setSupportActionBar((Toolbar) findViewById(R.id.abs_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When the extra is absent, Subject_1's value is used.
        subject = SubjectLevel.fromValue(getIntent().getIntExtra(EXTRA_SUBJECT,
                SubjectLevel.Subject_1.value()));
        setTitle(subject.getName());

        status = PrefsProvider.getCommonPrefs().getStatus();
        switchSubject(subject, true, getIntent().getStringExtra(EXTRA_TAB));
    }

    public static void start(Context context, int subject) {
        Intent intent = new Intent(context, SubjectAppointFragmentActivity.class);
        intent.putExtra(EXTRA_SUBJECT, subject);
        context.startActivity(intent);
    }

    /**
     * The tab key (practice, mockExam, exam) picks the page of the subject's tabs.
     */
    public static void start(Context context, int subject, String tab) {
        // Example: a subject value with the tab key "exam" opens that subject and asks its
        // fragment to select the exam tab if the fragment is an AppointmentListener.
        context.startActivity(new Intent(context, SubjectAppointFragmentActivity.class)
                .putExtra(EXTRA_SUBJECT, subject).putExtra(EXTRA_TAB, tab));
    }

    @Override
    protected void doReceive(Intent intent) {
        // Any action other than the status change is ignored.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if ("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(intent.getAction())) {
                // Forced and without a tab, so the choice between the empty page and the subject
                // page is made again for the current subject.
                switchSubject(subject, true, null);
            }
        }
    }

    @Override
    protected boolean registerReceiver(IntentFilter intentFilter) {
        intentFilter.addAction("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED");
        return true;
    }

    public void switchSubject(SubjectLevel subject, boolean force, String extra) {
        // Does nothing while the activity is finishing or when the subject is null.
        if (isFinishing() || subject == null) {
            return;
        }

        // don't switch if the same subject is selected
        if (!force && ( (subject == this.activeSubject) && extra == null)) {
            return;
        }
        try {
            // Set before any transaction work, so it already holds the new subject if an
            // IllegalStateException is then swallowed below.
            this.activeSubject = subject;

            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }

            Fragment fragment = null;
            // One transaction carries the add, the detaches, the empty-page removal and the
            // attach, so they take effect together on commit.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // empty page only when none of the flow links is active
            boolean showEmpty = true;

            FlowLink appointmentFlowLink = FlowLink.getFlowLink(this.subject,
                    FlowLink.Source.APPOINTMENT);
            if (appointmentFlowLink != null && appointmentFlowLink.getStatus() > 0) {
                showEmpty = false;
            }
            FlowLink practiceFlowLink = FlowLink.getFlowLink(this.subject,
                    FlowLink.Source.PRACTICE);
            if (practiceFlowLink != null && practiceFlowLink.getStatus() > 0) {
                showEmpty = false;
            }
            FlowLink mockFlowLink = FlowLink.getFlowLink(this.subject,
                    FlowLink.Source.MOCK);
            if (mockFlowLink != null && mockFlowLink.getStatus() > 0) {
                showEmpty = false;
            }

            // When appointment mode is off or isZgzSubject is true, the empty page wins whatever
            // the flow links say. Example: with mode on and only the mock link at status 2,
            // showEmpty is false and the subject page is shown.
            boolean needShowEmpty = isAppointEnabled() ? showEmpty : true;
            if (needShowEmpty) {
                // replace swaps whatever the container holds for a new fragment tagged "empty".
                transaction.replace(R.id.activity_subject_frame_layout, new AppointEmptyFragment(), tagEmpty)
                    .commitAllowingStateLoss();
            } else {
                // Subjects 1 and 4 use the exam fragment, 2 and 3 the tab fragment, and 5 the
                // new-hand fragment. Each case checks the map first, then the manager by tag,
                // which finds fragments restored after recreation, and only then creates one.
                switch (subject) {
                    case Subject_1:
                        // 预约科目一考试
                        if (fragments.containsKey(tagSubject1) && fragments.get(tagSubject1) != null) {
                            fragment = fragments.get(tagSubject1);
                        } else {
                            fragment = fragmentManager.findFragmentByTag(tagSubject1);
                            if (fragment == null) {
                                fragment = AppointmentExamFragment.newInstance(SubjectLevel.Subject_1.value());
                            }
                            fragments.put(tagSubject1, fragment);
                            // The isAdded check keeps a fragment that the manager already holds
                            // from being added twice, which would throw.
                            if (!fragment.isAdded()) {
                                transaction.add(R.id.activity_subject_frame_layout, fragment, tagSubject1);
                            }
                        }
                        break;
                    case Subject_2:
                        // 预约科目二练车
                        if (fragments.containsKey(tagSubject2) && fragments.get(tagSubject2) != null) {
                            fragment = fragments.get(tagSubject2);
                        } else {
                            fragment = fragmentManager.findFragmentByTag(tagSubject2);
                            if (fragment == null) {
                                fragment = AppointmentTabFragment2.newInstance(SubjectLevel.Subject_2.value());
                            }
                            fragments.put(tagSubject2, fragment);
                            if (!fragment.isAdded()) {
                                transaction.add(R.id.activity_subject_frame_layout, fragment, tagSubject2);
                            }
                        }
                        break;
                    case Subject_3:
                        // 预约科目三练车
                        if (fragments.containsKey(tagSubject3) && fragments.get(tagSubject3) != null) {
                            fragment = fragments.get(tagSubject3);
                        } else {
                            fragment = fragmentManager.findFragmentByTag(tagSubject3);
                            if (fragment == null) {
                                fragment = AppointmentTabFragment2.newInstance(SubjectLevel.Subject_3.value());
                            }
                            fragments.put(tagSubject3, fragment);
                            if (!fragment.isAdded()) {
                                transaction.add(R.id.activity_subject_frame_layout, fragment, tagSubject3);
                            }
                        }
                        break;
                    case Subject_4:
                        // 预约科目四考试
                        if (fragments.containsKey(tagSubject4) && fragments.get(tagSubject4) != null) {
                            fragment = fragments.get(tagSubject4);
                        } else {
                            fragment = fragmentManager.findFragmentByTag(tagSubject4);
                            if (fragment == null) {
                                fragment = AppointmentExamFragment.newInstance(SubjectLevel.Subject_4.value());
                            }
                            fragments.put(tagSubject4, fragment);
                            if (!fragment.isAdded()) {
                                transaction.add(R.id.activity_subject_frame_layout, fragment, tagSubject4);
                            }
                        }
                        break;
                    case Subject_5:
                        // 预约新手流程
                        if (fragments.containsKey(tagSubject5) && fragments.get(tagSubject5) != null) {
                            fragment = fragments.get(tagSubject5);
                        } else {
                            fragment = fragmentManager.findFragmentByTag(tagSubject5);
                            if (fragment == null) {
                                fragment = SubjectNewHandFragment.newInstance();
                            }
                            fragments.put(tagSubject5, fragment);
                            if (!fragment.isAdded()) {
                                transaction.add(R.id.activity_subject_frame_layout, fragment, tagSubject5);
                            }
                        }
                        break;
                }

                // detach fragments which aren't displayed
                for (Fragment in : fragments.values()) {
                    // The shown fragment is skipped so it is not detached and attached in the same
                    // transaction.
                    if (in != null && !in.isDetached() && (in != fragment)) {
                        transaction.detach(in);
                    }
                }

                // remove the empty page if it is still shown
                Fragment empty = fragmentManager.findFragmentByTag(tagEmpty);
                if (empty != null) {
                    transaction.remove(empty);
                }

                // attach does nothing to a fragment that is not detached, so it serves both a
                // newly added fragment and one detached earlier.
                transaction.attach(fragment);
                // Allowing state loss lets a switch run after the state is saved, for example from
                // a broadcast, but the change can then be lost if the activity is restored.
                transaction.commitAllowingStateLoss();

                // pass the extra (a tab key) on to the shown fragment
                if (fragment instanceof AppointmentListener && extra != null) {
                    ((AppointmentListener) fragment).selectTab(extra);
                }
            }
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Appointment pages are possible only in appointment mode and when
     * QuestionImages.isZgzSubject() is false.
     */
    boolean isAppointEnabled() {
        return (CustomApplication.getInstance().isAppointmentMode() && !QuestionImages.isZgzSubject());
    }
}
