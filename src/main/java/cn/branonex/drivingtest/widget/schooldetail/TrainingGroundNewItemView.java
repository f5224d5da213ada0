/*
 * Renders one training-ground card on a school detail page, in the newer layout. setFieldData,
 * with bindData as an alias, stores the field, the user's coordinates and the pass-through values:
 * course type, training type, image list and source tag. It then fills the heading, the picture,
 * the name, the address and the distance. A null field hides the card. Two listeners set up in
 * initView read these stored values at tap time. A tap on the content container logs two events
 * and opens the map, and a tap on the picture opens the picture viewer when the field has
 * pictures.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.ui.apply.FieldPicsActivity;
import cn.branonex.drivingtest.ui.apply.MapActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

import java.util.ArrayList;

public class TrainingGroundNewItemView extends LinearLayout {

    ViewHolder viewHolder;

    /**
     * These fields are written only by setFieldData and are read only inside the click listeners,
     * which pass them on to the started activities.
     */
    private double myLatitude;
    private double myLongitude;
    private FieldInfo fieldInfo;
    private int courseType;
    private int trainingType;
    private ArrayList<String> fieldImages;
    private String sourceTag;

    public TrainingGroundNewItemView(Context context) {
        super(context);
        initView(context);
    }

    public TrainingGroundNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainingGroundNewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public TrainingGroundNewItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_trainingground_new_itemview, this);
        viewHolder = new ViewHolder(this);
        // Both analytics events are logged on every tap, even when no field is bound and nothing
        // opens.
        viewHolder.mContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "练车场地");
                Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "单个训练场详情");

                if (fieldInfo != null) {

                    // True when the picture list is null or empty; the map activity receives this
                    // flag together with every stored value.
                    boolean hasNoImages = true;
                    if (fieldInfo.getPics() != null && fieldInfo.getPics().size() > 0) {
                        hasNoImages = false;
                    }
                    MapActivity.startWithOptions(getContext(), fieldInfo, hasNoImages, myLatitude, myLongitude, courseType, trainingType, fieldImages, sourceTag);
                }
            }
        });
        viewHolder.mApplyPlaceItemImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "训练场图片");
                // Like the container click, nothing opens while fieldInfo is null, so tapping the
                // image before data is bound does nothing.
                if (fieldInfo != null && fieldInfo.getPics() != null && fieldInfo.getPics().size() > 0) {
                    // Opens the picture viewer at index 0, passing true, the field's name and the
                    // stored pass-through values.
                    FieldPicsActivity.startWithOptions(getContext(), fieldInfo, 0, true, fieldInfo.getName(), courseType, trainingType, fieldImages, sourceTag);
                }
            }
        });
    }

    /**
     * 显示分校详情中的训练场列表
     *
     * @param data        分校训练场实体
     */
    public void setFieldData(FieldInfo data, double latitude, double longitude, int fieldCount, int courseType,
                             int trainingType, ArrayList<String> fieldImages, String sourceTag) {
        // Every value is stored before the null check, so a null bind still overwrites the earlier
        // coordinates and options.
        myLatitude = latitude;
        myLongitude = longitude;
        fieldInfo = data;
        this.courseType = courseType;
        this.trainingType = trainingType;
        this.fieldImages = fieldImages;
        this.sourceTag = sourceTag;

        if (data != null) {
            setVisibility(VISIBLE);

            // The footer is always hidden in this layout; only its line is shown.
            viewHolder.mLookAllView.hideMore();
            viewHolder.mLookAllView.showLineHideDivider();
            //设置标题
            viewHolder.mTitleView.setVisibility(VISIBLE);
            viewHolder.mTitleView.setTitleType(TitleView.TYPE_TRAINING_FIELD);
            // With two or more fields, the heading gets a "N个场地" link to the field list; with one
            // or none, no link is set up in this call.
            if (fieldCount > 1) {
                viewHolder.mTitleView.setTrainingFieldVisible(fieldCount, data.getSchoolId(), courseType, trainingType, fieldImages);
            }

            //训练场图片
            if (data.getIcon() != null) {
                // A non-null icon gets the default suffix and is loaded with the default cover as
                // its fallback; a null icon shows the default cover directly.
                ImageLoaderHelper.displayImage3(ImageUrlHelper.appendDefaultSuffix(data.getIcon())
                        , viewHolder.mApplyPlaceItemImg1, true, true, R.drawable.default_school_cover, null);
            } else {
                viewHolder.mApplyPlaceItemImg1.setImageResource(R.drawable.default_school_cover);
            }

            //训练场名称
            viewHolder.mApplySchoolItemName.setText(data.getName());
            // The tag is made visible on every bind; its text is not set here.
            viewHolder.mApplySchoolItemTag.setVisibility(VISIBLE);

            //设置地址
            StringBuilder addressBuilder = new StringBuilder();
            // District and address are joined with no separator, so "X区" and "Y路" give "X区Y路".
            if (!TextUtils.isEmpty(data.getDistrict())) {
                addressBuilder.append(data.getDistrict());
            }
            if (!TextUtils.isEmpty(data.getAddress())) {
                addressBuilder.append(data.getAddress());
            }
            // Visibility depends only on the address: a district with no address hides the line
            // even though the builder holds the district.
            if (!TextUtils.isEmpty(data.getAddress())) {
                viewHolder.mTvAddress.setVisibility(VISIBLE);
                viewHolder.mTvAddress.setText(addressBuilder);
            } else {
                viewHolder.mTvAddress.setVisibility(GONE);
            }

            //距离我
            String distance = "";
            // If building the distance text throws, the stack trace is printed and distance stays
            // empty, so the label reads just "距离我".
            try {
                distance = data.getDistancefromserver() + "km";
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a distance of 3.5, this shows "距离我3.5km".
            viewHolder.mTvDistance.setText("距离我" + distance);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The fields are package-private so that the generated ViewBinder can assign them;
     * ButterKnife.bind fills them from the given view.
     */
    static class ViewHolder {
        @Bind(R.id.titleView)
        TitleView mTitleView;
        @Bind(R.id.apply_place_item_img_1)
        ImageView mApplyPlaceItemImg1;
        @Bind(R.id.apply_school_item_name)
        TextView mApplySchoolItemName;
        @Bind(R.id.apply_school_item_tag)
        TextView mApplySchoolItemTag;
        @Bind(R.id.tv_distance)
        TextView mTvDistance;
        @Bind(R.id.tv_address)
        TextView mTvAddress;
        @Bind(R.id.content_container)
        LinearLayout mContentContainer;
        @Bind(R.id.lookAllView)
        LookAllView mLookAllView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Passes every argument unchanged to setFieldData, so both entry points behave the same.
     */
    public void bindData(FieldInfo data, double latitude, double longitude, int fieldCount, int courseType,
                         int trainingType, ArrayList<String> fieldImages, String sourceTag) {
        setFieldData(data, latitude, longitude, fieldCount, courseType, trainingType, fieldImages, sourceTag);
    }
}
