/*
 * A list adapter that draws each Comment with an ApplyCommentItemView. A recycled view is kept and
 * only rebound with bindComment, so the item view does all the layout and data display.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.widget.logic.ApplyCommentItemView;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> {

    public CommentAdapter(Context context) {
        super(context);
    }

    public CommentAdapter(Context context, List<Comment> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is a single view type, so a recycled convertView is always an ApplyCommentItemView
        // and the cast below holds.
        if (convertView == null) {
            convertView = new ApplyCommentItemView(mContext);
        }

        final ApplyCommentItemView applyFieldItemView = (ApplyCommentItemView) convertView;
        applyFieldItemView.bindComment(getItem(position));

        return convertView;
    }

}
