/*
 * Renders a list of Comment items, each row a CommentItemView that is built once and then reused
 * as Android recycles rows.
 */
package cn.branonex.drivingtest.adapter.appointment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.widget.logic.CommentItemView;

import java.util.List;

/**
 * 评论列表
 */
public class CommentListAdapter extends BaseListAdapter<Comment> {
    public CommentListAdapter(Context context) {
        super(context);
    }

    public CommentListAdapter(Context context, List<Comment> elements) {
        super(context, elements);
    }

    /**
     * A recycled view is cast to CommentItemView because this method creates no other row type,
     * and setComment overwrites whatever the earlier row showed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new CommentItemView(mContext);
        }
        CommentItemView view = (CommentItemView) convertView;
        view.setComment(getItem(position));
        return convertView;
    }
}
