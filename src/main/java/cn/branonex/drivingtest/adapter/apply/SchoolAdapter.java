/*
 * A school list adapter with two row kinds. A school whose hasAd flag is set is drawn as a consult
 * row instead of a normal SchoolItemView; tapping that row logs an analytics event and opens
 * FindMySchoolActivity. getSchoolIds collects the ids of all loaded schools, and the poiItem
 * property just holds a location object for callers.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.widget.SchoolItemView;
import cn.branonex.supercoach.ui.FindMySchoolActivity;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class SchoolAdapter extends BaseListAdapter<School> {

    private static final int TYPE_SCHOOL = 0;

    private static final int TYPE_AD = 1;

    private Context context;

    private int smallPadding;

    private int largePadding;

    private PoiItem poiItem;

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public SchoolAdapter(Context context) {
        super(context);

        this.context = context;

        // Converts 3 dp and 5 dp to pixels for this device's density.
        smallPadding = DensityUtils2.dpToPx(context, 3.0);
        largePadding = DensityUtils2.dpToPx(context, 5.0);
    }

    public SchoolAdapter(Context context, List<School> objects) {
        super(context, objects);

        this.context = context;

        smallPadding = DensityUtils2.dpToPx(context, 3.0);
        largePadding = DensityUtils2.dpToPx(context, 5.0);
    }

    @Override
    public int getItemViewType(int position) {
        School school = getItem(position);
        // A null item falls through to the normal school row.
        if (school != null && school.getHasAd()) {
            return TYPE_AD;

        }

        return TYPE_SCHOOL;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two types above so the list keeps a separate recycle pool per type; that
        // is what makes each cast of convertView below match its branch.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
        case TYPE_SCHOOL:
            if (convertView == null) {
                convertView = new SchoolItemView(context);
            }

            final SchoolItemView schoolItemView = (SchoolItemView) convertView;
            if (schoolItemView != null) {
                schoolItemView.bind(getItem(position));
            }

            break;
        case TYPE_AD:
            SchoolAdapterHolder holder = null;
            if (convertView == null) {
                holder = new SchoolAdapterHolder();
                // mInflater is inherited from BaseListAdapter.
                convertView = mInflater.inflate(R.layout.layout_choose_school_list_xunjia, null);
                holder.consultText = (TextView) convertView.findViewById(R.id.choose_school_list_zixun);
                holder.consultContainer = (LinearLayout) convertView
                        .findViewById(R.id.choose_school_list_container);

                convertView.setTag(holder);
            } else {
                holder = (SchoolAdapterHolder) convertView.getTag();
            }

            // The consult row ignores the School's own fields, so every ad row looks the same and
            // opens the same screen.
            holder.consultContainer.setVisibility(View.VISIBLE);
            holder.consultText.setText("一键咨询");
            holder.consultContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_clicks", "一键咨询点击");

                    if(context != null) {
                        // The cast requires this adapter to have been built with an Activity
                        // context; any other context type would throw ClassCastException here.
                        FindMySchoolActivity.enter((Activity) context, 1, "", "", "驾校列表", false);
                    }
                }
            });

            break;
        }

        return convertView;
    }

    /**
     * Returns null, not an empty list, when there are no contents, so callers must check for null.
     * The ids keep the same order as the rows.
     */
    public ArrayList<String> getSchoolIds() {
        ArrayList<String> ids = null;
        if (this.getContents() != null && this.getContents().size() != 0) {
            ids = new ArrayList<String>();
            for (int i = 0; i < this.getContents().size(); ++i) {
                ids.add(this.getContents().get(i).getId());
            }
        }
        return ids;
    }

    class SchoolAdapterHolder {
        TextView consultText;

        LinearLayout consultContainer;
    }

}
