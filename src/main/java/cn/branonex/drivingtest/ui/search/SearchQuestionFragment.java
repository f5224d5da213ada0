/*
 * Shows a hint text inside the search dialog. Each submitted keyword opens SearchResultListAct for
 * the subject stored in the arguments.
 */
package cn.branonex.drivingtest.ui.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

/**
 * 搜题页（SearchDialog 里显示）：提交的关键词在本科目的题库中搜索，结果列在 SearchResultListAct。
 */
public class SearchQuestionFragment extends Fragment implements SearchDialog.QueryListener {

    static final String ARG_SUBJECT = "subject";

    /** subject: 科目的 databaseValue */
    public static SearchQuestionFragment newInstance(int subject) {
        SearchQuestionFragment fragment = new SearchQuestionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SUBJECT, subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is one TextView; the padding is in raw pixels.
        TextView tip = new TextView(getActivity());
        tip.setPadding(30, 30, 30, 30);
        tip.setText(R.string.practice_search_tip);
        return tip;
    }

    @Override
    public void onQuerySubmitted(String keyword) {
        // Every submission starts a new result screen with the stored subject.
        SearchResultListAct.start(getActivity(), getArguments().getInt(ARG_SUBJECT), keyword);
    }
}
