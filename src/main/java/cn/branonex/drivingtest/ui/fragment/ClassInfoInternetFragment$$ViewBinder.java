/*
 * Wires ClassInfoInternetFragment's four @Bind fields (scroll view, class summary, training
 * services and detail description) to views in the inflated layout on ButterKnife.bind. Each id
 * goes through findRequiredView and castView, so a missing id or a view of another type fails with
 * an error naming the field.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class ClassInfoInternetFragment$$ViewBinder<T extends ClassInfoInternetFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.apply_internet_classtype_detail_scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.apply_internet_classtype_detail_scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.hotSellingClassTypeItemView, "field 'hotSellingClassTypeItemView'");
    target.hotSellingClassTypeItemView = finder.castView(view, R.id.hotSellingClassTypeItemView, "field 'hotSellingClassTypeItemView'");
    view = finder.findRequiredView(source, R.id.trainingServicesView, "field 'trainingServicesView'");
    target.trainingServicesView = finder.castView(view, R.id.trainingServicesView, "field 'trainingServicesView'");
    view = finder.findRequiredView(source, R.id.class_detail_describe, "field 'mClassDetailDescribe'");
    target.mClassDetailDescribe = finder.castView(view, R.id.class_detail_describe, "field 'mClassDetailDescribe'");
  }

  /**
   * Nulls all four fields on ButterKnife.unbind, so the fragment keeps no view references after
   * onDestroyView.
   */
  @Override public void unbind(T target) {
    target.scrollView = null;
    target.hotSellingClassTypeItemView = null;
    target.trainingServicesView = null;
    target.mClassDetailDescribe = null;
  }
}
