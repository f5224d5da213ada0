/*
 * Binds QuestionResultDialogNew's seven annotated view fields to views in the inflated layout, and
 * clears them again on unbind. ButterKnife.bind in the dialog's onCreateView triggers bind, and
 * ButterKnife.unbind in onDestroyView triggers unbind.
 */
package cn.branonex.drivingtest.ui.question.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class QuestionResultDialogNew$$ViewBinder<T extends QuestionResultDialogNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id as a required view, so a layout that lacks one fails binding with
   * the quoted field name in the message. castView then converts the found view to the field's
   * declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bg_image_view, "field 'bgImageView'");
    target.bgImageView = finder.castView(view, R.id.bg_image_view, "field 'bgImageView'");
    view = finder.findRequiredView(source, R.id.score_view, "field 'scoreView'");
    target.scoreView = finder.castView(view, R.id.score_view, "field 'scoreView'");
    view = finder.findRequiredView(source, R.id.title_view, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title_view, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.back_to_home, "field 'backToHome'");
    target.backToHome = finder.castView(view, R.id.back_to_home, "field 'backToHome'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content_view, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.detail_view, "field 'detailView'");
    target.detailView = finder.castView(view, R.id.detail_view, "field 'detailView'");
    view = finder.findRequiredView(source, R.id.god_view, "field 'godView'");
    target.godView = finder.castView(view, R.id.god_view, "field 'godView'");
  }

  /**
   * Nulls every field so the fragment holds no view references once its view is destroyed. Any
   * code that touches these fields after this point must expect null.
   */
  @Override public void unbind(T target) {
    target.bgImageView = null;
    target.scoreView = null;
    target.titleView = null;
    target.backToHome = null;
    target.contentView = null;
    target.detailView = null;
    target.godView = null;
  }
}
