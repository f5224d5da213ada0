/*
 * Fills the nine view fields of RankCoachListAdapter.ItemViewHolder from a coach row. These are
 * the rank icon, the circular avatar, name, school, score, rank number, student count, comment
 * count and star count. For each id, bind calls findRequiredView, which fails naming the quoted
 * field when the layout lacks it. It then assigns the view through castView, so a mismatched view
 * type fails at this point rather than when the row is filled. unbind nulls all nine fields.
 */
package cn.branonex.drivingtest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class RankCoachListAdapter$ItemViewHolder$$ViewBinder<T extends RankCoachListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_view, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image_view, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.face, "field 'face'");
    target.face = finder.castView(view, R.id.face, "field 'face'");
    view = finder.findRequiredView(source, R.id.name_view, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name_view, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.school_view, "field 'schoolView'");
    target.schoolView = finder.castView(view, R.id.school_view, "field 'schoolView'");
    view = finder.findRequiredView(source, R.id.score_view, "field 'scoreView'");
    target.scoreView = finder.castView(view, R.id.score_view, "field 'scoreView'");
    view = finder.findRequiredView(source, R.id.position_view, "field 'positionView'");
    target.positionView = finder.castView(view, R.id.position_view, "field 'positionView'");
    view = finder.findRequiredView(source, R.id.student_view, "field 'studentView'");
    target.studentView = finder.castView(view, R.id.student_view, "field 'studentView'");
    view = finder.findRequiredView(source, R.id.appraise_view, "field 'appraiseView'");
    target.appraiseView = finder.castView(view, R.id.appraise_view, "field 'appraiseView'");
    view = finder.findRequiredView(source, R.id.star_view, "field 'starView'");
    target.starView = finder.castView(view, R.id.star_view, "field 'starView'");
  }

  /**
   * Dropping the references lets the row's views be collected once the holder is no longer bound.
   */
  @Override  public void unbind(T target) {
    target.imageView = null;
    target.face = null;
    target.nameView = null;
    target.schoolView = null;
    target.scoreView = null;
    target.positionView = null;
    target.studentView = null;
    target.appraiseView = null;
    target.starView = null;
  }
}
