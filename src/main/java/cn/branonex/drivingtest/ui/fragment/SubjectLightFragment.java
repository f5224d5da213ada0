/*
 * Shows eight light-question buttons and a one-time warning. Tapping a button opens
 * SubjectLightActivity with that button's order, from 1 to 8. The warning's done button stores a
 * prefs flag. Each time the view is created, onViewCreated reads that flag and hides the warning
 * and the fake light once it is set. onCreateView must run first, because it fills the view fields
 * that the other two methods use.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.SubjectLightActivity;

public class SubjectLightFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Hidden together with warningView only when the view is built after the warning was
     * dismissed; tapping the done button hides warningView alone until the view is created again.
     */
    View fakeLight;
    View warningView;
    View warningDoneView;

    View light1;
    View light2;
    View light3;
    View light4;
    View light5;
    View light6;
    View light7;
    View light8;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subject_light, container, false);
        light1 = view.findViewById(R.id.subject_light_1);
        light2 = view.findViewById(R.id.subject_light_2);
        light3 = view.findViewById(R.id.subject_light_3);
        light4 = view.findViewById(R.id.subject_light_4);
        light5 = view.findViewById(R.id.subject_light_5);
        light6 = view.findViewById(R.id.subject_light_6);
        light7 = view.findViewById(R.id.subject_light_7);
        light8 = view.findViewById(R.id.subject_light_8);
        warningView = view.findViewById(R.id.subject_light_warning);
        warningDoneView = view.findViewById(R.id.subject_light_warning_done);
        fakeLight = view.findViewById(R.id.subject_light_fake);
        light1.setOnClickListener(this);
        light2.setOnClickListener(this);
        light3.setOnClickListener(this);
        light4.setOnClickListener(this);
        light5.setOnClickListener(this);
        light6.setOnClickListener(this);
        light7.setOnClickListener(this);
        light8.setOnClickListener(this);
        warningDoneView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The flag defaults to false, so on first use both views keep the visibility the layout
        // gives them.
        if (PrefsProvider.getB2().getBoolean("prefs_light_warning_seen", false)) {
            warningView.setVisibility(View.GONE);
            fakeLight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // order stays 0 for the done button and for any unmatched id, and the launch below is then
        // skipped. For example, subject_light_3 gives order 3 and starts SubjectLightActivity with
        // the extra "order" set to 3.
        int order = 0;
        switch (v.getId()) {
            case R.id.subject_light_1:
                order = 1;
                break;
            case R.id.subject_light_2:
                order = 2;
                break;
            case R.id.subject_light_3:
                order = 3;
                break;
            case R.id.subject_light_4:
                order = 4;
                break;
            case R.id.subject_light_5:
                order = 5;
                break;
            case R.id.subject_light_6:
                order = 6;
                break;
            case R.id.subject_light_7:
                order = 7;
                break;
            case R.id.subject_light_8:
                order = 8;
                break;
            case R.id.subject_light_warning_done:
                // The flag is stored before the view is hidden, so the warning stays hidden the
                // next time onViewCreated runs.
                PrefsProvider.getB2().putBoolean("prefs_light_warning_seen", true);
                warningView.setVisibility(View.GONE);
                break;
        }
        if (order > 0) {
            Intent gotoIntent = new Intent(getActivity(), SubjectLightActivity.class);
            gotoIntent.putExtra("order", order);
            startActivity(gotoIntent);
        }
    }
}
