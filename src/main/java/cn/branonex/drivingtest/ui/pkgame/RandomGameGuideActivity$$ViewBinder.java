/*
 * Connects RandomGameGuideActivity's nine view fields to views in its layout by resource id, and
 * clears them again. bind asks the Butter Knife finder for each required id in the source, then
 * casts the view to the field's declared type. unbind sets the same nine fields to null so the
 * activity stops referencing its views once it is torn down.
 */
package cn.branonex.drivingtest.ui.pkgame;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

/**
 * Sits in the activity's package because the bound fields have no access modifier and are only
 * visible within that package.
 */
public class RandomGameGuideActivity$$ViewBinder<T extends RandomGameGuideActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field description is the text Butter Knife uses in its error when a required id
    // is missing from the source; each line repeats the id for both lookup and cast.
    target.ivMyHead = finder.castView((View) finder.findRequiredView(source, R.id.ivMyHead, "field 'ivMyHead'"), R.id.ivMyHead, "field 'ivMyHead'");
    target.tvMyName = finder.castView((View) finder.findRequiredView(source, R.id.tvMyName, "field 'tvMyName'"), R.id.tvMyName, "field 'tvMyName'");
    target.tvMyGameCount = finder.castView((View) finder.findRequiredView(source, R.id.tvMyGameCount, "field 'tvMyGameCount'"), R.id.tvMyGameCount, "field 'tvMyGameCount'");
    target.tvMyFromWhere = finder.castView((View) finder.findRequiredView(source, R.id.tvMyFromWhere, "field 'tvMyFromWhere'"), R.id.tvMyFromWhere, "field 'tvMyFromWhere'");
    target.vsView = finder.castView((View) finder.findRequiredView(source, R.id.vsView, "field 'vsView'"), R.id.vsView, "field 'vsView'");
    target.tvOtherName = finder.castView((View) finder.findRequiredView(source, R.id.tvOtherName, "field 'tvOtherName'"), R.id.tvOtherName, "field 'tvOtherName'");
    target.tvOtherGameCount = finder.castView((View) finder.findRequiredView(source, R.id.tvOtherGameCount, "field 'tvOtherGameCount'"), R.id.tvOtherGameCount, "field 'tvOtherGameCount'");
    target.tvOtherFromWhere = finder.castView((View) finder.findRequiredView(source, R.id.tvOtherFromWhere, "field 'tvOtherFromWhere'"), R.id.tvOtherFromWhere, "field 'tvOtherFromWhere'");
    target.ivOtherHead = finder.castView((View) finder.findRequiredView(source, R.id.ivOtherHead, "field 'ivOtherHead'"), R.id.ivOtherHead, "field 'ivOtherHead'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind must be nulled here, or a destroyed activity keeps holding its
    // views.
    target.ivMyHead = null;
    target.tvMyName = null;
    target.tvMyGameCount = null;
    target.tvMyFromWhere = null;
    target.vsView = null;
    target.tvOtherName = null;
    target.tvOtherGameCount = null;
    target.tvOtherFromWhere = null;
    target.ivOtherHead = null;
  }
}
