/*
 * Connects the views of the school-list screen to the activity's fields and sends their clicks to
 * its handlers. bind looks up each view by id in the source, casts it to the field's type and
 * stores it on the target. For the four sort tabs, the filter group and the title it also installs
 * a debounced click listener. unbind reverses the field assignments, so bind must run before any
 * bound field is read.
 */
package cn.branonex.drivingtest.ui.apply;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class ChooseSchoolListActivity$$ViewBinder<T extends ChooseSchoolListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field and method if the id is
        // missing from the layout. A renamed or removed view therefore stops binding here instead
        // of leaving a null field.
        view = (View) finder.findRequiredView(source, R.id.apply_main_group_order_recommend, "field 'recommend' and method 'onClick'");
        target.recommend = (TextView) finder.castView(view, R.id.apply_main_group_order_recommend, "field 'recommend'");
        // The debounced listener drops rapid repeat taps, so a double tap on a sort tab leads to
        // one re-sort rather than two.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // castParam narrows the clicked View to TextView so the call resolves to
                        // the onClick(TextView) overload that switches sort mode. The distance,
                        // fee and comment tabs below repeat the same cast.
                        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.apply_main_group_order_distance, "field 'distance' and method 'onClick'");
        target.distance = (TextView) finder.castView(view, R.id.apply_main_group_order_distance, "field 'distance'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.apply_main_group_order_fee, "field 'fee' and method 'onClick'");
        target.fee = (TextView) finder.castView(view, R.id.apply_main_group_order_fee, "field 'fee'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
                    }
                });
        view = (View) finder.findRequiredView(source, R.id.apply_main_group_order_comment, "field 'comments' and method 'onClick'");
        target.comments = (TextView) finder.castView(view, R.id.apply_main_group_order_comment, "field 'comments'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onClick(finder.<TextView>castParam(p0, "doClick", 0, "onClick", 0));
                    }
                });
        // The filter label is bound only as a field; taps on it are handled by the enclosing
        // filter group bound next.
        target.filterText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.apply_main_group_filter_text, "field 'filterText'"), R.id.apply_main_group_filter_text, "field 'filterText'");
        view = (View) finder.findRequiredView(source, R.id.apply_main_group_filter, "field 'applyMainGroupFilter' and method 'filerOnClick'");
        target.applyMainGroupFilter = (LinearLayout) finder.castView(view, R.id.apply_main_group_filter, "field 'applyMainGroupFilter'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // The raw clicked view is passed on because filerOnClick uses it as the
                        // anchor for the filter dropdown.
                        target.filerOnClick(p0);
                    }
                });
        target.applyMainGroupLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.apply_main_group_ll, "field 'applyMainGroupLl'"), R.id.apply_main_group_ll, "field 'applyMainGroupLl'");
        target.listView = (LoadMoreListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'listView'"), R.id.listView, "field 'listView'");
        target.tipsView = (LoadingDataTipsView) finder.castView((View) finder.findRequiredView(source, R.id.tips_view, "field 'tipsView'"), R.id.tips_view, "field 'tipsView'");
        view = (View) finder.findRequiredView(source, R.id.abs_title, "field 'absTitle' and method 'onClick'");
        target.absTitle = (TextView) finder.castView(view, R.id.abs_title, "field 'absTitle'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // There is no cast here, so the plain View overload of onClick runs, and
                        // that overload handles only the title id.
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Clearing every bound field lets the views be released after the activity is destroyed;
        // any later read of these fields sees null.
        target.recommend = null;
        target.distance = null;
        target.fee = null;
        target.comments = null;
        target.filterText = null;
        target.applyMainGroupFilter = null;
        target.applyMainGroupLl = null;
        target.listView = null;
        target.tipsView = null;
        target.absTitle = null;
    }
}
