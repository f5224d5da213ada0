/*
 * Fills the nine view fields of a HotSellingClassTypeItemView.ViewHolder by looking up each
 * resource id in the source view, and clears them all again on unbind. bind must run after the row
 * layout has been inflated into the source, or the lookups fail.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class HotSellingClassTypeItemView$ViewHolder$$ViewBinder<T extends HotSellingClassTypeItemView.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent from the source, using the quoted field
    // description in its message; castView then checks that the view has the declared type.
    target.mTvZixun = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_zixun, "field 'mTvZixun'"), R.id.tv_zixun, "field 'mTvZixun'");
    target.titleView = (TitleView) finder.castView((View) finder.findRequiredView(source, R.id.titleView, "field 'titleView'"), R.id.titleView, "field 'titleView'");
    target.ivIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'"), R.id.iv_icon, "field 'ivIcon'");
    target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
    target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.btnSignup = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_signup, "field 'btnSignup'"), R.id.btn_signup, "field 'btnSignup'");
    // The divider is declared as a plain View, so it is assigned without the castView type check.
    target.line = (View) finder.findRequiredView(source, R.id.view_line_banxing_bottom, "field 'line'");
    target.tvFreeDetail = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_freedetail, "field 'tvFreeDetail'"), R.id.tv_freedetail, "field 'tvFreeDetail'");
    target.ivCarFestival = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_car_festival, "field 'ivCarFestival'"), R.id.iv_car_festival, "field 'ivCarFestival'");
  }

  /**
   * Nulling every field drops the holder's references to the views, so a holder that outlives its
   * row does not keep the view tree reachable.
   */
  @Override public void unbind(T target) {
    target.mTvZixun = null;
    target.titleView = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvPrice = null;
    target.btnSignup = null;
    target.line = null;
    target.tvFreeDetail = null;
    target.ivCarFestival = null;
  }
}
