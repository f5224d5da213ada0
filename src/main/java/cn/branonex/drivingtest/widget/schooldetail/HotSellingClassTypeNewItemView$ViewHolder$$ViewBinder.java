/*
 * Assigns the eight view fields of HotSellingClassTypeNewItemView.ViewHolder by resource id from
 * the inflated row, and nulls them all on unbind. Each lookup is required: bind throws if an id is
 * missing from the source or if the view has a different type from its field.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class HotSellingClassTypeNewItemView$ViewHolder$$ViewBinder<T extends HotSellingClassTypeNewItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same titleView id is used by the older row layout, so both row types can carry the
    // section title.
    target.mTitleView = (TitleView) finder.castView((View) finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'"), R.id.titleView, "field 'mTitleView'");
    // The icon is a TextView rather than an ImageView, because the row draws short text on a
    // coloured background instead of loading an image.
    target.mItemSchoolDetailClassIcon = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_school_detail_class_icon, "field 'mItemSchoolDetailClassIcon'"), R.id.item_school_detail_class_icon, "field 'mItemSchoolDetailClassIcon'");
    target.mItemSchoolDetailClassTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_school_detail_class_title, "field 'mItemSchoolDetailClassTitle'"), R.id.item_school_detail_class_title, "field 'mItemSchoolDetailClassTitle'");
    // AutoBreakLinearLayout is the container the row fills with class tags.
    target.mAutoBreak = (AutoBreakLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.autoBreak, "field 'mAutoBreak'"), R.id.autoBreak, "field 'mAutoBreak'");
    target.mItemSchoolDetailClassPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_school_detail_class_price, "field 'mItemSchoolDetailClassPrice'"), R.id.item_school_detail_class_price, "field 'mItemSchoolDetailClassPrice'");
    target.mItemSchoolDetailClassOrignPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_school_detail_class_orign_price, "field 'mItemSchoolDetailClassOrignPrice'"), R.id.item_school_detail_class_orign_price, "field 'mItemSchoolDetailClassOrignPrice'");
    // No castView call here, because the target field is a plain View.
    target.mViewLineBanxingBottom = (View) finder.findRequiredView(source, R.id.view_line_banxing_bottom, "field 'mViewLineBanxingBottom'");
    // The content container is the only view the row attaches its click listener to.
    target.mContentContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_container, "field 'mContentContainer'"), R.id.content_container, "field 'mContentContainer'");
  }

  /**
   * Clearing the references lets the views be collected even if the holder object is still
   * reachable.
   */
  @Override public void unbind(T target) {
    target.mTitleView = null;
    target.mItemSchoolDetailClassIcon = null;
    target.mItemSchoolDetailClassTitle = null;
    target.mAutoBreak = null;
    target.mItemSchoolDetailClassPrice = null;
    target.mItemSchoolDetailClassOrignPrice = null;
    target.mViewLineBanxingBottom = null;
    target.mContentContainer = null;
  }
}
