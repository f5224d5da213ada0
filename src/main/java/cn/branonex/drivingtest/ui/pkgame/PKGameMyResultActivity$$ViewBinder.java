/*
 * Connects the view fields of PKGameMyResultActivity to the views in its layout, and releases them
 * again. bind looks up each id in source through the finder and casts it to the type of the
 * matching field. unbind sets every one of those fields back to null.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LQRNineGridImageView;
import cn.branonex.drivingtest.widget.ResultView;
import cn.branonex.drivingtest.widget.VSView;

public class PKGameMyResultActivity$$ViewBinder<T extends cn.branonex.drivingtest.ui.pkgame.PKGameMyResultActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from source, and its message uses the quoted
   * field description, so all eight views must exist in the inflated layout. castView then gives
   * each view the declared type of its target field.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivOtherHead, "field 'ivOtherHead'");
    target.ivOtherHead = finder.castView(view, R.id.ivOtherHead, "field 'ivOtherHead'");
    view = finder.findRequiredView(source, R.id.tvOtherName, "field 'tvOtherName'");
    target.tvOtherName = finder.castView(view, R.id.tvOtherName, "field 'tvOtherName'");
    view = finder.findRequiredView(source, R.id.resultView, "field 'resultView'");
    target.resultView = finder.castView(view, R.id.resultView, "field 'resultView'");
    view = finder.findRequiredView(source, R.id.tvWarn, "field 'tvWarn'");
    target.tvWarn = finder.castView(view, R.id.tvWarn, "field 'tvWarn'");
    view = finder.findRequiredView(source, R.id.vsView, "field 'vsView'");
    target.vsView = finder.castView(view, R.id.vsView, "field 'vsView'");
    view = finder.findRequiredView(source, R.id.lqrNineGridImageView, "field 'lqrNineGridImageView'");
    target.lqrNineGridImageView = finder.castView(view, R.id.lqrNineGridImageView, "field 'lqrNineGridImageView'");
  }

  /**
   * Reached through ButterKnife.unbind. After all eight fields are set to null, any later use of
   * them inside the activity sees null instead of a detached view.
   */
  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.ivOtherHead = null;
    target.tvOtherName = null;
    target.resultView = null;
    target.tvWarn = null;
    target.vsView = null;
    target.lqrNineGridImageView = null;
  }
}
