/*
 * Shows one learner's comment on a coach as a card. The constructors inflate the item layout into
 * this frame and cache its child views, and bind copies one comment record's fields into them. The
 * one- and three-argument constructors both end in the two-argument one, so the views exist before
 * bind can run. bind can be called again with another record, because every field it shows is
 * either overwritten or hidden rather than left over from the last call.
 */
package cn.branonex.drivingtest.widget.mycoach;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.supercoach.jsonbean.LearnerNewComment;

public class MyCoachCardCommentByLearnerView extends FrameLayout {
    private RoundedImageView avatarView;
    private TextView nameView;
    private TextView telView;
    private TextView commentView;
    private TextView replyView;
    private RatingBar ratingBar;
    private TextView dateView;
    private LinearLayout rootLayout;

    public MyCoachCardCommentByLearnerView(Context context) {
        this(context, null);
    }

    public MyCoachCardCommentByLearnerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed on; this delegates to the two-argument constructor, which
        // does the inflation and view lookup.
        this(context, attrs);
    }

    public MyCoachCardCommentByLearnerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the parent attaches the layout under this frame, so the
        // findViewById calls below search the inflated tree.
        LayoutInflater.from(context).inflate(R.layout.item_learner_comment_list, this);
        rootLayout = (LinearLayout) findViewById(R.id.root);
        avatarView = (RoundedImageView) findViewById(R.id.activity_visiting_card_head);
        nameView = (TextView) findViewById(R.id.tv_learner_comment_coach_name);
        telView = (TextView) findViewById(R.id.tv_learner_comment_coach_tel);
        dateView = (TextView) findViewById(R.id.tv_learner_comment_coach_date);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        commentView = (TextView) findViewById(R.id.tv_my_comment);
        replyView = (TextView) findViewById(R.id.tv_coach_reply);
    }

    public void bind(LearnerNewComment.InfolistBean infolistBean) {
        String uAvatar = infolistBean.getAvatar();
        String uName = infolistBean.getNick();
        // The nickname wins, and the plain name is used only when the nickname is null or empty.
        // For example, nick "" with name "Li" shows "Li".
        if (TextUtils.isEmpty(uName))
            uName = infolistBean.getName();
        String uTel = infolistBean.getTel();
        long createDate = infolistBean.getCtime();
        String comment = infolistBean.getContent();
        String reply = infolistBean.getReply();

        // Empty values are written as "" so a card bound to another record never keeps the
        // previous record's text.
        if (!TextUtils.isEmpty(uName)) {
            nameView.setText(uName);
        } else {
            nameView.setText("");
        }
        if (!TextUtils.isEmpty(uTel)) {
            telView.setText(uTel);
        } else {
            telView.setText("");
        }
        if (!TextUtils.isEmpty(comment)) {
            commentView.setText(comment);
        } else {
            commentView.setText("");
        }

        // The reply row is hidden when there is no reply. Otherwise it is shown with a fixed label
        // in front of the reply text.
        if (!TextUtils.isEmpty(reply)) {
            replyView.setVisibility(View.VISIBLE);
            replyView.setText("教练回复：" + reply);
        } else {
            replyView.setVisibility(View.GONE);
        }
        ratingBar.setRating(infolistBean.getStars());
        // createDate is the raw ctime value from the record, turned into relative text by
        // TimeUtils.
        dateView.setText(TimeUtils.formatRelativeTime(createDate));

        ImageLoaderHelper.displayImage3(uAvatar, avatarView, true, true, R.drawable.exam_avatar_default, null);
        // The root row is made visible only after every field has been filled.
        rootLayout.setVisibility(View.VISIBLE);
    }
}
