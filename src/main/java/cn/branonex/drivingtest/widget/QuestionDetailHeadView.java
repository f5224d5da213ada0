/*
 * Builds the header of a question detail screen. It inflates one layout, looks up its child views
 * once, and bind fills them from a forum topic and its author. bind sets the solved badge, content
 * text, tag title, images, a short inline video, a long video thumbnail, the voice clip and the
 * answer count, handing each media kind to its own helper. The tag and solved state stored by bind
 * are read later by the tag row's click handler, so a tap there does nothing until bind has run.
 * Several child views are public fields so the host screen can reach them directly.
 */
package cn.branonex.drivingtest.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ForumTopicModel.TagModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ImageListAdapter;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.listview.ScrollWithListView;
import cn.branonex.wzsearch.model.dratetia.TopicVideo;
import cn.branonex.wzsearch.ui.tab_forum.FullScreenVideoPlayerActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionLabelActivity;
import cn.branonex.wzsearch.ui.tab_forum.utils.AtFriendUtil;
import cn.branonex.wzsearch.ui.tab_forum.voice.ForumVoiceView;
import cn.branonex.wzsearch.ui.tab_forum.widget.ForumVideoView;
import cn.branonex.wzsearch.ui.tab_forum.widget.text.RichTextExtra;

import com.baidu.wallet.core.utils.DisplayUtils;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.List;

public class QuestionDetailHeadView extends LinearLayout {

    public LinearLayout lockLayout;
    public RichTextView contentView;
    public TextView titleView;
    public TextBottomContain bottomContain;
    public VoicePlayManager voicePlayer;
    public TextView commentHeadView;
    public LinearLayout nameLayout;

    private ImageView avatarView;
    private TextView nameView;
    private TextView answerView;
    private ImageView videoImageView;
    private FrameLayout videoContainer;
    private ScrollWithListView imageListView;
    private ForumVideoView videoView;
    private ForumVoiceView voiceView;

    /**
     * This is set on every bind and is null until the first one. The tag row's click handler does
     * nothing while it is null.
     */
    private TagModel tagModel = null;
    /**
     * It is passed to the label screen as 0 when true and 1 when false. It stays true until a bind
     * sees a topic whose good-answer value is not 1.
     */
    private boolean goodAnswer = true; // true 已解决 false 未解决

    public QuestionDetailHeadView(Context context) {
        super(context);
        initViews();
    }

    public QuestionDetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QuestionDetailHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QuestionDetailHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        // Inflating with this view as root attaches the children directly, so each findViewById
        // below searches this header's own hierarchy. Every constructor routes here.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_questiondetail_headview, this);

        commentHeadView = (TextView) findViewById(R.id.commentHead);
        nameLayout = (LinearLayout) findViewById(R.id.nameLayout);

        lockLayout = (LinearLayout) findViewById(R.id.lock_layout);
        avatarView = (ImageView) findViewById(R.id.uimg);
        nameView = (TextView) findViewById(R.id.tvName);
        answerView = (TextView) findViewById(R.id.tvIsAnswer);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (RichTextView) findViewById(R.id.content);
        videoView = (ForumVideoView) findViewById(R.id.video_view);
        videoContainer = (FrameLayout) findViewById(R.id.main_info_video_container);
        videoImageView = (ImageView) findViewById(R.id.main_info_video_img);
        voiceView = (ForumVoiceView) findViewById(R.id.media_view);
        imageListView = (ScrollWithListView) findViewById(R.id.show_img);
        bottomContain = (TextBottomContain) findViewById(R.id.textBottomContain);

        // The player is obtained once per header and reused by every later bind, which hands it
        // the voice view.
        voicePlayer = VoicePlayManager.getInstance(getContext());

        nameLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap needs a tag with both an id and a name. The context is cast to Activity,
                // so the header must be created with an Activity context for the label screen to
                // start.
                if (getContext() != null && tagModel != null && !TextUtils.isEmpty(tagModel.getRealId()) && !TextUtils.isEmpty(tagModel.getName()))
                    QuestionLabelActivity.enter((Activity) getContext(), tagModel.getName(), tagModel.getRealId(), goodAnswer ? 0 : 1);
            }
        });
    }


    /**
     * bind can be called again for another topic. Most sections set their visibility in both
     * branches, so media left from an earlier topic is hidden when the new topic has none.
     */
    public void bind(final ForumTopicModel topic, final UserInfo userInfo, final ForumModel f) {

        // With no user info, the avatar and name keep whatever they showed before. The avatar
        // listener below is still installed but does nothing on tap.
        if (userInfo != null) {
            ImageLoaderHelper.displayImage(
                    ImageUrlHelper.appendSizeSuffix(4, userInfo.getAvatar()), avatarView, true, true,
                    R.drawable.exam_avatar_default, null);
            nameView.setText(userInfo.getNick());
        }

        avatarView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    PersonCenterActivity.enter(getContext(), userInfo.getUid());
                }
            }
        });


        // Only a value of exactly 1 counts as solved. Any other value, including 0, shows the
        // unsolved label and color and sets goodAnswer to false.
        if (topic.getGood_answer() == 1) {
            goodAnswer = true;
            answerView.setTextColor(Color.parseColor("#60d8af"));
            answerView.setText("已解决");

        } else {
            goodAnswer = false;
            answerView.setTextColor(Color.parseColor("#ff2929"));
            answerView.setText("未解决");
        }


        // Passing -1 means the lock bit is always cleared for this header.
        bindContent(topic, -1);
        TagModel useTagModel = topic.getUseTagModel();
        // The tag is stored even when it lacks an id or name, so the click guard, not this branch,
        // decides whether tapping the tag row opens the label screen.
        tagModel = useTagModel;
        if (useTagModel != null && !TextUtils.isEmpty(useTagModel.getRealId()) && !TextUtils.isEmpty(useTagModel.getName())) {
            titleView.setText("#" + useTagModel.getName());
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // This is the screen width less 10dp. Only the voice player uses it, as the width bound it
        // receives.
        int maxSize = DisplayUtils.getDisplayWidth(getContext()) - DipUtils.dip2px(10);

        bindImages(topic.getImg(), topic.getTid());

        bindShortVideo(topic);

        bindLongVideo(topic);

        voiceView.setStrongRef(true);
        voicePlayer.bindView(maxSize, topic.getMedia(), voiceView);
        bottomContain.bindTopic(topic);

        // A null or empty posts string is shown as zero answers.
        String posts = "0";
        if (!TextUtils.isEmpty(topic.getPosts())) {
            posts = topic.getPosts();
        }

        commentHeadView.setText(String.format("回答(%s)", posts));
    }

    private void bindContent(ForumTopicModel topic, int lock) {
        int type = ValueUtils.parseIntSafe(topic.getType());
        // For example, type 0x105 becomes 0x005 here. Only bind calls this method, and always with
        // -1.
        if (lock == -1) {
            // clear the lock bit
            type = type & ~0x100;
        }

        if (!TextUtils.isEmpty(topic.getAt_friend())) {
            contentView.setAtSpan(AtFriendUtil.getAtMap(topic.getAt_friend()));
        }

        if (!TextUtils.isEmpty(topic.getContent())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(TextHelper.truncateText(topic.getContent(), 100));
        } else {
            contentView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(topic.getTitle())) {
            // The type mark and the new-topic mark are added only for topics without a title.
            RichTextExtra.addMark(contentView, String.valueOf(type), lock);
            RichTextExtra.addNewTopicMark(contentView, topic.getIs_new());
        } else {
            // With a title present, the content text shows only when it exists and the topic has
            // no images. This overrides the visibility set a few lines above.
            if (TextUtils.isEmpty(topic.getContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                if (topic.getImg() == null || topic.getImg().size() == 0) {
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void bindShortVideo(ForumTopicModel mItem) {
        List<TopicVideo> video = mItem.getShort_video();
        // init runs in both branches, with a null url when there is no short video. Only the first
        // entry of the list is used.
        if (video == null || video.isEmpty()) {
            videoView.setVisibility(View.GONE);
            videoView.init(null, mItem.getTid(), 0);
        } else {
            videoView.setVisibility(View.VISIBLE);
            videoView.init(video.get(0).getUrl(), mItem.getTid(), 0);
        }
    }

    private void bindLongVideo(ForumTopicModel mItem) {
        List<TopicVideo> video = mItem.getLong_video();
        if (video == null || video.isEmpty()) {
            videoContainer.setVisibility(View.GONE);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            final TopicVideo topicVideo = video.get(0);
            int padding = DipUtils.dip2px(20);
            String videoImg = topicVideo.getUrl();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoImageView.getLayoutParams();
            // This keeps a 4:3 frame across the screen width less 20dp. A screen 1080px wide at
            // density 3 gives (1080 - 60) / 4 * 3 = 765px.
            layoutParams.height = (int) ((getContext().getResources().getDisplayMetrics().widthPixels - padding) / 4f * 3);
            videoImageView.setLayoutParams(layoutParams);
            // The thumbnail url is the video url with every ".mp4" replaced by ".jpg". A gray
            // placeholder shows while the image loads.
            ImageLoader.displayImage(videoImageView.getContext(), new ImageConfig.Builder().url(videoImg.replace(".mp4", ".jpg")).into(videoImageView).placeholder(new ColorDrawable(0xFFE9E9E9)).build());
            // The listener captures this topic's first long video. Each rebind installs a new
            // listener for the new topic.
            videoContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), FullScreenVideoPlayerActivity.class);
                    intent.putExtra("video", topicVideo);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    public void setBottomTag(String tag, boolean tagNumberCurrent) {
        bottomContain.updateZan(tag, tagNumberCurrent);
    }

    public void setBottomInfo(String info) {
        bottomContain.updateReplyCount(info);
    }

    /**
     * This method is public, so the images can be refreshed on their own. A null or empty list
     * hides the image list.
     */
    public void bindImages(List<ImageModel> imgs, String mTid) {
        if (imgs != null && imgs.size() > 0) {
            imageListView.setVisibility(View.VISIBLE);
            fillImageList(imgs, mTid, imageListView, getContext());
        } else {
            imageListView.setVisibility(View.GONE);
        }

    }


    private void fillImageList(List<ImageModel> imgs, String mTid, ListView imgListView, Context context) {
        if (imgs == null || imgs.size() == 0)
            imgListView.setVisibility(View.GONE);
        else {
            imgListView.setVisibility(View.VISIBLE);
            // An existing adapter is reused by replacing its items, so mTid only reaches the
            // adapter when the adapter is first created below.
            if (imgListView.getAdapter() != null) {
                ImageListAdapter adapter = ((ImageListAdapter) imgListView.getAdapter());
                adapter.getItems().clear();
                adapter.addItems(imgs);
            } else {
                ImageListAdapter mImageAdapter = new ImageListAdapter(context, mTid);
                imgListView.setAdapter(mImageAdapter);
                mImageAdapter.addItems(imgs);
            }
        }
    }
}
