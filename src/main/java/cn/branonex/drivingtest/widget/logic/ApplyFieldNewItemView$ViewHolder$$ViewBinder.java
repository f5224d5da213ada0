/*
 * Wires the views of one field row into ApplyFieldNewItemView.ViewHolder by resource id, and
 * undoes that wiring on unbind. bind looks up each required view in source, casts it to the
 * declared field type and stores it on the holder. The name view also gets a click listener that
 * calls goToMap on the holder. unbind clears the same six fields so the holder no longer
 * references the views.
 */
package cn.branonex.drivingtest.widget.logic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class ApplyFieldNewItemView$ViewHolder$$ViewBinder<T extends ApplyFieldNewItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted description when the id is absent from source,
        // and castView fails the same way when the view is not of the field's type.
        target.mApplyPlaceItemImg1 = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.apply_place_item_img_1, "field 'mApplyPlaceItemImg1'"), R.id.apply_place_item_img_1, "field 'mApplyPlaceItemImg1'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.apply_school_item_name, "field 'mApplySchoolItemName' and method 'goToMap'");
        target.mApplySchoolItemName = (TextView) finder.castView(view, R.id.apply_school_item_name, "field 'mApplySchoolItemName'");
        // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a
        // fast double tap on the name runs goToMap once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToMap();
            }
        });
        target.mApplySchoolItemTag = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.apply_school_item_tag, "field 'mApplySchoolItemTag'"), R.id.apply_school_item_tag, "field 'mApplySchoolItemTag'");
        target.mTvDistance = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'"), R.id.tv_distance, "field 'mTvDistance'");
        target.mContentContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'"), R.id.content_container, "field 'mContentContainer'");
        target.mTvAddress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'"), R.id.tv_address, "field 'mTvAddress'");
    }

    @Override public void unbind(T target) {
        target.mApplyPlaceItemImg1 = null;
        target.mApplySchoolItemName = null;
        target.mApplySchoolItemTag = null;
        target.mTvDistance = null;
        target.mContentContainer = null;
        target.mTvAddress = null;
    }
}
