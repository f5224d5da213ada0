/*
 * Shows one review from a comment list: avatar, name, phone, stars, text, an optional school reply
 * and a formatted time. The row can also carry an optional section title and a "look all" footer.
 * bindComment fills the content from a Comment. updateLayout, also reached through
 * setPositionInfo, uses the row's place in the list to decide whether the title and footer appear
 * and how far the separator is indented. The two calls are independent, so a row needs both to be
 * fully set up.
 */
package cn.branonex.drivingtest.widget.logic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.schooldetail.LookAllView;
import cn.branonex.drivingtest.widget.schooldetail.TitleView;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.ArrayList;

public class ApplyCommentItemView extends LinearLayout {

    /**
     * Last value given to bindComment; only that method reads it.
     */
    Comment comment;

    static class ViewHolder {
        @Bind(R.id.titleView) TitleView titleView;
        @Bind(R.id.apply_comment_item_avatar) ImageView avatar;
        @Bind(R.id.apply_comment_item_name) TextView name;
        @Bind(R.id.apply_comment_item_tel) TextView tel;
        @Bind(R.id.apply_comment_item_time) TextView time;
        @Bind(R.id.apply_comment_item_rating) RatingBar ratingBar;
        @Bind(R.id.apply_comment_item_content) TextView content;
        @Bind(R.id.apply_comment_item_school_reply) TextView reply;
        @Bind(R.id.line) View line;
        @Bind(R.id.lookAllView) LookAllView lookAllView;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    ViewHolder holder;

    public ApplyCommentItemView(Context context) {
        this(context, null);
    }

    public ApplyCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_apply_comment_item, this, true);
        holder = new ViewHolder(this);
    }

    public void bindComment(Comment comment) {
        this.comment = comment;
        // Null leaves the earlier content in place, because no view is cleared.
        if (this.comment == null) {
            return;
        }
        // The avatar URL is given size suffix 4, and exam_avatar_default is passed as the default
        // image.
        ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, this.comment.getAvatar()),
                holder.avatar, true, true, R.drawable.exam_avatar_default, null);
        holder.name.setText(this.comment.getName());
        holder.tel.setText(this.comment.getTel());
        holder.ratingBar.setRating(this.comment.getStars());
        holder.content.setText(this.comment.getContent());
        // The reply line appears only for a non-empty reply, prefixed with "驾校回复：".
        if (!TextUtils.isEmpty(this.comment.getReply())) {
            holder.reply.setVisibility(View.VISIBLE);
            holder.reply.setText("驾校回复：" + this.comment.getReply());
        } else {
            holder.reply.setVisibility(View.GONE);
        }
        holder.time.setText(TimeUtils.formatRelativeTime(Long.valueOf(this.comment.getCtime())));
    }

    public void updateLayout(boolean isFirst, boolean showLookAll, int continueCommentCount, ArrayList<FieldInfo> list, String schoolName, float score) {
        // The footer is hidden first, so any row without showLookAll never keeps one left over
        // from an earlier call.
        holder.lookAllView.setVisibility(View.GONE);
        // The cast expects the line's parent to be a LinearLayout; null params skip the margin
        // change.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.line.getLayoutParams();
        if(showLookAll) {
            holder.lookAllView.setVisibility(View.VISIBLE);
            holder.lookAllView.showMore();
            if(layoutParams != null) {
                // Footer rows draw the separator at full width; other rows indent it by 58dp,
                // which is about 174 px at density 3.
                layoutParams.leftMargin = 0;
                holder.line.setLayoutParams(layoutParams);
            }
            // The "more" part is shown only for more than 3 comments. A count of 5 calls
            // bindFieldList(3, 5, list, schoolName), while a count of 3 hides it.
            if (continueCommentCount > 3) {
                holder.lookAllView.bindFieldList(3, continueCommentCount, list, schoolName);
            } else {
                holder.lookAllView.hideMore();
            }
        } else {
            if(layoutParams != null) {
                layoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 58);
                holder.line.setLayoutParams(layoutParams);
            }
        }
        // Only the first row shows the title, set to type 3 and given the score.
        if (isFirst) {
            holder.titleView.setTitleType(3);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setMulCommentVisible(score);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

    }

    /**
     * Forwards every argument unchanged to updateLayout.
     */
    public void setPositionInfo(boolean isFirst, boolean showLookAll, int continueCommentCount, ArrayList<FieldInfo> list, String schoolName, float score) {
        updateLayout(isFirst, showLookAll, continueCommentCount, list, schoolName, score);
    }
}
