/*
 * Shows one list of feedback categories handed over through fragment arguments. After the activity
 * is created it builds a CategoryAdapter from that list, with the selected id and click listener
 * taken from the host, which must be a FeedbackIssueCategoriesActivity. When no arguments were set
 * it hides the content and shows a no-content alert.
 */
package com.dratetia.module.feedback.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dratetia.libraries.clui.tips.PageAlertView;
import com.dratetia.module.feedback.FeedbackIssueCategoriesActivity;
import com.dratetia.module.feedback.R;
import com.dratetia.module.feedback.adapter.CategoryAdapter;
import com.dratetia.module.feedback.model.FeedbackTypeModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends BaseFragment {

    public static final String EXTRA_CATEGORY = "extraCategory";

    private RecyclerView categoryList;
    private RelativeLayout contentLayout;
    private PageAlertView alertView;

    private List<FeedbackTypeModel> categories;

    /**
     * Stores the list under EXTRA_CATEGORY so it is restored with the fragment's arguments.
     */
    public static CategoryFragment newInstance(ArrayList<FeedbackTypeModel> categories) {
        final CategoryFragment f = new CategoryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(CategoryFragment.EXTRA_CATEGORY, categories);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clfb_fragment_issue_category, container, false);

        categoryList = (RecyclerView) view.findViewById(R.id.fb_issue_category_rv);
        contentLayout = (RelativeLayout) view.findViewById(R.id.fb_issue_category_ll);
        alertView = (PageAlertView) view.findViewById(R.id.alert_view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until here because it reads the host activity and the views from
        // onCreateView.
        loadCategories();
    }

    private void loadCategories() {
        // Only a missing Bundle leads to the no-content alert; a Bundle whose list is empty or
        // absent still builds the adapter.
        if (getArguments() != null) {
            alertView.hide();
            categories = getArguments().getParcelableArrayList(EXTRA_CATEGORY);
            CategoryAdapter adapter = new CategoryAdapter(getContext(), categories);
            // Casting to FeedbackIssueCategoriesActivity ties this fragment to that host; any
            // other host throws a ClassCastException.
            adapter.setSelectedId(((FeedbackIssueCategoriesActivity) getActivity()).getSelectedId());
            adapter.setListener(((FeedbackIssueCategoriesActivity) getActivity()).getCategoryListener());
            categoryList.setLayoutManager(new LinearLayoutManager(getContext()));
            categoryList.setAdapter(adapter);
        } else {
            contentLayout.setVisibility(View.GONE);
            alertView.show(getString(R.string.clfb_no_content), R.drawable.clfb_alert_no_content);
        }
    }
}
