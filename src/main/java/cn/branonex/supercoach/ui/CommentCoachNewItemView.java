/*
 * A LinearLayout that inflates the learner-comment item layout into itself and fills it from a
 * LearnerCommentCoachBean. Every constructor funnels into init, which inflates the layout and then
 * builds a ViewHolder over it, so the holder's views exist before displayComment is called.
 * displayComment shows avatar, nickname, phone, star rating, comment text and a relative date. It
 * hides the reply line when there is no reply, and hides the whole root when given null.
 */
package cn.branonex.supercoach.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.supercoach.jsonbean.LearnerCommentCoachBean;

public class CommentCoachNewItemView extends LinearLayout {

    /**
     * Last value passed to displayComment, possibly null.
     */
    LearnerCommentCoachBean mCommentInfo;

    /**
     * Holds the inflated child views; its fields are filled by the generated ViewBinder when it is
     * constructed.
     */
    static class ViewHolder {
        @Bind(R.id.activity_visiting_card_head)
        RoundedImageView mLearnerAvatar;
        @Bind(R.id.tv_learner_comment_coach_name)
        TextView mLearnerName;
        @Bind(R.id.tv_learner_comment_coach_tel)
        TextView mLearnerTel;
        @Bind(R.id.tv_learner_comment_coach_date)
        TextView mCommentDate;
        @Bind(R.id.rating)
        RatingBar mRatingBar;
        @Bind(R.id.tv_my_comment)
        TextView mMyComment;
        @Bind(R.id.tv_coach_reply)
        TextView mCoachReply;
        @Bind(R.id.root)
        LinearLayout mRoot;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }

    private ViewHolder viewHolder;

    public CommentCoachNewItemView(Context context) {
        super(context);
        init(context);
    }

    public CommentCoachNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentCoachNewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommentCoachNewItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's views as children of this view, so the
        // ViewHolder built next can find them by id.
        LayoutInflater.from(context).inflate(R.layout.item_learner_comment_list, this);
        viewHolder = new ViewHolder(this);
    }

    public void displayComment(LearnerCommentCoachBean comment) {
        mCommentInfo = comment;
        if (mCommentInfo != null) {
            viewHolder.mRoot.setVisibility(VISIBLE);
            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, mCommentInfo.getAvatar()),
                    viewHolder.mLearnerAvatar, true, true, R.drawable.exam_avatar_default, null);
            viewHolder.mLearnerName.setText(mCommentInfo.getNick());
            viewHolder.mLearnerTel.setText(mCommentInfo.getTel());
            viewHolder.mRatingBar.setRating(mCommentInfo.getStars());
            viewHolder.mMyComment.setText(mCommentInfo.getContent());

            // Both branches set visibility, so a view shown again for another comment does not
            // keep the reply line from an earlier call.
            if (!TextUtils.isEmpty(mCommentInfo.getReply())) {
                viewHolder.mCoachReply.setVisibility(VISIBLE);
                viewHolder.mCoachReply.setText("驾校回复：" + mCommentInfo.getReply());
            }
            else {
                viewHolder.mCoachReply.setVisibility(GONE);
            }
            viewHolder.mCommentDate.setText(TimeUtils.formatRelativeTime(Long.valueOf(mCommentInfo.getCtime())));
        }
        else {
            // A null comment hides the whole item rather than leaving text from an earlier call on
            // screen.
            viewHolder.mRoot.setVisibility(GONE);
        }
    }
}
