/*
 * Binds the footer holder's single text field to the TextView with id tv_text in the source view,
 * casting it on bind and clearing it on unbind; the quoted field name only describes the field
 * when lookup or cast fails.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class GrouponActivity$FooterHolder$$ViewBinder<T extends cn.branonex.drivingtest.ui.apply.GrouponActivity.FooterHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_text, "field 'text'");
        target.text = (TextView) finder.castView(view, R.id.tv_text, "field 'text'");
    }

    @Override public void unbind(T target) {
        target.text = null;
    }
}
