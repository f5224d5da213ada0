/*
 * Binds the installment header holder's text field to the tv_text view in the given source and
 * clears it on unbind; the same single-text layout also serves the groupon footer.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class InstallmentActivity$HeaderHolder$$ViewBinder<T extends cn.branonex.drivingtest.ui.apply.InstallmentActivity.HeaderHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_text, "field 'text'");
        target.text = (TextView) finder.castView(view, R.id.tv_text, "field 'text'");
    }

    @Override public void unbind(T target) {
        target.text = null;
    }
}
