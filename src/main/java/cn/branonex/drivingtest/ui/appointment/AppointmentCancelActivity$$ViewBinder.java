/*
 * Binds the appointment-cancel screen's views to an AppointmentCancelActivity. bind finds each
 * required id in the source, stores it in the target's field and attaches a
 * DebouncingOnClickListener that forwards clicks to the target's handler. The three reason rows
 * all go to onItemClick, submit goes to submit, and the return view goes to onReturn. unbind
 * clears the fields again.
 */
package cn.branonex.drivingtest.ui.appointment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class AppointmentCancelActivity$$ViewBinder<T extends AppointmentCancelActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails if the id is absent from the layout, and the quoted
   * description names the field and method in the resulting error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.appoint_cancel_1, "field 'reason1' and method 'onItemClick'");
    target.reason1 = finder.castView(view, R.id.appoint_cancel_1, "field 'reason1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // castParam hands the clicked view to onItemClick as a TextView. A view of another type
        // raises an error naming doClick and onItemClick, so the reason rows must stay TextViews.
        target.onItemClick(finder.<TextView>castParam(v, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.appoint_cancel_2, "field 'reason2' and method 'onItemClick'");
    target.reason2 = finder.castView(view, R.id.appoint_cancel_2, "field 'reason2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onItemClick(finder.<TextView>castParam(v, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.appoint_cancel_other, "field 'reasonOther' and method 'onItemClick'");
    target.reasonOther = finder.castView(view, R.id.appoint_cancel_other, "field 'reasonOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onItemClick(finder.<TextView>castParam(v, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.appoint_cancel_addition, "field 'editText'");
    target.editText = finder.castView(view, R.id.appoint_cancel_addition, "field 'editText'");
    view = finder.findRequiredView(source, R.id.appoint_cancel_submit, "field 'submit' and method 'submit'");
    target.submit = finder.castView(view, R.id.appoint_cancel_submit, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.submit();
      }
    });
    // The return view has no field, so only its listener is set here and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.appoint_cancel_return, "method 'onReturn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onReturn();
      }
    });
  }

  /**
   * Only the five fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.reason1 = null;
    target.reason2 = null;
    target.reasonOther = null;
    target.editText = null;
    target.submit = null;
  }
}
