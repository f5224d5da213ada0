/*
 * Binds the six child views of one coach entry in the fragment's coach strip to the fields of
 * CoachItemViewHolder. That view inflates its own layout and then calls ButterKnife.bind on
 * itself, so source is the entry itself. Each lookup is required and is cast to the type of its
 * field, and unbind sets all six fields back to null.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;

public class SubjectAppointTimeFragment$CoachItemViewHolder$$ViewBinder<T extends SubjectAppointTimeFragment.CoachItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id or a wrong view type fails at this bind, and the quoted field name appears in
    // the error.
    view = finder.findRequiredView(source, R.id.coach_item_avatar_bg, "field 'coachItemAvatarBg'");
    target.coachItemAvatarBg = finder.castView(view, R.id.coach_item_avatar_bg, "field 'coachItemAvatarBg'");
    view = finder.findRequiredView(source, R.id.coach_item_avatar, "field 'coachItemAvatar'");
    target.coachItemAvatar = finder.castView(view, R.id.coach_item_avatar, "field 'coachItemAvatar'");
    view = finder.findRequiredView(source, R.id.coach_item_avatar_about, "field 'coachItemAvatarAbout'");
    target.coachItemAvatarAbout = finder.castView(view, R.id.coach_item_avatar_about, "field 'coachItemAvatarAbout'");
    view = finder.findRequiredView(source, R.id.coach_item_name, "field 'coachItemName'");
    target.coachItemName = finder.castView(view, R.id.coach_item_name, "field 'coachItemName'");
    view = finder.findRequiredView(source, R.id.coach_item_layout, "field 'coachItemLayout'");
    target.coachItemLayout = finder.castView(view, R.id.coach_item_layout, "field 'coachItemLayout'");
    view = finder.findRequiredView(source, R.id.coach_item_avatar_layout, "field 'coachItemAvatarLayout'");
    target.coachItemAvatarLayout = finder.castView(view, R.id.coach_item_avatar_layout, "field 'coachItemAvatarLayout'");
  }

  @Override public void unbind(T target) {
    target.coachItemAvatarBg = null;
    target.coachItemAvatar = null;
    target.coachItemAvatarAbout = null;
    target.coachItemName = null;
    target.coachItemLayout = null;
    target.coachItemAvatarLayout = null;
  }
}
