/*
 * Wires the title and text TextViews of a rule list row into RuleDialogListAdapter.ViewHolder, and
 * unbind clears both fields again.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class RuleDialogListAdapter$ViewHolder$$ViewBinder<T extends RuleDialogListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required; a layout missing either one fails here, naming the field in the
    // error.
    view = finder.findRequiredView(source, R.id.layout_rule_dialog_list_item_title, "field 'title'");
    target.title = finder.castView(view, R.id.layout_rule_dialog_list_item_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.layout_rule_dialog_list_item_text, "field 'text'");
    target.text = finder.castView(view, R.id.layout_rule_dialog_list_item_text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.text = null;
  }
}
