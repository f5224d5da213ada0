/*
 * Binds the two-tab header row to TabViewHolder. It stores the two tab labels, the two tab
 * containers, the bottom line and the root layout. Each container gets its own listener: a tap on
 * the normal container calls onNormalTabClick and a tap on the internet container calls
 * onInternetTabClick. unbind clears all six fields.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class SchoolListAdapter$TabViewHolder$$ViewBinder<T extends SchoolListAdapter.TabViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.apply_main_tab_internet_tag, "field 'applyMainTabInternetTag'");
        target.applyMainTabInternetTag = finder.castView(view, R.id.apply_main_tab_internet_tag, "field 'applyMainTabInternetTag'");
        view = finder.findRequiredView(source, R.id.apply_main_tab_normal_tag, "field 'applyMainTabNormalTag'");
        target.applyMainTabNormalTag = finder.castView(view, R.id.apply_main_tab_normal_tag, "field 'applyMainTabNormalTag'");
        // The click is bound to the tab's container, not to its label, so a tap anywhere in the
        // tab's area switches the list.
        view = finder.findRequiredView(source, R.id.apply_tab_normal_container, "field 'applyMainTabNormalContainer' and method 'onNormalTabClick'");
        target.applyMainTabNormalContainer = finder.castView(view, R.id.apply_tab_normal_container, "field 'applyMainTabNormalContainer'");
        // Debounced like every other ButterKnife click, so a rapid double tap switches the mode
        // and rebuilds the list only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onNormalTabClick();
            }
        });
        view = finder.findRequiredView(source, R.id.apply_tab_internet_container, "field 'applyMainTabInternetContainer' and method 'onInternetTabClick'");
        target.applyMainTabInternetContainer = finder.castView(view, R.id.apply_tab_internet_container, "field 'applyMainTabInternetContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onInternetTabClick();
            }
        });
        view = finder.findRequiredView(source, R.id.apply_main_tab_bottom_line_view, "field 'bottomLineView'");
        target.bottomLineView = finder.castView(view, R.id.apply_main_tab_bottom_line_view, "field 'bottomLineView'");
        view = finder.findRequiredView(source, R.id.root_apply_main_tab, "field 'rootApplyMainTab'");
        target.rootApplyMainTab = finder.castView(view, R.id.root_apply_main_tab, "field 'rootApplyMainTab'");
    }

    /**
     * Clears the same six fields bind set. The listeners stay on the containers until the views
     * are discarded.
     */
    @Override public void unbind(T target) {
        target.applyMainTabInternetTag = null;
        target.applyMainTabNormalTag = null;
        target.applyMainTabNormalContainer = null;
        target.applyMainTabInternetContainer = null;
        target.bottomLineView = null;
        target.rootApplyMainTab = null;
    }
}
