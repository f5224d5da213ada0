/*
 * Supplies a RecyclerView item view for a feed, showing a list of schools taken from a
 * CoachListResponse. onCreateViewHolder inflates the row layout, and onBindViewHolder casts the
 * bound object and hands it to bindSchools. That method fills the single SchoolAdapter shared by
 * every holder, sizes the list to its content, and wires two click handlers. The "more" handler
 * opens the full school list for the saved city, and the item handler opens a school's detail and
 * sends a referral request. When there is no school data, the whole block is hidden.
 */
package cn.branonex.drivingtest.ui.apply3;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.adapter.apply.SchoolAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.model.apply.CityInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.response.CoachListResponse;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.apply.ChooseSchoolListActivity;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.listview.AutoHeightListView;

import com.android.volley.extend.GsonHelper;

public class ApplyMainSchoolAdapter extends com.dratetia.libraries.clui.provider.ItemViewProvider {
    private Context context;
    private SchoolAdapter schoolAdapter;

    public ApplyMainSchoolAdapter() {
    }

    /**
     * This constructor creates the shared SchoolAdapter and keeps the Context used to launch
     * screens; bindSchools and the view holder both use that adapter.
     */
    public ApplyMainSchoolAdapter(Context context) {
        this.context = context;
        schoolAdapter = new SchoolAdapter(context);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder toViewHolder, @NonNull Object bindData) {
        // The bound object must be a CoachListResponse, and the holder must come from
        // inflateViewHolder, or the casts throw ClassCastException.
        bindSchools((SchoolViewHolder) toViewHolder, (CoachListResponse) bindData);
    }

    @NonNull
    protected SchoolViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SchoolViewHolder(inflater.inflate(R.layout.apply_main_measure_school_listview, parent, false));
    }

    protected void bindSchools(@NonNull SchoolViewHolder viewHolder, @NonNull CoachListResponse schoolResponse) {
        // The block is shown only when the response has at least one school; a null or empty list
        // falls to the else branch.
        if (viewHolder != null && schoolResponse != null && schoolResponse.getData() != null && schoolResponse.getData().size() > 0) {
            viewHolder.rootView.setVisibility(View.VISIBLE);
            schoolAdapter.setContents(schoolResponse.getData());
            viewHolder.schoolList.setAdapter(schoolAdapter);
            // The list is sized only after the adapter has its contents, because the height comes
            // from measuring each adapter row.
            setListViewHeight(viewHolder.schoolList, schoolAdapter);
            viewHolder.moreContainer.setVisibility(View.VISIBLE);
            viewHolder.moreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The city is stored as JSON in preferences, and an empty string means none is
                    // saved, so parsing is skipped and the click does nothing.
                    String cityInfoJson = PrefsProvider.getInstance().getString("KEY_CITYINFO", "");
                    CityInfo cityInfo = null;
                    if (!TextUtils.isEmpty(cityInfoJson)) {
                        cityInfo = GsonHelper.getGsonInstance().fromJson(cityInfoJson, CityInfo.class);
                    }
                    if (cityInfo != null) {
                        Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "查看同城全部驾校");
                        // The context is cast to Activity, so it must be one. The current school
                        // IDs are passed along with the city.
                        ChooseSchoolListActivity.start((Activity) context, cityInfo, cityInfo.getSchoolListRecommend(),schoolAdapter.getSchoolIds());
                    }
                }
            });
            viewHolder.schoolList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    School school = schoolAdapter.getItem(position);
                    // A position with no school item falls back to the id "0", both here and in
                    // the monitor request.
                    SchoolDetailActivity.start(context, school == null ? "0" : school.getId(), "homeFeature", "");
                    Analytics.trackEvent(CustomApplication.getInstance(), "660_course0_theory", "点击驾校");
                    ReferMonitorRequest monitorRequest = new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getSchoolByID);
                    monitorRequest.setPos(position);
                    monitorRequest.setSchoolId(school == null ? "0" : school.getId());
                    monitorRequest.setRefer("homeFeature");
                    monitorRequest.setReferInfo("");
                    monitorRequest.send();
                }
            });
        } else {
            // Clearing the shared adapter empties the list for any holder still attached to it.
            schoolAdapter.clear();
            viewHolder.rootView.setVisibility(View.GONE);
        }
    }

    class SchoolViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;
        AutoHeightListView schoolList;
        FrameLayout moreContainer;

        public SchoolViewHolder(View itemView) {
            super(itemView);

            rootView = (LinearLayout) itemView.findViewById(R.id.apply_school_root_view);

            schoolList = (AutoHeightListView) itemView.findViewById(R.id.apply_main_school_list);
            // The shared adapter is attached as soon as the holder is created, before any data is
            // bound.
            schoolList.setAdapter(schoolAdapter);
            moreContainer = (FrameLayout) itemView.findViewById(R.id.apply_main_school_list_more_container_new);

        }

    }

    // Sizes the list to the summed height of its items plus the dividers between them
    public void setListViewHeight(ListView listView, BaseListAdapter adapter) {
        // With a null adapter, the list keeps its current height.
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                // Passing 0 for both specs measures with UNSPECIFIED mode, so each row reports its
                // natural height.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
            // bindSchools calls this only with at least one row, so count − 1 is not negative
            // there.
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

}
