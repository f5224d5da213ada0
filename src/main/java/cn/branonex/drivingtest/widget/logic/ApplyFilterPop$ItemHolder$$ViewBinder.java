/*
 * Finds the single required text view of a filter grid cell and stores it in
 * ApplyFilterPop.ItemHolder.item; unbind clears that reference again.
 */
package cn.branonex.drivingtest.widget.logic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class ApplyFilterPop$ItemHolder$$ViewBinder<T extends ApplyFilterPop.ItemHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.item = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.apply_filter_item_text, "field 'item'"), R.id.apply_filter_item_text, "field 'item'");
    }

    @Override public void unbind(T target) {
        target.item = null;
    }
}
