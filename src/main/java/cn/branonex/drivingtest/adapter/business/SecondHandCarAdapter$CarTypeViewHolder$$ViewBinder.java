/*
 * ButterKnife binder for CarTypeViewHolder. bind looks up each of the five views by its id in the
 * item view and casts it to the field's type. unbind sets those fields back to null.
 */
package cn.branonex.drivingtest.adapter.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class SecondHandCarAdapter$CarTypeViewHolder$$ViewBinder<T extends SecondHandCarAdapter.CarTypeViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws if an id is missing from the inflated layout, so every id listed
     * here must exist in the holder's layout.
     */
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.detail, "field 'detail'");
        target.detail = finder.castView(view, R.id.detail, "field 'detail'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.saler, "field 'saler'");
        target.saler = finder.castView(view, R.id.saler, "field 'saler'");
    }

    /**
     * Dropping these references keeps the holder from holding on to views after it is unbound.
     */
    @Override public void unbind(T target) {
        target.imageView = null;
        target.name = null;
        target.detail = null;
        target.price = null;
        target.saler = null;
    }
}
