/*
 * Connects the fields of TrainingGroundNewItemView.ViewHolder to views inside the newer item
 * layout, and releases them again. bind finds each required view by id, casts it to the field's
 * type and assigns it. unbind sets the same eight fields back to null.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class TrainingGroundNewItemView$ViewHolder$$ViewBinder<T extends TrainingGroundNewItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming mTitleView if the id is absent, and castView
        // fails with the same name if the view is not a TitleView.
        target.mTitleView = (TitleView) finder.castView((View) finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'"), R.id.titleView, "field 'mTitleView'");
        // This container is the view that receives the row-level click listener in
        // TrainingGroundNewItemView.
        target.mContentContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'"), R.id.content_container, "field 'mContentContainer'");
        target.mApplyPlaceItemImg1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.apply_place_item_img_1, "field 'mApplyPlaceItemImg1'"), R.id.apply_place_item_img_1, "field 'mApplyPlaceItemImg1'");
        target.mApplySchoolItemName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.apply_school_item_name, "field 'mApplySchoolItemName'"), R.id.apply_school_item_name, "field 'mApplySchoolItemName'");
        target.mApplySchoolItemTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.apply_school_item_tag, "field 'mApplySchoolItemTag'"), R.id.apply_school_item_tag, "field 'mApplySchoolItemTag'");
        target.mTvDistance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'"), R.id.tv_distance, "field 'mTvDistance'");
        target.mTvAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
        target.mLookAllView = (LookAllView) finder.castView((View) finder.findRequiredView(source, R.id.lookAllView, "field 'mLookAllView'"), R.id.lookAllView, "field 'mLookAllView'");
    }

    @Override
    public void unbind(T target) {
        // Nulls exactly the eight fields assigned in bind, so the holder stops holding references
        // to the views.
        target.mTitleView = null;
        target.mContentContainer = null;
        target.mApplyPlaceItemImg1 = null;
        target.mApplySchoolItemName = null;
        target.mApplySchoolItemTag = null;
        target.mTvDistance = null;
        target.mTvAddress = null;
        target.mLookAllView = null;
    }
}
