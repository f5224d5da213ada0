/*
 * Shows a list of coaches inside a single RecyclerView row, using an AutoHeightListView backed by
 * a SuperCoachListAdapter. One adapter, created by the Context constructor, is shared by every
 * holder this provider creates. Each holder attaches it when built, and bindCoachList replaces its
 * data. After new data is set, fitListViewHeight sizes the inner list to its whole content, and a
 * "more" area opens SuperCoachListActivity. A null or empty list clears the shared adapter and
 * hides the row's root view.
 */
package cn.branonex.drivingtest.ui.apply3;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.response.CoachListResponse;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.listview.AutoHeightListView;
import cn.branonex.supercoach.adapter.SuperCoachListAdapter;
import cn.branonex.supercoach.ui.SuperCoachListActivity;
import com.dratetia.libraries.clui.multitype.ItemAdapter;

public class CoachListProvider extends ItemAdapter {

    class CoachListViewHolder extends RecyclerView.ViewHolder {
        LinearLayout coachRootView;
        AutoHeightListView coachListView;
        FrameLayout moreContainer;
        public CoachListViewHolder(View itemView) {
            super(itemView);
            coachRootView = (LinearLayout) itemView.findViewById(R.id.apply_coach_root_view);
            coachListView = (AutoHeightListView) itemView.findViewById(R.id.apply_main_coach_list);
            moreContainer = (FrameLayout) itemView.findViewById(R.id.framelayout_apply_main_coach_list_more_container);
            // Attaches the provider's single adapter; the no-argument constructor leaves it
            // unassigned at this point.
            coachListView.setAdapter(coachAdapter);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCoachList((CoachListViewHolder) holder, (CoachListResponse) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    private SuperCoachListAdapter coachAdapter;
    private Context context;

    public CoachListProvider() {
    }

    public CoachListProvider(Context context) {
        this.context = context;
        // Because one adapter serves all holders, data set by the latest bind is what every
        // attached list shows.
        coachAdapter = new SuperCoachListAdapter(context, "首页");
    }

    @NonNull
    protected CoachListViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.apply_main_measure_coach_listview, parent, false);
        return new CoachListViewHolder(view);
    }

    protected void bindCoachList(@NonNull CoachListViewHolder holder, @NonNull CoachListResponse item) {
        if (holder != null && item != null && item.getData() != null && item.getData().size() > 0) {
            holder.coachRootView.setVisibility(View.VISIBLE);
            coachAdapter.setData(item.getData());
            holder.coachListView.setAdapter(coachAdapter);
            // The height must be fitted after setData, since fitListViewHeight measures whatever
            // rows the adapter currently holds.
            fitListViewHeight(holder.coachListView, coachAdapter);
            holder.moreContainer.setVisibility(View.VISIBLE);
            holder.moreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "查看同城全部教练");
                    // Uses the Context from the constructor to start the full coach list.
                    context.startActivity(new Intent(context, SuperCoachListActivity.class));
                }
            });
        } else {
            // Clearing the shared adapter empties every list attached to it, not only this
            // holder's.
            this.coachAdapter.clear();
            holder.coachRootView.setVisibility(View.GONE);
        }
    }

    /**
     * 按所有子项的高度之和设置 ListView 的高度
     */
    public void fitListViewHeight(ListView listView, BaseListAdapter adapter) {
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        // Each row is produced with a null convertView, so a fresh view is built and measured for
        // every position.
        for (int i = 0, len = adapter.getCount(); i < len; i++) {
            View listItem = adapter.getView(i, null, listView);
            // Passing 0 for both specs is MeasureSpec UNSPECIFIED, which lets each row report its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1. For example, three rows of 200 px with
        // a 2 px divider give 600 + 2 * 2 = 604 px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
