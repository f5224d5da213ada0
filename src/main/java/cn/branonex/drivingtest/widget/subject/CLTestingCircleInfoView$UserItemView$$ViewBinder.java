/*
 * Binds the four child views of one topic tile onto a UserItemView. bind finds each required view
 * in the source by its resource id and casts it into the matching field, passing a field
 * description that names the field if the view cannot be found. unbind clears the same fields, and
 * ButterKnife.bind in UserItemView's constructor reaches this class.
 */
package cn.branonex.drivingtest.widget.subject;

import android.view.View;

import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CLTestingCircleInfoView$UserItemView$$ViewBinder<T extends CLTestingCircleInfoView.UserItemView> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.avatar_view, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.avatar_view, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.info_text_view, "field 'infoView'");
        target.infoView = finder.castView(view, R.id.info_text_view, "field 'infoView'");
        view = finder.findRequiredView(source, R.id.friend_text_view, "field 'friendView'");
        target.friendView = finder.castView(view, R.id.friend_text_view, "field 'friendView'");
        view = finder.findRequiredView(source, R.id.zan_text_view, "field 'zanView'");
        target.zanView = finder.castView(view, R.id.zan_text_view, "field 'zanView'");
    }

    /**
     * Clears the four fields set by bind, so the target no longer holds the tile's views.
     */
    @Override public void unbind(T target) {
        target.avatarView = null;
        target.infoView = null;
        target.friendView = null;
        target.zanView = null;
    }
}
