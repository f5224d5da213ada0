/*
 * Looks up each view the activity's layout needs by resource ID, casts it into the matching field
 * of the FindMySchoolActivity target, and attaches debouncing click listeners that forward to the
 * target's two onClick methods. bind must run after the layout is set on the source, since every
 * lookup here is required. unbind later clears the twelve view fields but leaves the listeners on
 * the views.
 */
package cn.branonex.supercoach.ui;

import android.view.View;

import cn.branonex.drivingtest.R;

public class FindMySchoolActivity$$ViewBinder<T extends FindMySchoolActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails, with its description string in the message, if the ID is
   * absent from source. A layout missing any of these views therefore fails here rather than later
   * with a null field. castView then casts the view to the declared field type.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_class_form_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.apply_class_form_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.apply_class_form_tel, "field 'telView'");
    target.telView = finder.castView(view, R.id.apply_class_form_tel, "field 'telView'");
    // The address view is both a field and a click target, so the same view gets a listener right
    // after it is stored.
    view = finder.findRequiredView(source, R.id.apply_class_form_address, "field 'addressView' and method 'onClick'");
    target.addressView = finder.castView(view, R.id.apply_class_form_address, "field 'addressView'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.apply_class_form_message, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.apply_class_form_message, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    // This ID is taken from the cn.branonex.baojia R class rather than the app's own R, and the
    // layout must still contain it.
    view = finder.findRequiredView(source, cn.branonex.baojia.R.id.desc_tv, "field 'descTv'");
    target.descTv = finder.castView(view, cn.branonex.baojia.R.id.desc_tv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tvDescTv'");
    target.tvDescTv = finder.castView(view, R.id.tv_xieyi, "field 'tvDescTv'");
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.llRecommendSchool, "field 'llRecommendSchool'");
    target.llRecommendSchool = finder.castView(view, R.id.llRecommendSchool, "field 'llRecommendSchool'");
    view = finder.findRequiredView(source, R.id.apply_main_school_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.apply_main_school_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.rlBanner, "field 'rlBanner'");
    target.rlBanner = finder.castView(view, R.id.rlBanner, "field 'rlBanner'");
    view = finder.findRequiredView(source, R.id.tvWarn, "field 'tvWarn'");
    target.tvWarn = finder.castView(view, R.id.tvWarn, "field 'tvWarn'");
    // The submit button has no field. Its click goes to the no-argument onClick, which runs
    // validation and submission.
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick();
        }
      });
    // The four container views are bound only for clicks, and all of them route to onClick(View),
    // which switches on the view's ID.
    view = finder.findRequiredView(source, R.id.apply_class_form_name_container, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.apply_class_form_tel_container, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.apply_class_form_address_container, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.apply_class_form_message_container, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls the view fields so the target no longer holds the views; listeners set in bind stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.nameView = null;
    target.telView = null;
    target.addressView = null;
    target.messageView = null;
    target.scrollView = null;
    target.descTv = null;
    target.tvDescTv = null;
    target.imageView = null;
    target.llRecommendSchool = null;
    target.listView = null;
    target.rlBanner = null;
    target.tvWarn = null;
  }
}
