/*
 * Displays a list of score entries handed in through its arguments, with load-more turned off.
 * newInstance stores a position and the entries as a Serializable ArrayList. onCreateView inflates
 * the list and empty views, and onViewCreated reads the arguments and gives the entries to a new
 * SuperScoreListAdapter. setDatas and updateStatus let the host change the entries or the adapter
 * status later, and setDatas also toggles the empty view.
 */
package cn.branonex.supercoach.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.fragment.BaseFragment;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.supercoach.adapter.SuperScoreListAdapter;
import cn.branonex.supercoach.jsonbean.SuperMyCoach;

import java.util.ArrayList;
import java.util.List;

public class MyCoachScoreListFragment extends BaseFragment implements View.OnClickListener {
    private int mPosition;
    public static final String SCROE_DATAS = "scroe_datas";

    private List<SuperMyCoach.ScoreListEntity.ScoreEntity> mDatas = new ArrayList<>();
    private SuperScoreListAdapter adapter;
    private LoadMoreListView listView;
    private LinearLayout llEmpty;

    public MyCoachScoreListFragment() {
    }

    public static MyCoachScoreListFragment newInstance(int position, ArrayList<SuperMyCoach.ScoreListEntity.ScoreEntity> params) {
        MyCoachScoreListFragment fragment = new MyCoachScoreListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable(SCROE_DATAS, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup onCreateView = (ViewGroup) inflater.inflate(R.layout.fragment_list_with_tipview, null);
        llEmpty = (LinearLayout) onCreateView.findViewById(R.id.llEmpty);

        listView = (LoadMoreListView) onCreateView.findViewById(R.id.listView);
        // This list never pages: more is turned off and the footer is hidden.
        listView.setHasMore(false);
        listView.hideLoadMoreView();

        return onCreateView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            mPosition = getArguments().getInt("position");
            // Reads back the ArrayList stored by newInstance; without arguments mDatas keeps the
            // empty list from its declaration.
            mDatas = (List<SuperMyCoach.ScoreListEntity.ScoreEntity>) getArguments().getSerializable(SCROE_DATAS);
        }

        adapter = new SuperScoreListAdapter(getActivity());
        listView.setAdapter(adapter);

        adapter.setData(mDatas);
    }

    private void checkData() {
        // Shows the empty view when there is no adapter or the list is empty. It hides the view
        // otherwise, and a null list does not count as empty.
        if (adapter == null || (mDatas != null && mDatas.size() == 0)) {
            if (llEmpty != null) {
                llEmpty.setVisibility(View.VISIBLE);
            }
        } else if (llEmpty != null) {
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Requires onViewCreated to have run; before that adapter is null and this call throws.
     */
    public void updateStatus(int status) {
        adapter.setStatus(status);
    }

    /**
     * Before onViewCreated creates the adapter, the new entries are neither shown nor kept, and
     * checkData then treats the missing adapter as empty.
     */
    public void setDatas(ArrayList<SuperMyCoach.ScoreListEntity.ScoreEntity> datas) {
        if (adapter != null) {
            adapter.setData(datas);
            mDatas = datas;
        }
        checkData();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports false until the list view exists; after that it follows the list's own scroll
        // state in the given direction.
        return listView != null && listView.canScrollVertically(direction);
    }
}
