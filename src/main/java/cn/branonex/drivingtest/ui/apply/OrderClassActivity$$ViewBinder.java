/*
 * Connects OrderClassActivity's annotated fields and click handlers to the views of its inflated
 * layout. bind looks up each view id in source through the finder, which fails when a required id
 * is absent, casts the view to the field's declared type and stores it on the target. Three ids
 * also get click listeners that forward to the activity's upgrade, onSchoolClick and onPlaceClick
 * methods. unbind clears the same fifteen view fields so the activity no longer references its
 * views, and it leaves the click listeners in place.
 */
package cn.branonex.drivingtest.ui.apply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;
import cn.branonex.drivingtest.widget.classdetail.TrainingServicesView;

/**
 * The type parameter lets this binder serve OrderClassActivity or any subclass, since target is
 * typed T and its package-visible fields are assigned directly.
 */
public class OrderClassActivity$$ViewBinder<T extends OrderClassActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is handed to every finder call as the place to search, and the reused local view holds
   * each lookup only long enough to cast it or attach a listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only describes the member in the error raised when the id is missing from
    // the layout, so a wrong id fails at bind time rather than later with a null field.
    view = finder.findRequiredView(source, R.id.apply_school_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.apply_school_avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.apply_school_name, "field 'name'");
    target.name = finder.castView(view, R.id.apply_school_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.apply_school_rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.apply_school_rating, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.apply_school_num, "field 'num'");
    target.num = finder.castView(view, R.id.apply_school_num, "field 'num'");
    view = finder.findRequiredView(source, R.id.apply_school_comments_count, "field 'commentsCount'");
    target.commentsCount = finder.castView(view, R.id.apply_school_comments_count, "field 'commentsCount'");
    view = finder.findRequiredView(source, R.id.apply_school_place_area, "field 'placeArea'");
    target.placeArea = finder.castView(view, R.id.apply_school_place_area, "field 'placeArea'");
    view = finder.findRequiredView(source, R.id.apply_school_place_name, "field 'placeName'");
    target.placeName = finder.castView(view, R.id.apply_school_place_name, "field 'placeName'");
    view = finder.findRequiredView(source, R.id.rv_horizontal_view, "field 'rv_horizontal_view'");
    target.rv_horizontal_view = finder.castView(view, R.id.rv_horizontal_view, "field 'rv_horizontal_view'");
    view = finder.findRequiredView(source, R.id.trainingServicesView, "field 'trainingServicesView'");
    target.trainingServicesView = finder.castView(view, R.id.trainingServicesView, "field 'trainingServicesView'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'");
    target.tipsView = finder.castView(view, R.id.tips_view, "field 'tipsView'");
    // No cast is made here because contentView is declared as a plain View, so any view type under
    // that id is accepted.
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.apply_class_name, "field 'applyClassName'");
    target.applyClassName = finder.castView(view, R.id.apply_class_name, "field 'applyClassName'");
    view = finder.findRequiredView(source, R.id.apply_class_info, "field 'applyClassInfo'");
    target.applyClassInfo = finder.castView(view, R.id.apply_class_info, "field 'applyClassInfo'");
    // The description names both the field and the method because a missing apply_class_upgrade
    // view breaks the field binding and the click handler together.
    view = finder.findRequiredView(source, R.id.apply_class_upgrade, "field 'applyClassUpgrade' and method 'upgrade'");
    target.applyClassUpgrade = finder.castView(view, R.id.apply_class_upgrade, "field 'applyClassUpgrade'");
    // The listener captures the final target, so clicks keep reaching the activity even after
    // unbind clears its fields; the debouncing base ignores rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.upgrade();
      }
    });
    view = finder.findRequiredView(source, R.id.ivArrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.ivArrow, "field 'ivArrow'");
    // The header and place containers are looked up only to attach click handlers, and no field
    // keeps them, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.apply_school_header_container, "method 'onSchoolClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSchoolClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_school_place_container, "method 'onPlaceClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onPlaceClick();
      }
    });
  }

  /**
   * Sets each bound field back to null so the views can be released; any code that reads one of
   * these fields afterwards gets null.
   */
  @Override public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.ratingBar = null;
    target.num = null;
    target.commentsCount = null;
    target.placeArea = null;
    target.placeName = null;
    target.rv_horizontal_view = null;
    target.trainingServicesView = null;
    target.tipsView = null;
    target.contentView = null;
    target.applyClassName = null;
    target.applyClassInfo = null;
    target.applyClassUpgrade = null;
    target.ivArrow = null;
  }
}
