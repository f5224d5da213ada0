/*
 * Hosts five subject screens as child fragments of one container and switches between them. Every
 * subject fragment stays in the child fragment manager, and all but the shown one are detached.
 * The constructor restores the last subject from settings and onViewCreated shows it.
 * selectSubject and showSubject switch subjects on request and write the choice back under the
 * same "current_subject" key. onStart checks whether the stored cert type changed since onCreate,
 * and a local appointment-status broadcast rebuilds the options menu, which shows or hides the
 * appointment item.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.prefs.SettingsPrefs;
import cn.branonex.drivingtest.ui.appointment.AppointmentListActivity;
import cn.branonex.drivingtest.ui.appointment.AppointmentListener;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.CarTypeData;

import java.util.HashMap;
import java.util.Map;

public class DrivingFragment extends BaseFragment {

    /**
     * Kept across view recreations, so onCreateView hands back the same inflated tree instead of
     * inflating again.
     */
    View rootView;
    /**
     * Cert type read in onCreate; onStart compares it with the current setting to notice a change
     * made while this fragment was stopped.
     */
    int subjectIndex;

    /**
     * Each subject fragment is added to the child manager under one of these tags, so showSubject
     * can find it again with findFragmentByTag when the map below no longer holds it, for example
     * after this fragment is recreated.
     */
    final String subjectTag1 = "subject1", subjectTag2 = "subject2",
            subjectTag3 = "subject3", subjectTag4 = "subject4", subjectTag5 = "subject5";
    final String[] subjectTags = new String[]{subjectTag1, subjectTag2, subjectTag3, subjectTag4, subjectTag5};

    FragmentManager childFragmentManager;
    /**
     * Filled lazily by showSubject, which also walks its values to detach every cached subject
     * other than the one being shown.
     */
    Map<String, Fragment> fragmentsByTag = new HashMap<String, Fragment>();
    SettingsPrefs prefs;
    SubjectLevel currentSubject;

    /**
     * The last chosen subject is read at construction, with 1 passed as the default value, so the
     * first onViewCreated can show it.
     */
    public DrivingFragment() {
        prefs = PrefsProvider.getSettings();
        currentSubject = SubjectLevel.fromValue(prefs.getInt("current_subject", 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        subjectIndex = PrefsProvider.getSettings().getCertType();

        // Registered here and unregistered in onDestroy, so the menu follows appointment status
        // for the fragment's whole life, including while its view is torn down.
        registerLocalBroadcastReceiver(appointStatusReceiver, new IntentFilter("cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused view is first removed from the container it
        // was left in; adding it again while still attached would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_driving, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 类型变化且不小于16时切回科目一
        int current = PrefsProvider.getSettings().getCertType();
        // Only a change since the last check counts, and subjectIndex is updated even when the new
        // type is below 16, so the reset to subject one happens once per change rather than on
        // every start.
        if (subjectIndex != current) {
            if (current >= 16) {
                selectSubject(SubjectLevel.Subject_1, null);
            }
            subjectIndex = current;
        }

        // Announces on every start that this tab is showing; skipped while the inherited
        // localBroadcastManager is null.
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(new Intent("cn.branonex.drivingtest.ACTION_ON_TAB_TESTING_CLICK"));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This takes the child fragment manager, so the subjects follow this fragment's lifecycle.
        // showSubject only falls back to the child manager when this field is null.
        childFragmentManager = getChildFragmentManager();
        // force is true because currentSubject already equals the restored subject, which the
        // non-forced path in showSubject would treat as nothing to do.
        showSubject(currentSubject, true, null);
    }

    /**
     * Passes force as false, so re-selecting the current subject with no tab changes nothing on
     * screen, but the analytics event below is still logged for the chosen subject.
     */
    public void selectSubject(SubjectLevel subjectLevel, String tab) {
        showSubject(subjectLevel, false, tab);
        switch (subjectLevel) {
            case Subject_1:
                Analytics.trackEvent(CustomApplication.getInstance(), "500_kjz_course1");
                break;
            case Subject_2:
                Analytics.trackEvent(CustomApplication.getInstance(), "500_kjz_course2");
                break;
            case Subject_3:
                Analytics.trackEvent(CustomApplication.getInstance(), "500_kjz_course3");
                break;
            case Subject_4:
                Analytics.trackEvent(CustomApplication.getInstance(), "500_kjz_course4");
                break;
            case Subject_5:
                Analytics.trackEvent(CustomApplication.getInstance(), "500_kjz_500_kjz_course5course5");
                break;
        }
    }

    /**
     * Returns early with no live activity, no subject, or nothing to change: Subject_2 already
     * current, force false and page null does nothing. A non-null page skips that check so a tab
     * inside the current subject can still be chosen.
     */
    public void showSubject(SubjectLevel subjectLevel, boolean force, String page) {
        if (getActivity() == null || getActivity().isFinishing()
                || subjectLevel == null
                || (!force && subjectLevel == currentSubject && page == null)) {
            return;
        }

        try {
            // Set before the transaction, so if commit throws below, this field already names the
            // new subject while the saved setting still holds the old one.
            currentSubject = subjectLevel;

            if (childFragmentManager == null) {
                childFragmentManager = getChildFragmentManager();
            }

            FragmentTransaction transaction = childFragmentManager.beginTransaction();

            Fragment fragment = null;

            // Each case looks the fragment up first in the map, then by tag in the child manager,
            // where it survives recreation, and only then creates it; it is added to the container
            // only when the manager does not already hold it. Subjects 1 and 4 use
            // AppointmentTabFragment, 2 and 3 AppointmentTabFragment2, and 5
            // SubjectNewHandFragment.
            switch (subjectLevel) {
                case Subject_1:
                    if (fragmentsByTag.containsKey(subjectTag1) && fragmentsByTag.get(subjectTag1) != null) {
                        fragment = fragmentsByTag.get(subjectTag1);
                    } else {
                        fragment = childFragmentManager.findFragmentByTag(subjectTag1);
                        if (fragment == null) {
                            fragment = AppointmentTabFragment.newInstance(SubjectLevel.Subject_1.value());
                        }
                        fragmentsByTag.put(subjectTag1, fragment);
                        if (!fragment.isAdded()) {
                            transaction.add(R.id.driving_container, fragment, subjectTag1);
                        }
                    }
                    break;
                case Subject_2:
                    if (fragmentsByTag.containsKey(subjectTag2) && fragmentsByTag.get(subjectTag2) != null) {
                        fragment = fragmentsByTag.get(subjectTag2);
                    } else {
                        fragment = childFragmentManager.findFragmentByTag(subjectTag2);
                        if (fragment == null) {
                            fragment = AppointmentTabFragment2.newInstance(SubjectLevel.Subject_2.value());
                        }
                        fragmentsByTag.put(subjectTag2, fragment);
                        if (!fragment.isAdded()) {
                            transaction.add(R.id.driving_container, fragment, subjectTag2);
                        }
                    }
                    break;
                case Subject_3:
                    if (fragmentsByTag.containsKey(subjectTag3) && fragmentsByTag.get(subjectTag3) != null) {
                        fragment = fragmentsByTag.get(subjectTag3);
                    } else {
                        fragment = childFragmentManager.findFragmentByTag(subjectTag3);
                        if (fragment == null) {
                            fragment = AppointmentTabFragment2.newInstance(SubjectLevel.Subject_3.value());
                        }
                        fragmentsByTag.put(subjectTag3, fragment);
                        if (!fragment.isAdded()) {
                            transaction.add(R.id.driving_container, fragment, subjectTag3);
                        }
                    }
                    break;
                case Subject_4:
                    if (fragmentsByTag.containsKey(subjectTag4) && fragmentsByTag.get(subjectTag4) != null) {
                        fragment = fragmentsByTag.get(subjectTag4);
                    } else {
                        fragment = childFragmentManager.findFragmentByTag(subjectTag4);
                        if (fragment == null) {
                            fragment = AppointmentTabFragment.newInstance(SubjectLevel.Subject_4.value());
                        }
                        fragmentsByTag.put(subjectTag4, fragment);
                        if (!fragment.isAdded()) {
                            transaction.add(R.id.driving_container, fragment, subjectTag4);
                        }
                    }
                    break;
                case Subject_5:
                    if (fragmentsByTag.containsKey(subjectTag5) && fragmentsByTag.get(subjectTag5) != null) {
                        fragment = fragmentsByTag.get(subjectTag5);
                    } else {
                        fragment = childFragmentManager.findFragmentByTag(subjectTag5);
                        if (fragment == null) {
                            fragment = SubjectNewHandFragment.newInstance();
                        }
                        fragmentsByTag.put(subjectTag5, fragment);
                        if (!fragment.isAdded()) {
                            transaction.add(R.id.driving_container, fragment, subjectTag5);
                        }
                    }
                    break;
            }

            // Leaves one subject view in the container; detached fragments keep their state in the
            // manager until a later attach restores their view.
            for (Fragment item : fragmentsByTag.values()) {
                if (item != null && !item.isDetached() && item != fragment) {
                    transaction.detach(item);
                }
            }

            // attach only acts on a detached fragment, so for one just added above it changes
            // nothing.
            transaction.attach(fragment);
            // commit runs asynchronously and throws IllegalStateException once the host has saved
            // its state; the catch below swallows that, leaving the previous subject on screen and
            // the setting unsaved.
            transaction.commit();

            // Only subjects implementing AppointmentListener can open a named tab; for the others
            // the page argument only served to get past the early return.
            if (fragment instanceof AppointmentListener) {
                if (page != null) {
                    ((AppointmentListener) fragment).selectTab(page);
                }
            }

            // save current selected subject level
            prefs.setCurrentSubject("current_subject", currentSubject.value());
        } catch (IllegalStateException e) {
            // OK
        }
    }

    /**
     * A subject matching no case yields the literal string "null", not a null reference.
     */
    String getSubjectTag(SubjectLevel subjectLevel) {
        String tag = "null";
        switch (subjectLevel) {
            case Subject_1:
                tag = subjectTag1;
                break;
            case Subject_2:
                tag = subjectTag2;
                break;
            case Subject_3:
                tag = subjectTag3;
                break;
            case Subject_4:
                tag = subjectTag4;
                break;
            case Subject_5:
                tag = subjectTag5;
                break;
        }
        return tag;
    }

    /**
     * In isZgzSubject mode the title is the license name for the stored cert type, whatever the
     * subject; otherwise it is the short name of currentSubject.
     */
    public String getTitle() {
        if (QuestionImages.isZgzSubject()) {
            int selectedType = PrefsProvider.getSettings().getCertType();
            return CarTypeData.licenseNames.get(selectedType);
        }
        int nameRes = 0;
        switch (currentSubject) {
            case Subject_1:
                nameRes = R.string.subject_1_short;
                break;
            case Subject_2:
                nameRes = R.string.subject_2_short;
                break;
            case Subject_3:
                nameRes = R.string.subject_3_short;
                break;
            case Subject_4:
                nameRes = R.string.subject_4_short;
                break;
            case Subject_5:
                nameRes = R.string.subject5_testing_circle_short;
                break;
        }
        return CustomApplication.getInstance().getString(nameRes);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_learn, menu);

        MenuItem menuItem = menu.findItem(R.id.menu_appointment);
        // Visible only in appointment mode and outside isZgzSubject mode; appointStatusReceiver
        // calls invalidateOptionsMenu so this runs again when appointment status changes.
        menuItem.setVisible(CustomApplication.getInstance().isAppointmentMode() && !QuestionImages.isZgzSubject());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the appointment item is handled here; every other item goes to the superclass.
        if (item.getItemId() == R.id.menu_appointment) {
            AppointmentListActivity.launch(getActivity());

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalBroadcastReceiver(appointStatusReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    BroadcastReceiver appointStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again although the filter already limits it, and nothing is
            // redrawn once getActivity returns null after the fragment has left its activity.
            if (intent != null && "cn.branonex.drivingtest.ACTION_APPOINT_STATUS_CHANGED".equals(intent.getAction())) {
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        }
    };
}
