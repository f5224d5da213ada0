/*
 * Wires ClassInfoFragment's five @Bind fields to views in its inflated layout when
 * ButterKnife.bind(fragment, rootView) is called, and clears them on ButterKnife.unbind. Each
 * lookup goes through findRequiredView, so a layout missing one of the ids fails with an error
 * naming the field. castView likewise fails if the view found is not of the field's type.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class ClassInfoFragment$$ViewBinder<T extends ClassInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotSellingClassTypeItemView, "field 'hotSellingClassTypeItemView'");
    target.hotSellingClassTypeItemView = finder.castView(view, R.id.hotSellingClassTypeItemView, "field 'hotSellingClassTypeItemView'");
    view = finder.findRequiredView(source, R.id.trainingServicesView, "field 'trainingServicesView'");
    target.trainingServicesView = finder.castView(view, R.id.trainingServicesView, "field 'trainingServicesView'");
    view = finder.findRequiredView(source, R.id.specailExplainView, "field 'specailExplainView'");
    target.specailExplainView = finder.castView(view, R.id.specailExplainView, "field 'specailExplainView'");
    view = finder.findRequiredView(source, R.id.ll_field, "field 'llField'");
    target.llField = finder.castView(view, R.id.ll_field, "field 'llField'");
    view = finder.findRequiredView(source, R.id.serviceGuarantee, "field 'serviceGuarantee'");
    target.serviceGuarantee = finder.castView(view, R.id.serviceGuarantee, "field 'serviceGuarantee'");
  }

  /**
   * Nulls every bound field so the fragment keeps no views after onDestroyView; any later use of
   * these fields throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.hotSellingClassTypeItemView = null;
    target.trainingServicesView = null;
    target.specailExplainView = null;
    target.llField = null;
    target.serviceGuarantee = null;
  }
}
