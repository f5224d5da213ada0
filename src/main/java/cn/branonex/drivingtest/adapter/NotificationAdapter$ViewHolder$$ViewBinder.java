/*
 * Binds the five view fields of NotificationAdapter.ViewHolder (avatar, name, content, time and
 * the see-detail label) to the children of a notification row, and later clears them. bind finds
 * each id with findRequiredView, which reports the quoted field name if the view is missing. It
 * then uses castView to assign the view as the field's declared ImageView or TextView type. unbind
 * sets the same five fields back to null.
 */
package cn.branonex.drivingtest.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class NotificationAdapter$ViewHolder$$ViewBinder<T extends NotificationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notification_avatar, "field 'notificationAvatar'");
    target.notificationAvatar = finder.castView(view, R.id.notification_avatar, "field 'notificationAvatar'");
    view = finder.findRequiredView(source, R.id.notification_name, "field 'notificationName'");
    target.notificationName = finder.castView(view, R.id.notification_name, "field 'notificationName'");
    view = finder.findRequiredView(source, R.id.notification_content, "field 'notificationContent'");
    target.notificationContent = finder.castView(view, R.id.notification_content, "field 'notificationContent'");
    view = finder.findRequiredView(source, R.id.notification_time, "field 'notificationTime'");
    target.notificationTime = finder.castView(view, R.id.notification_time, "field 'notificationTime'");
    view = finder.findRequiredView(source, R.id.notification_see_detail, "field 'notificationSeeDetail'");
    target.notificationSeeDetail = finder.castView(view, R.id.notification_see_detail, "field 'notificationSeeDetail'");
  }

  /**
   * Clearing the references lets the row's views be freed while the holder itself is still
   * reachable through a tag.
   */
  @Override  public void unbind(T target) {
    target.notificationAvatar = null;
    target.notificationName = null;
    target.notificationContent = null;
    target.notificationTime = null;
    target.notificationSeeDetail = null;
  }
}
