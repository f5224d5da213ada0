/*
 * Fills the five view fields of a BusinessBigGroup from its inflated layout, and clears them
 * again. bind finds each id under source and fails with the quoted field name if the view is
 * missing. castView then converts it to the field's declared type, so the layout's views must be a
 * NewCarViewGroup, a CarLoanViewGroup, a SecondHandCarViewGroup, a LinearLayout and a
 * GoodCargoView, in that order. unbind nulls the same five fields.
 */
package cn.branonex.drivingtest.widget.business;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class BusinessBigGroup$$ViewBinder<T extends BusinessBigGroup> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.new_car_layout, "field 'newCarLayout'");
        target.newCarLayout = finder.castView(view, R.id.new_car_layout, "field 'newCarLayout'");
        view = finder.findRequiredView(source, R.id.car_loan_layout, "field 'carLoanLayout'");
        target.carLoanLayout = finder.castView(view, R.id.car_loan_layout, "field 'carLoanLayout'");
        view = finder.findRequiredView(source, R.id.second_card_layout, "field 'secondCardLayout'");
        target.secondCardLayout = finder.castView(view, R.id.second_card_layout, "field 'secondCardLayout'");
        view = finder.findRequiredView(source, R.id.root_container, "field 'rootContainer'");
        target.rootContainer = finder.castView(view, R.id.root_container, "field 'rootContainer'");
        view = finder.findRequiredView(source, R.id.goodCargoView, "field 'goodCargoView'");
        target.goodCargoView = finder.castView(view, R.id.goodCargoView, "field 'goodCargoView'");
    }

    /**
     * After this the target holds no references to its views until bind runs again.
     */
    @Override public void unbind(T target) {
        target.newCarLayout = null;
        target.carLoanLayout = null;
        target.secondCardLayout = null;
        target.rootContainer = null;
        target.goodCargoView = null;
    }
}
