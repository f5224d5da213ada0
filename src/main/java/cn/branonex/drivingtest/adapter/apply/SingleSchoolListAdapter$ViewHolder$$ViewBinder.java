/*
 * Binds the views of a driving-school list row to the SingleSchoolListAdapter's ViewHolder and
 * clears them on unbind. bind finds each required view by id, casts it where the field has a
 * narrower type, and stores it on the target. The row container and the "more classes" container
 * each get a click handler calling the holder's onSchoolClick, so both open the same school
 * detail.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.logic.ApplyClassItemView;

public class SingleSchoolListAdapter$ViewHolder$$ViewBinder<T extends SingleSchoolListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The container is stored as a plain View, so no cast is needed, and it is also the main tap
    // target for the row.
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_container, "field 'schoolContainer' and method 'onSchoolClick'");
    target.schoolContainer = view;
    // The debouncing listener drops further clicks that come in before the current one is handled,
    // so a double tap starts the detail screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchoolClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_img, "field 'avatar'");
    target.avatar = (ImageView) finder.castView(view, R.id.apply_school_item_img, "field 'avatar'");
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.apply_school_item_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_rating, "field 'ratingBar'");
    target.ratingBar = (RatingBar) finder.castView(view, R.id.apply_school_item_rating, "field 'ratingBar'");
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_num, "field 'num'");
    target.num = (TextView) finder.castView(view, R.id.apply_school_item_num, "field 'num'");
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_address, "field 'address'");
    target.address = (TextView) finder.castView(view, R.id.apply_school_item_address, "field 'address'");
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_hot, "field 'hot'");
    target.hot = (ImageView) finder.castView(view, R.id.apply_school_item_hot, "field 'hot'");
    // Both class slots are cast to ApplyClassItemView; a layout view of another type at these ids
    // makes castView fail with an error naming the field.
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_class_1, "field 'class1'");
    target.class1 = (ApplyClassItemView) finder.castView(view, R.id.apply_school_item_class_1, "field 'class1'");
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_class_2, "field 'class2'");
    target.class2 = (ApplyClassItemView) finder.castView(view, R.id.apply_school_item_class_2, "field 'class2'");
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_divider, "field 'divider'");
    target.divider = view;
    // The more container shares the onSchoolClick handler with the row container, so either tap
    // leads to the same school detail and referral report.
    view = (View) finder.findRequiredView(source, R.id.class_more_container, "field 'more' and method 'onSchoolClick'");
    target.more = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSchoolClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.apply_school_item_text_tag, "field 'textTag'");
    target.textTag = (TextView) finder.castView(view, R.id.apply_school_item_text_tag, "field 'textTag'");
  }

  @Override
  public void unbind(T target) {
    // All twelve fields set in bind are cleared here; keep the two lists in step when adding a
    // view.
    target.schoolContainer = null;
    target.avatar = null;
    target.name = null;
    target.ratingBar = null;
    target.num = null;
    target.address = null;
    target.hot = null;
    target.class1 = null;
    target.class2 = null;
    target.divider = null;
    target.more = null;
    target.textTag = null;
  }
}
