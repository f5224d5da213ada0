/*
 * Connects the sort-and-filter group header row to GroupHeaderHolder. The four sort views are
 * stored as fields, and each gets a listener that passes the tapped view to onOrderClick. The
 * filter text and the group layout are only stored. The filter container is not stored and only
 * gets a click handler. unbind clears the six stored fields.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class SchoolListAdapter$GroupHeaderHolder$$ViewBinder<T extends SchoolListAdapter.GroupHeaderHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * onOrderClick expects a TextView, so each listener passes the clicked View through castParam.
     * castParam fails with the method and parameter named if a sort view in the layout is not a
     * TextView.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.apply_main_group_order_recommend, "field 'recommend' and method 'onOrderClick'");
        target.recommend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onOrderClick(finder.<TextView>castParam(view, "doClick", 0, "onOrderClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.apply_main_group_order_distance, "field 'distance' and method 'onOrderClick'");
        target.distance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onOrderClick(finder.<TextView>castParam(view, "doClick", 0, "onOrderClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.apply_main_group_order_fee, "field 'fee' and method 'onOrderClick'");
        target.fee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onOrderClick(finder.<TextView>castParam(view, "doClick", 0, "onOrderClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.apply_main_group_order_comment, "field 'comments' and method 'onOrderClick'");
        target.comments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onOrderClick(finder.<TextView>castParam(view, "doClick", 0, "onOrderClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.apply_main_group_filter_text, "field 'filterText'");
        target.filterText = finder.castView(view, R.id.apply_main_group_filter_text, "field 'filterText'");
        view = finder.findRequiredView(source, R.id.apply_main_group_ll, "field 'groupLl'");
        target.groupLl = finder.castView(view, R.id.apply_main_group_ll, "field 'groupLl'");
        // Only a click method is bound to this view, so it is kept in no field and unbind has
        // nothing to clear for it. onFilterClick receives the raw View.
        view = finder.findRequiredView(source, R.id.apply_main_group_filter, "method 'onFilterClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onFilterClick(view);
            }
        });
    }

    @Override public void unbind(T target) {
        target.recommend = null;
        target.distance = null;
        target.fee = null;
        target.comments = null;
        target.filterText = null;
        target.groupLl = null;
    }
}
