/*
 * Connects the eight views of an internet class row to ApplyInternetClassItemView.ViewHolder. bind
 * finds each required view by id in source, casts it to the field's type and assigns it; unbind
 * sets all eight fields back to null. No click listeners are set here; the row view attaches its
 * own in its constructor.
 */
package cn.branonex.drivingtest.widget.logic;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class ApplyInternetClassItemView$ViewHolder$$ViewBinder<T extends ApplyInternetClassItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A missing id, or a view of another type, makes the finder fail with the quoted field
        // description. Any layout change must therefore keep every id and view type listed below.
        target.viewInternetSchoolItemIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.view_internet_school_item_icon, "field 'viewInternetSchoolItemIcon'"), R.id.view_internet_school_item_icon, "field 'viewInternetSchoolItemIcon'");
        target.name = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_internet_school_item_name, "field 'name'"), R.id.view_internet_school_item_name, "field 'name'");
        target.desc = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_internet_school_item_desc, "field 'desc'"), R.id.view_internet_school_item_desc, "field 'desc'");
        target.price = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_internet_school_item_price, "field 'price'"), R.id.view_internet_school_item_price, "field 'price'");
        // viewInternetRootView is the view that receives the row's click listener.
        target.viewInternetRootView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_internet_root_view, "field 'viewInternetRootView'"), R.id.view_internet_root_view, "field 'viewInternetRootView'");
        target.downpayment = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.view_internet_school_item_downpayment, "field 'downpayment'"), R.id.view_internet_school_item_downpayment, "field 'downpayment'");
        target.applyClassItemAction = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.apply_class_item_action, "field 'applyClassItemAction'"), R.id.apply_class_item_action, "field 'applyClassItemAction'");
        target.actionContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.view_internet_school_item_action_container, "field 'actionContainer'"), R.id.view_internet_school_item_action_container, "field 'actionContainer'");
    }

    /**
     * Clearing drops the holder's references to the views; using the holder afterwards would hit
     * null fields.
     */
    @Override public void unbind(T target) {
        target.viewInternetSchoolItemIcon = null;
        target.name = null;
        target.desc = null;
        target.price = null;
        target.viewInternetRootView = null;
        target.downpayment = null;
        target.applyClassItemAction = null;
        target.actionContainer = null;
    }
}
