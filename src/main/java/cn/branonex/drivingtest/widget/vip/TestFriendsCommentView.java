/*
 * Shows a comment card with an avatar, a name and the comment text. init inflates
 * layout_testfriendscomment and caches the three views, and bind copies a Comment's fields into
 * them. bind accepts the wider ForumMarker type but acts only when the instance is a Comment.
 */
package cn.branonex.drivingtest.widget.vip;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.apply.Comment;
import cn.branonex.drivingtest.model.forum.ForumMarker;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

/**
 * 考友评论view
 */
public class TestFriendsCommentView extends LinearLayout{

    private ImageView avatarView;
    private TextView nameView;
    private TextView contentView;

    public TestFriendsCommentView(Context context) {
        super(context);
        init(context);
    }

    public TestFriendsCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TestFriendsCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = 21)
    public TestFriendsCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_testfriendscomment, this);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        contentView = (TextView) findViewById(R.id.tv_comment_content);
    }

    /**
     * 绑定数据
     * @param commentModel
     */
    public void bind(ForumMarker commentModel){
        // A null input, or a ForumMarker that is not a Comment, returns without touching the
        // views, so a reused card keeps whatever it showed before.
        if (commentModel != null){
            if (commentModel instanceof Comment){
                // Avatar loading is delegated to ImageLoaderHelper.displayImage9 with the
                // comment's avatar value.
                ImageLoaderHelper.displayImage9(((Comment) commentModel).getAvatar(),avatarView);
                nameView.setText(((Comment) commentModel).getName());
                contentView.setText(((Comment) commentModel).getContent());
            }
        }
    }

}
