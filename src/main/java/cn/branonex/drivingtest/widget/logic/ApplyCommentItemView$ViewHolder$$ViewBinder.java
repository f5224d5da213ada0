/*
 * Fills the ten fields of ApplyCommentItemView.ViewHolder from the inflated comment layout, and
 * releases them. bind finds each id on the source with the Finder, which raises an error naming
 * the field when a required view is missing. It then casts the view to the field's type:
 * TitleView, ImageView, TextView, RatingBar or LookAllView. line is stored as a plain View without
 * a cast. unbind sets every one of these fields back to null.
 */
package cn.branonex.drivingtest.widget.logic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.schooldetail.LookAllView;
import cn.branonex.drivingtest.widget.schooldetail.TitleView;

public class ApplyCommentItemView$ViewHolder$$ViewBinder<T extends ApplyCommentItemView.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // titleView, line and lookAllView use unprefixed ids rather than apply_comment_item ones, yet
    // they must still be present in this row's layout.
    view = (View) finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.titleView, "field 'titleView'");
    view = (View) finder.findRequiredView(source, R.id.apply_comment_item_avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.apply_comment_item_avatar, "field 'avatar'");
    view = (View) finder.findRequiredView(source, R.id.apply_comment_item_name, "field 'name'");
    target.name = finder.castView(view, R.id.apply_comment_item_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.apply_comment_item_tel, "field 'tel'");
    target.tel = finder.castView(view, R.id.apply_comment_item_tel, "field 'tel'");
    view = (View) finder.findRequiredView(source, R.id.apply_comment_item_time, "field 'time'");
    target.time = finder.castView(view, R.id.apply_comment_item_time, "field 'time'");
    view = (View) finder.findRequiredView(source, R.id.apply_comment_item_rating, "field 'ratingBar'");
    // The cast fails at bind time if the widget at this id is not a RatingBar.
    target.ratingBar = finder.castView(view, R.id.apply_comment_item_rating, "field 'ratingBar'");
    view = (View) finder.findRequiredView(source, R.id.apply_comment_item_content, "field 'content'");
    target.content = finder.castView(view, R.id.apply_comment_item_content, "field 'content'");
    view = (View) finder.findRequiredView(source, R.id.apply_comment_item_school_reply, "field 'reply'");
    target.reply = finder.castView(view, R.id.apply_comment_item_school_reply, "field 'reply'");
    // line is declared as a View, so it is stored directly; updateLayout later changes its left
    // margin through its LayoutParams.
    view = (View) finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = (View) finder.findRequiredView(source, R.id.lookAllView, "field 'lookAllView'");
    target.lookAllView = finder.castView(view, R.id.lookAllView, "field 'lookAllView'");
  }

  /**
   * After this, every holder field is null; code that reads them before the next bind would fail.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.avatar = null;
    target.name = null;
    target.tel = null;
    target.time = null;
    target.ratingBar = null;
    target.content = null;
    target.reply = null;
    target.line = null;
    target.lookAllView = null;
  }
}
