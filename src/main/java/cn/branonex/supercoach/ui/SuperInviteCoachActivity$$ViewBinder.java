/*
 * Binds SuperInviteCoachActivity's tips_view field to the required view with id tips_view, failing
 * if that view is absent, and sets the field back to null on unbind.
 */
package cn.branonex.supercoach.ui;

import android.view.View;

import butterknife.ButterKnife;

public class SuperInviteCoachActivity$$ViewBinder<T extends cn.branonex.supercoach.ui.SuperInviteCoachActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, cn.branonex.drivingtest.R.id.tips_view, "field 'tips_view'");
        target.tips_view = finder.castView(view, cn.branonex.drivingtest.R.id.tips_view, "field 'tips_view'");
    }

    @Override
    public void unbind(T target) {
        target.tips_view = null;
    }
}
