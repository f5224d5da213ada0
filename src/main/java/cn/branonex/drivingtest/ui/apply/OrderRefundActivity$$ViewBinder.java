/*
 * Binds OrderRefundActivity's ten view fields to their layout ids and wires its click handling.
 * The four reason views each get a listener that passes the clicked view, cast to TextView, to
 * onItemClick, and the submit button calls onSubmitClick. DebouncingOnClickListener drops further
 * clicks that arrive before the current one has been handled, so a quick double tap runs a handler
 * once. unbind clears the fields.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class OrderRefundActivity$$ViewBinder<T extends OrderRefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_refund_amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.apply_refund_amount, "field 'amount'");
    // The description names both the field and the method, so a missing-view error points at both.
    view = finder.findRequiredView(source, R.id.apply_refund_choose, "field 'chooseOther' and method 'onItemClick'");
    target.chooseOther = finder.castView(view, R.id.apply_refund_choose, "field 'chooseOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // castParam checks that the clicked view is a TextView before passing it as onItemClick's
        // argument; all four reason views share that one handler, and the argument tells them
        // apart.
        target.onItemClick(finder.<TextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.apply_refund_school, "field 'schoolProblem' and method 'onItemClick'");
    target.schoolProblem = finder.castView(view, R.id.apply_refund_school, "field 'schoolProblem'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(finder.<TextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.apply_refund_no_want, "field 'noWant' and method 'onItemClick'");
    target.noWant = finder.castView(view, R.id.apply_refund_no_want, "field 'noWant'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(finder.<TextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.apply_refund_other, "field 'other' and method 'onItemClick'");
    target.other = finder.castView(view, R.id.apply_refund_other, "field 'other'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onItemClick(finder.<TextView>castParam(p0, "doClick", 0, "onItemClick", 0));
      }
    });
    // The EditText stored in fee is read by onSubmitClick as the typed detail for the last reason
    // option.
    view = finder.findRequiredView(source, R.id.apply_refund_other_info, "field 'fee'");
    target.fee = finder.castView(view, R.id.apply_refund_other_info, "field 'fee'");
    view = finder.findRequiredView(source, R.id.apply_refund_action, "field 'submit' and method 'onSubmitClick'");
    target.submit = finder.castView(view, R.id.apply_refund_action, "field 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSubmitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.apply_refund_tel, "field 'tel'");
    target.tel = finder.castView(view, R.id.apply_refund_tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.apply_refund_desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.apply_refund_desc, "field 'desc'");
    // container is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.apply_refund_container, "field 'container'");
    target.container = view;
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.amount = null;
    target.chooseOther = null;
    target.schoolProblem = null;
    target.noWant = null;
    target.other = null;
    target.fee = null;
    target.submit = null;
    target.tel = null;
    target.desc = null;
    target.container = null;
  }
}
