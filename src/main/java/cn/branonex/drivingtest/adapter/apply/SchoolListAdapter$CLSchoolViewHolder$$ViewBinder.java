/*
 * Wires an internet-school list row to its CLSchoolViewHolder. bind looks up each required child
 * of the row by resource id, casts it to the type of the matching holder field, stores it, and
 * attaches the click handlers; unbind clears those same fields. The finder searches inside source,
 * so bind must run on an inflated row before the holder reads any field. A missing id makes
 * findRequiredView throw at once, and the quoted text names the field in the error. Taps on the
 * item container and on the more container both reach the holder's single onSchoolClick.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.logic.ApplyInternetClassItemView;

public class SchoolListAdapter$CLSchoolViewHolder$$ViewBinder<T extends SchoolListAdapter.CLSchoolViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup reuses the one local view variable. castView checks the found view against the
     * field's type and names the field in its error when the types differ.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.apply_internet_school_left_tag, "field 'applyInternetSchoolLeftTag'");
        target.applyInternetSchoolLeftTag = finder.castView(view, R.id.apply_internet_school_left_tag, "field 'applyInternetSchoolLeftTag'");
        view = finder.findRequiredView(source, R.id.apply_internet_school_item_name, "field 'name'");
        target.name = finder.castView(view, R.id.apply_internet_school_item_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.apply_internet_school_item_rating, "field 'ratingBar'");
        target.ratingBar = finder.castView(view, R.id.apply_internet_school_item_rating, "field 'ratingBar'");
        view = finder.findRequiredView(source, R.id.apply_internet_school_item_num, "field 'num'");
        target.num = finder.castView(view, R.id.apply_internet_school_item_num, "field 'num'");
        view = finder.findRequiredView(source, R.id.apply_internet_school_info_ll, "field 'applyInternetSchoolInfoLl'");
        target.applyInternetSchoolInfoLl = finder.castView(view, R.id.apply_internet_school_info_ll, "field 'applyInternetSchoolInfoLl'");
        view = finder.findRequiredView(source, R.id.apply_internet_school_item_address, "field 'address'");
        target.address = finder.castView(view, R.id.apply_internet_school_item_address, "field 'address'");
        // The description names both the field and the click method because this one view serves
        // both. Its listener is attached below, before view is reassigned to the next lookup.
        view = finder.findRequiredView(source, R.id.apply_internet_school_item_container, "field 'applyInternetSchoolItemContainer' and method 'onSchoolClick'");
        target.applyInternetSchoolItemContainer = finder.castView(view, R.id.apply_internet_school_item_container, "field 'applyInternetSchoolItemContainer'");
        // DebouncingOnClickListener ignores clicks that arrive before the main thread has run
        // again after the last handled one, so a quick double tap opens one detail screen, not
        // two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onSchoolClick();
            }
        });
        view = finder.findRequiredView(source, R.id.apply_internet_school_item_class_1, "field 'class1'");
        target.class1 = finder.castView(view, R.id.apply_internet_school_item_class_1, "field 'class1'");
        view = finder.findRequiredView(source, R.id.apply_internet_school_item_class_2, "field 'class2'");
        target.class2 = finder.castView(view, R.id.apply_internet_school_item_class_2, "field 'class2'");
        view = finder.findRequiredView(source, R.id.apply_internet_school_item_livetag, "field 'livetag'");
        target.livetag = finder.castView(view, R.id.apply_internet_school_item_livetag, "field 'livetag'");
        // The more container calls the same onSchoolClick as the item container, so tapping either
        // one opens the same school detail.
        view = finder.findRequiredView(source, R.id.apply_internet_more_container, "field 'more' and method 'onSchoolClick'");
        target.more = finder.castView(view, R.id.apply_internet_more_container, "field 'more'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onSchoolClick();
            }
        });
        view = finder.findRequiredView(source, R.id.apply_internet_school_item_divider, "field 'divider'");
        // The divider field is declared as a plain View, so the found view is stored without
        // castView.
        target.divider = view;
        view = finder.findRequiredView(source, R.id.apply_internet_pic_horizontal_view, "field 'picHorView'");
        target.picHorView = finder.castView(view, R.id.apply_internet_pic_horizontal_view, "field 'picHorView'");
    }

    /**
     * Nulls every field set in bind, so the holder keeps no references to the row's views. The
     * click listeners stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.applyInternetSchoolLeftTag = null;
        target.name = null;
        target.ratingBar = null;
        target.num = null;
        target.applyInternetSchoolInfoLl = null;
        target.address = null;
        target.applyInternetSchoolItemContainer = null;
        target.class1 = null;
        target.class2 = null;
        target.livetag = null;
        target.more = null;
        target.divider = null;
        target.picHorView = null;
    }
}
