/*
 * Looks up four required views by resource id in the fragment's inflated layout and assigns them,
 * cast to each field's type, to the fragment's package-visible fields; unbind nulls the same four
 * fields.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.support.v4.widget.FixedSwipeRefreshLayout;
import android.view.View;
import android.view.ViewStub;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadMoreListView;
import cn.branonex.drivingtest.widget.bbs.LoadingDataTipsView;

public class SubjectAppointCoachFragment$$ViewBinder<T extends SubjectAppointCoachFragment> implements ButterKnife.ViewBinder<T>  {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, so a layout lacking one of these ids fails
    // binding instead of leaving a null field; the quoted string names the field in that failure
    // message.
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'fixedSwipeRefreshLayout'");
    target.fixedSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'fixedSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.listview, "field 'loadMoreListView'");
    target.loadMoreListView = finder.castView(view, R.id.listview, "field 'loadMoreListView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyStub'");
    target.emptyStub = finder.castView(view, R.id.empty, "field 'emptyStub'");
    view = finder.findRequiredView(source, R.id.tips_view, "field 'loadingDataTipsView'");
    target.loadingDataTipsView = finder.castView(view, R.id.tips_view, "field 'loadingDataTipsView'");
  }

  @Override
  public void unbind(T target) {
    target.fixedSwipeRefreshLayout = null;
    target.loadMoreListView = null;
    target.emptyStub = null;
    target.loadingDataTipsView = null;
  }
}
