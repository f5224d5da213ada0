/*
 * A row for one training site, showing its district, its name with a formatted distance, and up to
 * four thumbnails. bindFieldInfo stores the FieldInfo and fills the views, and every click acts on
 * that stored value. Tapping a thumbnail opens FieldPicsActivity at that picture's index, and
 * tapping the name opens MapActivity. Tapping elsewhere on the row opens the pictures at index 0
 * when there are any, and the map otherwise. Each path checks for a null fieldInfo, so an unbound
 * row ignores clicks.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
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
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LocationManager;

import java.util.List;

public class ApplyFieldItemView extends LinearLayout {

    /**
     * Shared by the row listener, the holder's click methods and openPics; it is null until bound.
     */
    FieldInfo fieldInfo;

    /**
     * A non-static inner class, so its click methods read the outer fieldInfo and call openPics
     * and getContext directly.
     */
    class ViewHolder {
        @Bind(R.id.apply_place_item_district) TextView district;
        @Bind(R.id.apply_place_item_name) TextView name;
        @Bind(R.id.apply_place_item_img_1) ImageView image1;
        @Bind(R.id.apply_place_item_img_2) ImageView image2;
        @Bind(R.id.apply_place_item_img_3) ImageView image3;
        @Bind(R.id.apply_place_item_img_4) ImageView image4;
        @Bind(R.id.apply_place_item_imgs) View images;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.apply_place_item_img_1, R.id.apply_place_item_img_2, R.id.apply_place_item_img_3, R.id.apply_place_item_img_4})
        void onImageClick(View v) {
            // Only image1's visibility is checked; bindFieldInfo makes it VISIBLE whenever there
            // is at least one picture.
            if(image1.getVisibility() == VISIBLE) {
                // The index follows the order of the picture list in bindFieldInfo, so tapping
                // image3 opens position 2.
                if(v == image1) {
                    openPics(0);
                } else if(v == image2) {
                    openPics(1);
                } else if(v == image3) {
                    openPics(2);
                } else if(v == image4) {
                    openPics(3);
                }
            }
        }

        @OnClick(R.id.apply_place_item_name)
        void goToMap() {
            if (fieldInfo != null) {
                MapActivity.start(getContext(), fieldInfo);
            }
        }
    }

    ViewHolder holder;

    public ApplyFieldItemView(Context context) {
        this(context, null);
    }

    public ApplyFieldItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_apply_place_item, this, true);

        holder = new ViewHolder(this);

        // Handles clicks on the row that land outside the name and image views.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fieldInfo != null) {
                    // Prefers the gallery; a null or empty picture list falls back to the map.
                    if(fieldInfo.getPics() != null && fieldInfo.getPics().size() > 0) {
                        openPics(0);
                    } else {
                        MapActivity.start(getContext(), fieldInfo);
                    }
                }
            }
        });
    }

    public void bindFieldInfo(FieldInfo fieldInfo) {

        this.fieldInfo = fieldInfo;
        // Null clears the stored info so clicks do nothing, but the old texts and images stay on
        // screen.
        if (fieldInfo == null) {
            return;
        }
        holder.district.setText(fieldInfo.getDistrict());
        holder.name.setText(fieldInfo.getName() + " " + LocationManager.formatDistance(fieldInfo.getDistance()));

        List<String> pics = fieldInfo.getPics();
        // Without pictures, the whole image strip is hidden.
        if (pics == null || pics.size() == 0) {
            holder.images.setVisibility(View.GONE);
        } else {
            holder.images.setVisibility(View.VISIBLE);

            // All four are reset first, so a reused row does not keep images from a longer earlier
            // list. INVISIBLE keeps their slots, so fewer pictures keep the same spacing.
            holder.image1.setVisibility(INVISIBLE);
            holder.image2.setVisibility(INVISIBLE);
            holder.image3.setVisibility(INVISIBLE);
            holder.image4.setVisibility(INVISIBLE);

            // With 2 pictures, for example, image1 and image2 load pics 0 and 1 while image3 and
            // image4 stay invisible; pictures after the fourth are not shown.
            if (pics.size() > 0) {
                ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, pics.get(0)), holder.image1, true, true, null);
                holder.image1.setVisibility(VISIBLE);
            }
            if (pics.size() > 1) {
                ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, pics.get(1)), holder.image2, true, true, null);
                holder.image2.setVisibility(VISIBLE);
            }
            if (pics.size() > 2) {
                ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, pics.get(2)), holder.image3, true, true, null);
                holder.image3.setVisibility(VISIBLE);
            }
            if (pics.size() > 3) {
                ImageLoaderHelper.displayImage8(ImageUrlHelper.appendSizeSuffix(4, pics.get(3)), holder.image4, true, true, null);
                holder.image4.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Opens the gallery at the given index for the stored field; does nothing when the row is
     * unbound.
     */
    void openPics(int pos) {
        if (fieldInfo != null) {
            FieldPicsActivity.start(getContext(), fieldInfo, pos);
        }
    }

}
