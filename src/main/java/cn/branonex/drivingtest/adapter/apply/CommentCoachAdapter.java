/*
 * A list adapter that draws each LearnerCommentCoachBean with a CommentCoachNewItemView. A
 * recycled view is reused and just receives the new bean through displayComment, so all formatting
 * is done inside that item view.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.supercoach.jsonbean.LearnerCommentCoachBean;
import cn.branonex.supercoach.ui.CommentCoachNewItemView;

import java.util.List;

public class CommentCoachAdapter extends BaseListAdapter<LearnerCommentCoachBean> {

    public CommentCoachAdapter(Context context) {
        super(context);
    }

    public CommentCoachAdapter(Context context, List<LearnerCommentCoachBean> objects) {
        super(context, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Only one view type exists, so any convertView handed back was created here and is safe
        // to cast to CommentCoachNewItemView.
        if (convertView == null) {
            convertView = new CommentCoachNewItemView(mContext);
        }

        final CommentCoachNewItemView commentItemView = (CommentCoachNewItemView) convertView;
        commentItemView.displayComment(getItem(position));

        return convertView;
    }

}
