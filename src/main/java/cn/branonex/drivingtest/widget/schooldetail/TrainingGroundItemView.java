/*
 * Renders one training-ground row on a school detail page. The row has an optional heading, a
 * district tag, a name-and-distance line, up to four thumbnails, a bottom divider and an optional
 * "look all" footer. setFieldData, or setFieldDataWithLocation, which also records the user's
 * coordinates, stores the field and redraws every part of the row from it. A null field hides the
 * row. The two click listeners set up in initView read the stored field and coordinates at tap
 * time, so taps before any data is bound do nothing. Tapping the row opens the picture viewer when
 * the field has pictures and the map otherwise. Tapping the distance text always opens the map
 * with the user's location.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.ui.apply.FieldPicsActivity;
import cn.branonex.drivingtest.ui.apply.MapActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class TrainingGroundItemView extends LinearLayout {

    /**
     * Created once in initView and holds the views bound by ButterKnife.
     */
    ViewHolder viewHolder;

    /**
     * Set only by setFieldDataWithLocation; if only setFieldData is used, they stay 0.0 and the
     * distance tap passes 0.0, 0.0.
     */
    private double myLatitude;
    private double myLongitude;
    /**
     * Null until data is bound, and null again after a null bind; both click listeners check it
     * first.
     */
    private FieldInfo fieldInfo;

    public TrainingGroundItemView(Context context) {
        super(context);
        initView(context);
    }

    public TrainingGroundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TrainingGroundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public TrainingGroundItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_trainingground_itemview, this);
        viewHolder = new ViewHolder(this);
        // Row tap: a non-empty picture list opens the picture viewer at index 0; a null or empty
        // list opens the map instead.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fieldInfo != null) {

                    if (fieldInfo.getPics() != null && fieldInfo.getPics().size() > 0) {
                        //有图
                        FieldPicsActivity.start(getContext(), fieldInfo, 0);

                    } else {
                        //无图
                        MapActivity.start(getContext(), fieldInfo);
                    }
                }
            }
        });
        // A separate listener on the distance text, so taps on it go to the map with the stored
        // coordinates rather than to the row-level handler.
        viewHolder.tvDistance.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fieldInfo != null) {
                    MapActivity.startWithLocation(getContext(), fieldInfo, false, myLatitude, myLongitude);
                }
            }
        });
    }

    /**
     * 显示分校详情中的训练场列表
     *
     * @param data        分校训练场实体
     * @param showLabel   是否显示顶部的title标签
     * @param showLookAll 是否显示底部的查看全部控件
     * @param fieldNumber 训练场总数目
     */
    public void setFieldDataWithLocation(FieldInfo data, boolean showLabel, boolean showLookAll
            , int fieldNumber, ArrayList<FieldInfo> list, String schoolId, double latitude, double longitude) {
        // The coordinates are stored before delegating, so the distance tap uses them as soon as
        // setFieldData has stored the field.
        myLatitude = latitude;
        myLongitude = longitude;

        setFieldData(data, showLabel, showLookAll, fieldNumber, list, schoolId);
    }

    /**
     * 显示分校详情中的训练场列表
     *
     * @param data        分校训练场实体
     * @param showLabel   是否显示顶部的title标签
     * @param showLookAll 是否显示底部的查看全部控件
     * @param fieldNumber 训练场总数目
     */
    public void setFieldData(FieldInfo data, boolean showLabel, boolean showLookAll
            , int fieldNumber, ArrayList<FieldInfo> list, String schoolId) {
        // Stored even when null, which turns both click handlers into no-ops for an empty row.
        fieldInfo = data;

        if (data != null) {
            setVisibility(VISIBLE);

            // The text size is reapplied on each bind, before the tag content is set.
            viewHolder.tagAddName.setTextSize(15);
            if (showLabel) {
                // When showLabel is true, the tag gets the red label background; otherwise -1 is
                // passed in its place.
                viewHolder.tagAddName.setTag(R.drawable.bg_label_red, "最近", data.getDistrict());
            } else {
                viewHolder.tagAddName.setTag(-1, "最近", data.getDistrict());
            }
            // Joins name, a space, the distance and "km", so a field named A at 3.2 shows "A
            // 3.2km".
            viewHolder.tvDistance.setText(TextHelper.joinStrings(new String[]{data.getName(), " ", data.getDistancefromserver() + "", "km"}));
            // The footer is hidden first and shown again only when showLookAll is true, so a row
            // reused with showLookAll false does not keep a footer from an earlier bind.
            viewHolder.lookAllView.setVisibility(GONE);
            // The divider's parameters are cast to LinearLayout.LayoutParams, so its parent in the
            // layout must be a LinearLayout; the null checks below skip the margin change when
            // there are no parameters.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.line.getLayoutParams();
            if (showLookAll) {
                viewHolder.lookAllView.setVisibility(VISIBLE);
                viewHolder.lookAllView.showMore();
                if (layoutParams != null) {
                    layoutParams.leftMargin = 0;
                    viewHolder.line.setLayoutParams(layoutParams);
                }
                // With more than two fields the footer is bound with 2 and the total, for example
                // 2 and 5; with two or fewer, hideMore undoes the showMore call above.
                if (fieldNumber > 2) {
                    viewHolder.lookAllView.bindFieldList(2, fieldNumber, list, schoolId);
                } else {
                    viewHolder.lookAllView.hideMore();
                }
            } else {
                if (layoutParams != null) {
                    // Without the footer, the divider is indented by 12dp converted to pixels;
                    // with the footer, the margin is set back to 0.
                    layoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 12.0F);
                    viewHolder.line.setLayoutParams(layoutParams);
                }
            }

            if (showLabel) {
                viewHolder.titleView.setTitleType(TitleView.TYPE_TRAINING_FIELD);
                viewHolder.titleView.setVisibility(VISIBLE);
            } else {
                viewHolder.titleView.setVisibility(GONE);
            }
            // A null or empty picture list hides the whole thumbnail strip.
            if (data.getPics() == null || data.getPics().size() == 0) {
                viewHolder.images.setVisibility(GONE);
            } else {
                viewHolder.images.setVisibility(VISIBLE);
                List<String> pics = data.getPics();
                // All four slots are reset to INVISIBLE first, so fewer pictures leave empty slots
                // that still take up space; with 2 pictures, slots 1 and 2 show and slots 3 and 4
                // stay blank.
                viewHolder.image1.setVisibility(INVISIBLE);
                viewHolder.image2.setVisibility(INVISIBLE);
                viewHolder.image3.setVisibility(INVISIBLE);
                viewHolder.image4.setVisibility(INVISIBLE);
                if (pics.size() > 0) {
                    // Each of the first four pictures gets the size suffix with argument 4 before
                    // it is loaded into its slot; any picture after the fourth is ignored.
                    ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, pics.get(0)), viewHolder.image1, true, true, null);
                    viewHolder.image1.setVisibility(VISIBLE);
                }
                if (pics.size() > 1) {
                    ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, pics.get(1)), viewHolder.image2, true, true, null);
                    viewHolder.image2.setVisibility(VISIBLE);
                }
                if (pics.size() > 2) {
                    ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, pics.get(2)), viewHolder.image3, true, true, null);
                    viewHolder.image3.setVisibility(VISIBLE);
                }
                if (pics.size() > 3) {
                    ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, pics.get(3)), viewHolder.image4, true, true, null);
                    viewHolder.image4.setVisibility(VISIBLE);
                }
            }
        } else {
            // A null field collapses the whole row, and none of the child views are touched.
            setVisibility(GONE);
        }
    }

    /**
     * The fields are package-private so that the generated ViewBinder can assign them;
     * ButterKnife.bind fills them from the given view.
     */
    static class ViewHolder {
        @Bind(R.id.titleView)
        TitleView titleView;
        @Bind(R.id.tagAddName)
        TagAddNameView tagAddName;
        @Bind(R.id.tv_distance)
        TextView tvDistance;
        @Bind(R.id.apply_place_item_img_1)
        ImageView image1;
        @Bind(R.id.apply_place_item_img_2)
        ImageView image2;
        @Bind(R.id.apply_place_item_img_3)
        ImageView image3;
        @Bind(R.id.apply_place_item_img_4)
        ImageView image4;
        @Bind(R.id.apply_place_item_imgs)
        View images;
        @Bind(R.id.view_bottom_line)
        View line;
        @Bind(R.id.lookAllView)
        LookAllView lookAllView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
