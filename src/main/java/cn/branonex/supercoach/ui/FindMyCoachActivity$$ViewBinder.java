/*
 * Connects FindMyCoachActivity's annotated fields and click handlers to views in its layout. bind
 * looks up seven views by id and casts them into the activity's fields. It also attaches
 * debouncing click listeners to six views: the submit button calls the no-argument onClick, while
 * the address text and the four form-row containers call onClick(View) with the clicked view.
 * unbind clears the seven fields but leaves the listeners attached.
 */
package cn.branonex.supercoach.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class FindMyCoachActivity$$ViewBinder<T extends FindMyCoachActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_class_form_name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.apply_class_form_name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.apply_class_form_tel, "field 'telView'");
    target.telView = finder.castView(view, R.id.apply_class_form_tel, "field 'telView'");
    // The address view is both a field and a click target, so one lookup feeds both the cast and
    // the listener, and its description names both uses.
    view = finder.findRequiredView(source, R.id.apply_class_form_address, "field 'addressView' and method 'onClick'");
    target.addressView = finder.castView(view, R.id.apply_class_form_address, "field 'addressView'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has finished on
    // the main thread, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_form_message, "field 'messageView'");
    target.messageView = finder.castView(view, R.id.apply_class_form_message, "field 'messageView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.desc_tv, "field 'descTv'");
    target.descTv = finder.castView(view, R.id.desc_tv, "field 'descTv'");
    view = finder.findRequiredView(source, R.id.tv_xieyi, "field 'tvDescTv'");
    target.tvDescTv = finder.castView(view, R.id.tv_xieyi, "field 'tvDescTv'");
    // Submit has a method binding but no field, so the looked-up view is used only to attach a
    // listener.
    view = finder.findRequiredView(source, R.id.submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not forwarded because the activity's submit handler takes no
        // arguments.
        target.onClick(
        );
      }
    });
    // All four container rows route to onClick(View), which tells them apart by id.
    view = finder.findRequiredView(source, R.id.apply_class_form_name_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_form_tel_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_form_address_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.apply_class_form_message_container, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; listeners set in bind remain on the views.
    target.nameView = null;
    target.telView = null;
    target.addressView = null;
    target.messageView = null;
    target.scrollView = null;
    target.descTv = null;
    target.tvDescTv = null;
  }
}
