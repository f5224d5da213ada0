/*
 * Binds each comment bean to a row showing its star rating, content and reply. The whole list is
 * replaced through setComments.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import cn.branonex.supercoach.jsonbean.LearnerNewComment;
import cn.branonex.drivingtest.R;

/**
 * 我对教练的评价：星级、内容和回复
 */
public class MyCommentAdapter extends BaseListAdapter<LearnerNewComment.InfolistBean> {

    public MyCommentAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the shown comments through the base adapter's setContents.
     */
    public void setComments(List<LearnerNewComment.InfolistBean> comments) {
        setContents(comments);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled without a holder, so their views are looked up by id on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_learner_comment, parent, false);
        }
        LearnerNewComment.InfolistBean item = getItem(position);
        ((RatingBar) convertView.findViewById(R.id.learner_comment_stars)).setRating(item.getStars());
        ((TextView) convertView.findViewById(R.id.learner_comment_content)).setText(item.getContent());
        TextView replyView = (TextView) convertView.findViewById(R.id.learner_comment_reply);
        replyView.setText(item.getReply());
        // Visibility is set both ways on every bind. A recycled row whose earlier comment had a
        // reply therefore hides it when this comment's reply is null or empty.
        replyView.setVisibility(TextUtils.isEmpty(item.getReply()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
