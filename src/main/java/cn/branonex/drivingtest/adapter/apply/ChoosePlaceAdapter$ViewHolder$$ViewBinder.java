/*
 * Finds each of the six views of a place row by id, casts it to the type of the matching field on
 * the holder and stores it there, then makes a tap on the row container call the holder's onCheck.
 * bind has to run before the holder reads any of these fields, and unbind sets all six back to
 * null.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.branonex.drivingtest.R;

public class ChoosePlaceAdapter$ViewHolder$$ViewBinder<T extends ChoosePlaceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the row layout lacks the id,
        // and castView does the same if the found view is not of the field's declared type.
        target.chooseplaceName = finder.castView((View) finder.findRequiredView(
            source, R.id.chooseplace_name, "field 'chooseplaceName'"), R.id.chooseplace_name, "field 'chooseplaceName'");
        target.chooseplaceTag = finder.castView((View) finder.findRequiredView(
            source, R.id.chooseplace_tag, "field 'chooseplaceTag'"), R.id.chooseplace_tag, "field 'chooseplaceTag'");
        target.chooseplaceAddress = finder.castView((View) finder.findRequiredView(
            source, R.id.chooseplace_address, "field 'chooseplaceAddress'"), R.id.chooseplace_address, "field 'chooseplaceAddress'");
        target.chooseplaceHorizontalView = finder.castView((View) finder.findRequiredView(
            source, R.id.chooseplace_horizontal_view, "field 'chooseplaceHorizontalView'"), R.id.chooseplace_horizontal_view, "field 'chooseplaceHorizontalView'");
        target.chooseplaceCheck = finder.castView((View) finder.findRequiredView(
            source, R.id.chooseplace_check, "field 'chooseplaceCheck'"), R.id.chooseplace_check, "field 'chooseplaceCheck'");
        // One lookup of the container serves both the field and the click handler; the debouncing
        // listener ignores a second tap that comes before the first click has finished, so onCheck
        // does not run twice for a double tap.
        View view = finder.findRequiredView(source, R.id.chooseplace_container, "field 'chooseplaceContainer' and method 'onCheck'");
        target.chooseplaceContainer = finder.castView(view, R.id.chooseplace_container, "field 'chooseplaceContainer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheck();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Dropping the references lets the row's views go with the row; the holder must not touch
        // these fields again until bind runs.
        target.chooseplaceName = null;
        target.chooseplaceTag = null;
        target.chooseplaceAddress = null;
        target.chooseplaceHorizontalView = null;
        target.chooseplaceCheck = null;
        target.chooseplaceContainer = null;
    }
}
