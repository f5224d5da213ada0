/*
 * Shows a page with a title line and an optional warning line. Once the views are found, both
 * lines are cleared and the warning is hidden, and showEmptyMessage fills them in later.
 */
package cn.branonex.drivingtest.ui.fragment.appoint;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;

/**
 * 预约未开放
 */
public class AppointEmptyFragment extends BaseFragment {


    protected TextView titleView;
    protected TextView warningView;

    protected View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_appointment_no, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) rootView.findViewById(R.id.appoint_empty_title);
        warningView = (TextView) rootView.findViewById(R.id.appoint_empty_warning);
        // Clears the title and hides the warning, since TextUtils.isEmpty treats null as empty.
        showEmptyMessage("", null);
    }

    void showEmptyMessage(String title, String warning) {
        titleView.setText(title);
        warningView.setText(warning);
        // Left-aligns the warning when the view reports at least one laid-out line, and centers it
        // otherwise.
        warningView.setGravity(warningView.getLineCount() > 0 ? Gravity.LEFT : Gravity.CENTER);

        // Hides the warning for null or "" so that an empty second line takes no space.
        warningView.setVisibility(TextUtils.isEmpty(warning) ? View.GONE : View.VISIBLE);

    }
}
