/*
 * Binds a normal-school list row to ViewHolder. Each required child is found by id and stored,
 * cast with castView when the field type is narrower than View. The whole-item container and the
 * class more container both get listeners that call onSchoolClick. unbind clears all twelve stored
 * fields, so the holder drops its view references.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.logic.ApplyClassItemView;

public class SchoolListAdapter$ViewHolder$$ViewBinder<T extends SchoolListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // schoolContainer is declared as a plain View, so the found view is stored directly and
        // only the listener is added.
        view = finder.findRequiredView(source, R.id.apply_school_item_container, "field 'schoolContainer' and method 'onSchoolClick'");
        target.schoolContainer = view;
        // The debounced listener stops a double tap from starting the detail screen twice and
        // sending two refer requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onSchoolClick();
            }
        });
        view = finder.findRequiredView(source, R.id.apply_school_item_img, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.apply_school_item_img, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.apply_school_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.apply_school_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.apply_school_item_rating, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.apply_school_item_rating, "field 'ratingBar'");
        view = finder.findRequiredView(source, R.id.apply_school_item_num, "field 'num'");
        target.num = finder.castView(view, R.id.apply_school_item_num, "field 'num'");
        view = finder.findRequiredView(source, R.id.apply_school_item_address, "field 'address'");
        target.address = finder.castView(view, R.id.apply_school_item_address, "field 'address'");
        view = finder.findRequiredView(source, R.id.apply_school_item_hot, "field 'hot'");
        target.hot = finder.castView(view, R.id.apply_school_item_hot, "field 'hot'");
        // class1 and class2 must be ApplyClassItemView instances in the layout, or castView throws
        // here with the field named.
        view = finder.findRequiredView(source, R.id.apply_school_item_class_1, "field 'class1'");
        target.class1 = finder.castView(view, R.id.apply_school_item_class_1, "field 'class1'");
        view = finder.findRequiredView(source, R.id.apply_school_item_class_2, "field 'class2'");
        target.class2 = finder.castView(view, R.id.apply_school_item_class_2, "field 'class2'");
        view = finder.findRequiredView(source, R.id.apply_school_item_divider, "field 'divider'");
        target.divider = view;
        // The more container shares onSchoolClick with the item container, so both taps open the
        // same detail screen.
        view = finder.findRequiredView(source, R.id.class_more_container, "field 'more' and method 'onSchoolClick'");
        target.more = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onSchoolClick();
            }
        });
        view = finder.findRequiredView(source, R.id.apply_school_item_text_tag, "field 'textTag'");
        target.textTag = finder.castView(view, R.id.apply_school_item_text_tag, "field 'textTag'");
    }

    /**
     * Only references are cleared here; the listeners set in bind stay on their views.
     */
    @Override public void unbind(T target) {
        target.schoolContainer = null;
        target.avatar = null;
        target.name = null;
        target.ratingBar = null;
        target.num = null;
        target.address = null;
        target.hot = null;
        target.class1 = null;
        target.class2 = null;
        target.divider = null;
        target.more = null;
        target.textTag = null;
    }
}
