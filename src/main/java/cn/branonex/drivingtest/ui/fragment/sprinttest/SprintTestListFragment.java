/*
 * Lists the locally saved sprint test results for one subject under a header that shows their
 * count and a score. Every onResume reloads the rows from the data manager into the list shared
 * with SprintTestAdapter and binds the header. It then clears the rows once the saved exam date
 * for the subject has passed.
 */
package cn.branonex.drivingtest.ui.fragment.sprinttest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.SprintTestAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.vip.SprintTestItemModle;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.vip.SprintTestHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 冲刺测试列表fragment
 */
public class SprintTestListFragment extends BaseFragment {

    private static final String TAG = "SprintTestFragment";

    private LoadMoreListView listView;

    private SprintTestHeadView headerView;

    private SprintTestAdapter adapter;

    private int courseType;

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<SprintTestItemModle> testItems = new ArrayList<SprintTestItemModle>();

    public static SprintTestListFragment newInstance() {
        SprintTestListFragment fragment = new SprintTestListFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sprinttest, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getView());
    }

    private void initViews(View view) {
        Analytics.trackEvent(CustomApplication.getInstance(), "670_sprint_course", "考前冲刺页面");
        // Read from the arguments with no default; 1 selects the subject 1 exam time and any other
        // value selects subject 4.
        courseType = getArguments().getInt("COURSETYPE");
        headerView = new SprintTestHeadView(getActivity());
        listView = (LoadMoreListView) view.findViewById(R.id.listview);
        listView.addHeaderView(headerView);
        listView.setDivider(null);
        listView.setShowLoadMore(false);
        adapter = new SprintTestAdapter(getActivity(), testItems);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first one.
        refreshData();
    }

    private void refreshData() {
        loadLocalItems();
        // The header is bound before the date check, so it shows the loaded count and score even
        // when the rows are cleared afterwards.
        headerView.bindData(courseType, testItems.size(), getScore());
        long examTime;
        if (1 == courseType) {
            examTime = PrefsProvider.getSprintTestPrefs().getSubject1ExamTime();
        } else {
            examTime = PrefsProvider.getSprintTestPrefs().getSubject4ExamTime();
        }
        // A time of 0 or less means no date is set, so the rows stay. The times are in seconds,
        // matching what SprintDateFragment stores.
        if (examTime > 0) {
            int dayDiff = DateFormatUtils.getDayDiff((System
                    .currentTimeMillis() / 1000L), examTime);
            if (dayDiff < 0) {
                // 过考试日期后清空列表
                testItems.clear();
                adapter.notifyDataSetChanged();

            }
        }
    }


    /**
     * 加载本地冲刺测试题目数据
     */
    private void loadLocalItems() {
        // The notify below runs only when rows were found; an empty result leaves the list cleared
        // without a notify.
        testItems.clear();
        List<SprintTestItemModle> sprintTestItems = CustomApplication.getInstance()
                .getDataManager()
                .getSprintTestItems(SubjectLevel.fromValue(courseType).databaseValue(), 1);
        if (sprintTestItems != null && sprintTestItems.size() > 0) {
            testItems.addAll(sprintTestItems);
            adapter.notifyDataSetChanged();
        }
    }

    private int getScore() {
        int score = 0;
        if (testItems != null && testItems.size() > 0) {
            // Averages up to the first three items and rounds the result. For example, scores 80,
            // 90, 95 and 70 use the first three: 265 / 3 = 88.33, which gives 88. An empty list
            // gives 0.
            int count = testItems.size() > 3 ? 3 : testItems.size();
            int total = 0;
            for (int i = 0; i < count; i++) {
                total += testItems.get(i).getScore();
            }
            score = Math.round(total * 1.0f / count);
        }
        return score;
    }

}
