/*
 * Shows one training field as a list row: cover icon, name, a tag controlled by isBest, a
 * district-and-address line and the distance from the user. bindData stores the FieldInfo plus the
 * source and picture data that openPics later passes on, then fills the holder's views. Tapping
 * the row opens the picture screen at the first picture when the field has pictures, and the map
 * otherwise. Tapping the name always opens the map.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.ui.apply.FieldPicsActivity;
import cn.branonex.drivingtest.ui.apply.MapActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.LocationManager;

import java.util.ArrayList;

public class ApplyFieldNewItemView extends LinearLayout {


    FieldInfo fieldInfo;
    private ArrayList<String> picPaths;
    private String sourceName;
    private int sourceId;
    private int sourceType;
    ViewHolder holder;

    public ApplyFieldNewItemView(Context context) {
        this(context, null);
    }

    public ApplyFieldNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_place_new_itemview, this, true);
        holder = new ViewHolder(this);
        // The listener reads fieldInfo at click time, so clicks before bindData, or after binding
        // null, do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fieldInfo != null) {
                    if (fieldInfo.getPics() != null && fieldInfo.getPics().size() > 0) {
                        openPics(0);
                    } else {
                        MapActivity.start(getContext(), fieldInfo);
                    }
                }
            }
        });
    }

    /**
     * All arguments are stored even when info is null, but the views are then left as they were.
     * sourceId, sourceType, picPaths and sourceName are used only by openPics.
     */
    public void bindData(FieldInfo info, boolean isBest, int sourceId, int sourceType, ArrayList<String> picPaths, String sourceName) {
        fieldInfo = info;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
        this.picPaths = picPaths;
        this.sourceName = sourceName;
        if (fieldInfo != null) {
            if (fieldInfo.getIcon() != null) {
                ImageLoaderHelper.displayImage3(fieldInfo.getIcon(), holder.mApplyPlaceItemImg1, true, true, R.drawable.default_school_cover, null);
            }
            if (isBest) {
                holder.mApplySchoolItemTag.setVisibility(VISIBLE);
            } else {
                holder.mApplySchoolItemTag.setVisibility(GONE);
            }
            holder.mApplySchoolItemName.setText(fieldInfo.getName());

            // The address line joins district and address with no separator, e.g. district "X" and
            // address "Y" give "XY". It is shown only when the address is non-empty, so a district
            // alone hides the line.
            StringBuilder stringBuilder = new StringBuilder();

            if (!TextUtils.isEmpty(fieldInfo.getDistrict())) {
                stringBuilder.append(fieldInfo.getDistrict());
            }

            if (!TextUtils.isEmpty(fieldInfo.getAddress())) {
                stringBuilder.append(fieldInfo.getAddress());
                holder.mTvAddress.setVisibility(VISIBLE);
                holder.mTvAddress.setText(stringBuilder);
            } else {
                holder.mTvAddress.setVisibility(GONE);
            }
            String distance = "";
            // If formatDistance throws, distance stays empty and the label shows only its fixed
            // prefix.
            try {
                distance = LocationManager.formatDistance(fieldInfo.getDistance());
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.mTvDistance.setText("距离我" + distance);

        }

    }

    /**
     * defaultShowIndex picks the picture shown first; the row click passes 0.
     */
    void openPics(int defaultShowIndex) {
        if (fieldInfo != null) {
            FieldPicsActivity.start(getContext(), fieldInfo, defaultShowIndex, true, fieldInfo.getName(), sourceId, sourceType, picPaths, sourceName);
        }
    }


    /**
     * Non-static so that goToMap can read the outer view's fieldInfo and context.
     */
    class ViewHolder {

        @Bind(R.id.apply_place_item_img_1)
        ImageView mApplyPlaceItemImg1;

        @Bind(R.id.apply_school_item_name)
        TextView mApplySchoolItemName;

        @Bind(R.id.apply_school_item_tag)
        TextView mApplySchoolItemTag;

        @Bind(R.id.tv_distance)
        TextView mTvDistance;

        @Bind(R.id.content_container)
        LinearLayout mContentContainer;

        @Bind(R.id.tv_address)
        TextView mTvAddress;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.apply_school_item_name)
        void goToMap() {
            if(fieldInfo != null){
                MapActivity.start(getContext(),fieldInfo);
            }
        }
    }

}
