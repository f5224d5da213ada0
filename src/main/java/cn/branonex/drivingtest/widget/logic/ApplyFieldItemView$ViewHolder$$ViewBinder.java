/*
 * Fills the seven fields of ApplyFieldItemView.ViewHolder from the inflated site layout, and wires
 * its click handlers. Each view comes from Finder.findRequiredView, which fails with the field and
 * method named in the message when an id is missing. The name view and the four image views also
 * get DebouncingOnClickListener instances. A click on the name calls goToMap. A click on any image
 * calls onImageClick with that image, which the holder compares against its fields to pick the
 * picture index. unbind only nulls the fields.
 */
package cn.branonex.drivingtest.widget.logic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.branonex.drivingtest.R;

public class ApplyFieldItemView$ViewHolder$$ViewBinder<T extends ApplyFieldItemView.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.apply_place_item_district, "field 'district'");
    target.district = finder.castView(view, R.id.apply_place_item_district, "field 'district'");
    view = (View) finder.findRequiredView(source, R.id.apply_place_item_name, "field 'name' and method 'goToMap'");
    target.name = finder.castView(view, R.id.apply_place_item_name, "field 'name'");
    // ButterKnife's debouncing listener ignores a click that arrives straight after one it just
    // handled, so a quick double tap runs goToMap once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToMap();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.apply_place_item_img_1, "field 'image1' and method 'onImageClick'");
    target.image1 = finder.castView(view, R.id.apply_place_item_img_1, "field 'image1'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes the tapped view p0, so onImageClick can tell which of the four images was hit.
        target.onImageClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.apply_place_item_img_2, "field 'image2' and method 'onImageClick'");
    target.image2 = finder.castView(view, R.id.apply_place_item_img_2, "field 'image2'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.apply_place_item_img_3, "field 'image3' and method 'onImageClick'");
    target.image3 = finder.castView(view, R.id.apply_place_item_img_3, "field 'image3'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.apply_place_item_img_4, "field 'image4' and method 'onImageClick'");
    target.image4 = finder.castView(view, R.id.apply_place_item_img_4, "field 'image4'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    // images is the container around the four pictures, kept as a plain View so bindFieldInfo can
    // hide the whole strip.
    view = (View) finder.findRequiredView(source, R.id.apply_place_item_imgs, "field 'images'");
    target.images = view;
  }

  /**
   * The click listeners set in bind stay on the views; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.district = null;
    target.name = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.images = null;
  }
}
