/*
 * Assigns the name, address and check-icon fields of PoiAdapter.ViewHolder from the matching ids
 * in a POI row. Each view is found with findRequiredView, which reports the quoted field if
 * missing, and is cast with castView; unbind clears all three.
 */
package cn.branonex.drivingtest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class PoiAdapter$ViewHolder$$ViewBinder<T extends PoiAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.poi_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.poi_item_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.poi_item_addr, "field 'address'");
    target.address = finder.castView(view, R.id.poi_item_addr, "field 'address'");
    view = finder.findRequiredView(source, R.id.iv_check, "field 'ivCheck'");
    target.ivCheck = finder.castView(view, R.id.iv_check, "field 'ivCheck'");
  }

  @Override  public void unbind(T target) {
    target.name = null;
    target.address = null;
    target.ivCheck = null;
  }
}
