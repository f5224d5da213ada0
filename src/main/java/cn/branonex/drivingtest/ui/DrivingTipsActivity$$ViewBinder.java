/*
 * Binds the nine TextView fields, one through nine, of DrivingTipsActivity to the views with
 * matching ids, and nulls them all again on unbind. Each bind step first finds the required view
 * in the source and then casts it to the field's type. The field description it passes goes into
 * the error raised when the view is absent.
 */
package cn.branonex.drivingtest.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class DrivingTipsActivity$$ViewBinder<T extends DrivingTipsActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Views are bound in order from one to nine, so if an id is missing from the layout the
        // lookup fails here and the later fields stay unbound.
        view = finder.findRequiredView(source, R.id.one, "field 'one'");
        target.one = finder.castView(view, R.id.one, "field 'one'");
        view = finder.findRequiredView(source, R.id.two, "field 'two'");
        target.two = finder.castView(view, R.id.two, "field 'two'");
        view = finder.findRequiredView(source, R.id.three, "field 'three'");
        target.three = finder.castView(view, R.id.three, "field 'three'");
        view = finder.findRequiredView(source, R.id.four, "field 'four'");
        target.four = finder.castView(view, R.id.four, "field 'four'");
        view = finder.findRequiredView(source, R.id.five, "field 'five'");
        target.five = finder.castView(view, R.id.five, "field 'five'");
        view = finder.findRequiredView(source, R.id.six, "field 'six'");
        target.six = finder.castView(view, R.id.six, "field 'six'");
        view = finder.findRequiredView(source, R.id.seven, "field 'seven'");
        target.seven = finder.castView(view, R.id.seven, "field 'seven'");
        view = finder.findRequiredView(source, R.id.eight, "field 'eight'");
        target.eight = finder.castView(view, R.id.eight, "field 'eight'");
        view = finder.findRequiredView(source, R.id.nine, "field 'nine'");
        target.nine = finder.castView(view, R.id.nine, "field 'nine'");
    }

    @Override
    public void unbind(T target) {

        // Dropping every reference means the activity no longer holds these views once unbound.
        target.one = null;
        target.two = null;
        target.three = null;
        target.four = null;
        target.five = null;
        target.six = null;
        target.seven = null;
        target.eight = null;
        target.nine = null;
    }
}
