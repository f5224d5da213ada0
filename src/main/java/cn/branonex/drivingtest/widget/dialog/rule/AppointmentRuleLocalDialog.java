/*
 * Shows a list of name/value rule entries in a dialog fragment with a transparent background. A
 * caller builds it with newInstance, which stores the list in the fragment arguments. onCreateView
 * inflates the layout and binds the views, onViewCreated reads the list back and fills the
 * ListView, and onDestroyView unbinds them. Tapping the text view closes the dialog.
 */
package cn.branonex.drivingtest.widget.dialog.rule;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.appointment.RuleDialogListAdapter;
import cn.branonex.drivingtest.model.NameValueObj;
import cn.branonex.drivingtest.widget.dialog.BroadcastDialogFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppointmentRuleLocalDialog extends BroadcastDialogFragment {

    public static final String ARGUMENT_LIST_KEY = "rule_dialog_argument_list";

    /**
     * Takes an ArrayList rather than a List because the Bundle needs a Serializable value.
     */
    public static BroadcastDialogFragment newInstance(ArrayList<NameValueObj> list) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_LIST_KEY, list);
        AppointmentRuleLocalDialog fragment = new AppointmentRuleLocalDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Bind(R.id.widget_list_dialog_list)
    ListView listView;

    @Bind(R.id.widget_list_dialog_text)
    TextView textView;

    View rootView;

    List<NameValueObj> rules;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the window background so only the inflated layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.widget_list_dialog, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Serializable serializable = getArguments().getSerializable(ARGUMENT_LIST_KEY);
            // Any List is accepted and its element types are not checked, so the cast is
            // unchecked.
            if (serializable != null && serializable instanceof List) {
                rules = (List<NameValueObj>) serializable;
            }
        }
        // With no arguments, a value that is not a list, or an empty list, the dialog dismisses
        // itself instead of showing an empty list.
        if (rules != null && !rules.isEmpty()) {
            listView.setAdapter(new RuleDialogListAdapter(getActivity(), rules));
        } else {
            dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view hierarchy is gone.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.widget_list_dialog_text)
    public void onClick() {
        dismiss();
    }
}
