/*
 * Looks up the required content_view in the source and stores it in the activity's contentView
 * field on bind, then clears that field again on unbind.
 */
package cn.branonex.drivingtest.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CostDetailActivity$$ViewBinder<T extends CostDetailActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
        target.contentView = view;
    }

    @Override
    public void unbind(T target) {

        target.contentView = null;
    }
}
