/*
 * Connects the fields of TrainingGroundItemView.ViewHolder to views inside the item layout, and
 * later releases them. bind looks up each view by id, casts it to the field's type and assigns it,
 * and unbind sets the same ten fields back to null.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class TrainingGroundItemView$ViewHolder$$ViewBinder<T extends TrainingGroundItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // With ButterKnife, findRequiredView fails with an error that names the field if the id is
        // missing, and castView fails with an error that names the field if the view has a
        // different type.
        target.titleView = (TitleView) finder.castView((View) finder.findRequiredView(source, R.id.titleView, "field 'titleView'"), R.id.titleView, "field 'titleView'");
        target.tagAddName = (TagAddNameView) finder.castView((View) finder.findRequiredView(source, R.id.tagAddName, "field 'tagAddName'"), R.id.tagAddName, "field 'tagAddName'");
        target.tvDistance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'"), R.id.tv_distance, "field 'tvDistance'");
        target.image1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.apply_place_item_img_1, "field 'image1'"), R.id.apply_place_item_img_1, "field 'image1'");
        target.image2 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.apply_place_item_img_2, "field 'image2'"), R.id.apply_place_item_img_2, "field 'image2'");
        target.image3 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.apply_place_item_img_3, "field 'image3'"), R.id.apply_place_item_img_3, "field 'image3'");
        target.image4 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.apply_place_item_img_4, "field 'image4'"), R.id.apply_place_item_img_4, "field 'image4'");
        // images and line are declared as plain View, so they are assigned straight from
        // findRequiredView with no cast.
        target.images = (View) finder.findRequiredView(source, R.id.apply_place_item_imgs, "field 'images'");
        target.line = (View) finder.findRequiredView(source, R.id.view_bottom_line, "field 'line'");
        target.lookAllView = (LookAllView) finder.castView((View) finder.findRequiredView(source, R.id.lookAllView, "field 'lookAllView'"), R.id.lookAllView, "field 'lookAllView'");
    }

    /**
     * Clears exactly the ten fields that bind assigned, so the holder no longer keeps the views
     * alive after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.tagAddName = null;
        target.tvDistance = null;
        target.image1 = null;
        target.image2 = null;
        target.image3 = null;
        target.image4 = null;
        target.images = null;
        target.line = null;
        target.lookAllView = null;
    }
}
