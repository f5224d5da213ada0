/*
 * Wires the dialog's list and text views into the target's fields and sends taps on the text view
 * to its onClick. Taps are debounced, so rapid repeat taps are dropped; unbind clears both fields.
 */
package cn.branonex.drivingtest.widget.dialog.rule;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class AppointmentRuleLocalDialog$$ViewBinder<T extends AppointmentRuleLocalDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.listView = finder.castView(finder.findRequiredView(source, R.id.widget_list_dialog_list, "field 'listView'"), R.id.widget_list_dialog_list, "field 'listView'");
        // The text view is looked up once and reused for both the field cast and the click
        // listener.
        View view = finder.findRequiredView(source, R.id.widget_list_dialog_text, "field 'textView' and method 'onClick'");
        target.textView = finder.castView(view, R.id.widget_list_dialog_text, "field 'textView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick();
            }

        });
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
        target.textView = null;
    }
}
