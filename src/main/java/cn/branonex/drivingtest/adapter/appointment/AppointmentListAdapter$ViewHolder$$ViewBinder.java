/*
 * Wires the views of an appointment list row into the fields of AppointmentListAdapter.ViewHolder
 * and hooks up its three tap handlers. bind finds each required view by id in source through the
 * finder and stores it on target. Text views are cast to their field type first. The sign, comment
 * and row-container views get click listeners that call the holder's onSignClick, onCommentClick
 * and onItemClick. unbind later clears the view fields.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class AppointmentListAdapter$ViewHolder$$ViewBinder<T extends AppointmentListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field in the failure that findRequiredView raises when the
    // inflated layout has no view with this id.
    view = finder.findRequiredView(source, R.id.appoint_item_type, "field 'type'");
    target.type = finder.castView(view, R.id.appoint_item_type, "field 'type'");
    view = finder.findRequiredView(source, R.id.appoint_item_subject, "field 'subject'");
    target.subject = finder.castView(view, R.id.appoint_item_subject, "field 'subject'");
    view = finder.findRequiredView(source, R.id.appoint_item_status, "field 'status'");
    target.status = finder.castView(view, R.id.appoint_item_status, "field 'status'");
    view = finder.findRequiredView(source, R.id.appoint_item_text_1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.appoint_item_text_1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.appoint_item_text_2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.appoint_item_text_2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.appoint_item_text_3, "field 'text3'");
    target.text3 = finder.castView(view, R.id.appoint_item_text_3, "field 'text3'");
    view = finder.findRequiredView(source, R.id.appoint_item_text_4, "field 'text4'");
    target.text4 = finder.castView(view, R.id.appoint_item_text_4, "field 'text4'");
    view = finder.findRequiredView(source, R.id.appoint_item_arrow, "field 'arrow'");
    // arrow, sign and comment are declared as plain View, so they are stored without a cast.
    target.arrow = view;
    view = finder.findRequiredView(source, R.id.appoint_item_sign, "field 'sign' and method 'onSignClick'");
    target.sign = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSignClick();
      }
    });
    view = finder.findRequiredView(source, R.id.appoint_item_comment, "field 'comment' and method 'onCommentClick'");
    target.comment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCommentClick();
      }
    });
    // The container only gets a listener and has no field. target is final so that each anonymous
    // listener can capture it.
    view = finder.findRequiredView(source, R.id.appoint_item_container, "method 'onItemClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick();
      }
    });
  }

  /**
   * Only the ten fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.type = null;
    target.subject = null;
    target.status = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.arrow = null;
    target.sign = null;
    target.comment = null;
  }
}
