/*
 * Binds the list view of LeaningSkillActivity from the framework's android.R.id.list id, and
 * clears that field again on unbind.
 */
package cn.branonex.drivingtest.ui.learning;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class LeaningSkillActivity$$ViewBinder<T extends LeaningSkillActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup, so a layout without android.R.id.list makes binding fail here.
        view = finder.findRequiredView(source, android.R.id.list, "field 'listView'");
        target.listView = finder.castView(view, android.R.id.list, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
