/*
 * Shows one comment as a row with a star rating and text. The constructor inflates a fixed layout
 * into this view and caches its rating bar and text view. setComment later copies a Comment's
 * stars and content into those cached views.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.Comment;

public class CommentItemView extends LinearLayout {

    RatingBar rating;
    TextView content;
    Comment comment;

    public CommentItemView(Context context) {
        this(context,null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_appoint_comment_item, this, true);
        rating = (RatingBar) findViewById(R.id.appoint_comment_item_rating);
        content = (TextView) findViewById(R.id.appoint_comment_item_content);
    }

    public void setComment(Comment comment){
        this.comment = comment;
        // A null comment is still stored, but the stars and text already shown stay in place,
        // which matters when the view is reused.
        if(comment!=null) {
            rating.setRating(comment.getStars());
            content.setText(comment.getContent());
        }
    }
}
