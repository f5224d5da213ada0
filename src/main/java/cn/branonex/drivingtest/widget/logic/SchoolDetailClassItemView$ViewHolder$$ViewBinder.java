/*
 * Connects a SchoolDetailClassItemView.ViewHolder to its inflated layout. bind finds five required
 * views by id, casts each to the type of its matching holder field and stores it there. unbind
 * sets those fields back to null. Ids and fields correspond one to one, so a new holder field
 * needs a find-and-cast pair here and a matching null assignment in unbind.
 */
package cn.branonex.drivingtest.widget.logic;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class SchoolDetailClassItemView$ViewHolder$$ViewBinder<T extends SchoolDetailClassItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent, and castView
    // raises one when the view's type does not match the field.
    view = finder.findRequiredView(source, R.id.item_school_detail_class_icon, "field 'mItemSchoolDetailClassIcon'");
    target.mItemSchoolDetailClassIcon = finder.castView(view, R.id.item_school_detail_class_icon, "field 'mItemSchoolDetailClassIcon'");
    view = finder.findRequiredView(source, R.id.item_school_detail_class_title, "field 'mItemSchoolDetailClassTitle'");
    target.mItemSchoolDetailClassTitle = finder.castView(view, R.id.item_school_detail_class_title, "field 'mItemSchoolDetailClassTitle'");
    view = finder.findRequiredView(source, R.id.autoBreak, "field 'mAutoBreak'");
    target.mAutoBreak = finder.castView(view, R.id.autoBreak, "field 'mAutoBreak'");
    view = finder.findRequiredView(source, R.id.item_school_detail_class_price, "field 'mItemSchoolDetailClassPrice'");
    target.mItemSchoolDetailClassPrice = finder.castView(view, R.id.item_school_detail_class_price, "field 'mItemSchoolDetailClassPrice'");
    view = finder.findRequiredView(source, R.id.item_school_detail_class_orign_price, "field 'mItemSchoolDetailClassOrignPrice'");
    target.mItemSchoolDetailClassOrignPrice = finder.castView(view, R.id.item_school_detail_class_orign_price, "field 'mItemSchoolDetailClassOrignPrice'");
  }

  @Override public void unbind(T target) {
    target.mItemSchoolDetailClassIcon = null;
    target.mItemSchoolDetailClassTitle = null;
    target.mAutoBreak = null;
    target.mItemSchoolDetailClassPrice = null;
    target.mItemSchoolDetailClassOrignPrice = null;
  }
}
