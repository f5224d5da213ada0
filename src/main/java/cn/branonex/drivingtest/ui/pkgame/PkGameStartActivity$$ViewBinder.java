/*
 * ButterKnife binder that fills the two @Bind fields of PkGameStartActivity from its layout.
 * findRequiredView fails when a required id is missing from the layout, and unbind clears both
 * fields again.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class PkGameStartActivity$$ViewBinder<T extends PkGameStartActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = finder.findRequiredView(source, R.id.tvStartPK, "field 'tvStartPK'");
        target.tvStartPK = finder.castView(view, R.id.tvStartPK, "field 'tvStartPK'");

        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");


    }

    @Override
    public void unbind(T target) {
        // Runs from ButterKnife.unbind in the activity's onDestroy, after which the two views must
        // not be used.
        target.tvStartPK = null;
        target.listView = null;
    }
}
