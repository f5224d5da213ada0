/*
 * Fills the header of a forum topic screen from a topic and its author: avatar, title and body
 * text, reply and comment counts, a permission-based action label, an image list, an optional vote
 * block, a banner, and short and long videos. Both constructors inflate one layout and cache its
 * child views, so every bind method can run any number of times against the same views. bindTopic
 * is the entry point and hands off to bindZanImages, bindVote, bindShortVideo and bindLongVideo in
 * turn. The vote renderers rebuild voteOptionsContainer from scratch and record picked option ids
 * in selectedIds, which both the radio and the checkbox renderers write to.
 */
package cn.branonex.drivingtest.ui.bbs.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.SelectedPhotos;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ImageListAdapter;
import cn.branonex.drivingtest.ui.bbs.forum.voice.MediaView;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.PermissionUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.PersonHeadImageView;
import cn.branonex.drivingtest.widget.banner.CustomKJZBannerView;
import cn.branonex.drivingtest.widget.dialog.CommonDialog;
import cn.branonex.drivingtest.widget.text.ForumTextView;
import cn.branonex.wzsearch.model.dratetia.TopicVideo;
import cn.branonex.wzsearch.ui.tab_forum.FullScreenVideoPlayerActivity;
import cn.branonex.wzsearch.ui.tab_forum.widget.ForumVideoView;

import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical LinearLayout whose public view fields let the hosting screen reach individual header
 * views after bindTopic has run.
 */
public class TopicHeadView extends LinearLayout {
    public TextView unusedText;

    public View lockLayout;
    public ForumTextView titleText;
    public TopicUserView userInfoView;
    public PersonHeadImageView headImage;
    public LinearLayout detailLayout;
    public TextView replyText;
    public ForumTextView contentText;
    public ListView zanImageList;
    public TextView forumNameText;
    public TextView timeText;
    public TextView cityText;
    public TextView managerText;

    public View voteLayout;
    public ForumTextView voteStateText;
    public TextView voteNumText;
    public LinearLayout voteOptionsContainer;
    public Button voteSubmitButton;

    public MediaView voiceView;
    public ZanPersonView actionZanView;
    public ZanPersonView zanPersonView;
    public CustomKJZBannerView bannerView;

    private ForumVideoView shortVideoView;
    private FrameLayout videoContainer;
    private ImageView videoImage;

    private final int maxCount = 4;

    public CommonDialog unusedDialog;
    public TextView commentHeadText;

    /**
     * Option ids the user has picked in the live vote. The radio renderer keeps at most one id
     * here, while the checkbox renderer adds and removes ids as boxes change.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();

    /**
     * Set only when single-choice options are rendered; it holds the group built last, or stays
     * null if no radio options were ever shown.
     */
    public RadioGroup optionsRadioGroup;

    /**
     * Notified by the radio renderer on each selection change; it may be null, and the callback is
     * then skipped.
     */
    private OptionsListener optionsListener;

    public TopicHeadView(Context context) {
        super(context);
        initViews();
    }

    public TopicHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with this view as the root attaches the layout's children to it, so every
     * findViewById below searches that inflated tree. Each later bind call assumes these ids exist
     * in the layout, or the fields would be null.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_topic_headview, this);

        commentHeadText = (TextView) findViewById(R.id.commentHead);
        lockLayout = findViewById(R.id.lock_layout);
        titleText = (ForumTextView) findViewById(R.id.single_title);
        userInfoView = (TopicUserView) findViewById(R.id.user_info_view);
        headImage = (PersonHeadImageView) findViewById(R.id.uimg);
        detailLayout = (LinearLayout) findViewById(R.id.detail_topic);
        replyText = (TextView) findViewById(R.id.reply_tv);
        contentText = (ForumTextView) findViewById(R.id.my_content);
        zanImageList = (ListView) findViewById(R.id.zan_img_list);
        forumNameText = (TextView) findViewById(R.id.forum_name);
        timeText = (TextView) findViewById(R.id.time_tv);
        cityText = (TextView) findViewById(R.id.city_tv);
        managerText = (TextView) findViewById(R.id.manager_tv);
        voteLayout = findViewById(R.id.toupiao_layout);
        voteStateText = (ForumTextView) findViewById(R.id.toupiao_state);
        voteNumText = (TextView) findViewById(R.id.toupiao_num);
        voteOptionsContainer = (LinearLayout) findViewById(R.id.toupiao_options_container);
        voteSubmitButton = (Button) findViewById(R.id.toupiao_submit_btn);
        voiceView = (MediaView) findViewById(R.id.my_voice_view);
        actionZanView = (ZanPersonView) findViewById(R.id.action_zan_person);
        zanPersonView = (ZanPersonView) findViewById(R.id.zan_man_layout);
        bannerView = (CustomKJZBannerView) findViewById(R.id.banner_view);
        shortVideoView = (ForumVideoView) findViewById(R.id.video_view);
        videoContainer = (FrameLayout)findViewById(R.id.main_info_video_container);
        videoImage = (ImageView)findViewById(R.id.main_info_video_img);
    }

    public View getManagerView() {
        return managerText;
    }

    public void bindOptionData(SelectedPhotos photos, boolean top) {
    }

    /**
     * A null topic leaves every view as it was. A null user still reaches setSummaryUser, but the
     * avatar is not set and tapping it does nothing.
     */
    public void bindTopic(ForumTopicModel topic, UserInfo user) {
        if (topic != null) {
            userInfoView.setSummaryUser(user);
            if (user != null) {
                headImage.setImageUrl(user.getAvatar(), user.getAuth() == 1);
            }

            // The listener captures user, so the profile opened is the one bound here, even if the
            // view is bound again later with a new listener.
            headImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (user != null) {
                        PersonCenterActivity.start(getContext(), user.getUid());
                    }
                }
            });

            // The permission code decides the action label: codes 1 and 4 show the same label, 2
            // and 3 each show their own, and any other value leaves the view hidden because it is
            // set to GONE first.
            int permission = PermissionUtils.getTopicPermission(getContext(), topic);
            managerText.setVisibility(GONE);
            switch (permission) {
                case 1:
                    managerText.setVisibility(VISIBLE);
                    managerText.setText("管理");
                    break;
                case 2:
                    managerText.setVisibility(VISIBLE);
                    managerText.setText("编辑");
                    break;
                case 3:
                    managerText.setVisibility(VISIBLE);
                    managerText.setText("举报");
                    break;
                case 4:
                    managerText.setVisibility(VISIBLE);
                    managerText.setText("管理");
                    break;
                default:

                    break;
            }
            // The reply count shows a zero fallback when posts is missing, but the comment header
            // below uses its own empty check instead.
            replyText.setText(ValueUtils.zeroIfNull(topic.getPosts()));

            int isRepined = topic.getGood_answer();

            // A topic with no title shows its content as the title and hides the content view, so
            // the same text never appears twice. With a title, the content view appears only when
            // content is non-empty.
            if (TextUtils.isEmpty(topic.getTitle())) {
                titleText.setText(ValueUtils.emptyIfNull(topic.getContent()));
                contentText.setVisibility(GONE);
            } else {
                titleText.setText(ValueUtils.emptyIfNull(topic.getTitle()));
                if (TextUtils.isEmpty(topic.getContent())) {
                    contentText.setVisibility(GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(topic.getContent());
                }
            }
            titleText.prependColoredTag(topic.getTagcolor(), topic.getTag());
            // The lowest type bit is cleared before the flags are drawn. For example, type "65"
            // becomes 64, so the flag display never sees bit 1, while bindVote still reads the raw
            // type.
            int topicType = ValueUtils.parseIntSafe(topic.getType());
            topicType = topicType & (~1);
            titleText.setFlags(String.valueOf(topicType), isRepined);

            // The topic's fid is what goes in as the adapter's tid argument.
            bindZanImages(topic.getImg(), topic.getFid(), zanImageList, getContext());
            bindVote(topic);

            bannerView.setBannerIds("568,569");
            bannerView.onStart();
            bindShortVideo(topic);
            bindLongVideo(topic);
            // An empty or null posts value falls back to "0", so a topic with no posts shows the
            // comment header with 0.
            String v = "0";
            if (!TextUtils.isEmpty(topic.getPosts())) {
                v = topic.getPosts();
            }
            commentHeadText.setText(String.format("评论(%s)", v));
        }
    }


    /**
     * 绑定图片列表
     * */
    public void bindZanImages(List<ImageModel> imgList, String tid, ListView listView, Context context) {
        // A null or empty list hides the list view. The existing adapter keeps its old items, but
        // they are not shown.
        if (imgList == null || imgList.size() == 0) {
            listView.setVisibility(GONE);
        } else {
            listView.setVisibility(View.VISIBLE);

            // An adapter already set is reused, and its items are replaced in place. The tid
            // argument therefore takes effect only on the first bind that creates the adapter. The
            // cast assumes this list only ever holds an ImageListAdapter.
            if (listView.getAdapter() != null) {
                ImageListAdapter adapter = (ImageListAdapter) listView.getAdapter();
                adapter.getItems().clear();
                adapter.addItems(imgList);
            } else {
                ImageListAdapter adapter = new ImageListAdapter(context, tid);
                listView.setAdapter(adapter);
                adapter.addItems(imgList);
            }
        }
    }

    /**
     * 综合投票
     *
     * @param topicModel 帖子数据
     */
    public void bindVote(ForumTopicModel topicModel) {
        if (topicModel == null) {
            voteLayout.setVisibility(GONE);
            return;
        }

        // The vote block shows only when bit 0x40 of the type is set; for example, type "65" gives
        // 65 & 0x40 = 64, so it shows, while type "1" hides it and returns.
        int topicType = ValueUtils.parseIntSafe(topicModel.getType());
        if ((topicType & 0x40) == 0x40) {
            voteLayout.setVisibility(VISIBLE);
        } else {
            voteLayout.setVisibility(GONE);
            return;
        }

        // With the vote bit set but no vote object, the block stays visible with whatever state
        // and options it held before.
        if (topicModel.getVote() != null) {
            int voteType = ValueUtils.parseIntSafe(topicModel.getVote().getType());
            voteNumText.setText(ValueUtils.zeroIfNull(topicModel.getVote().getUser_count()) + "人");

            // A vote with state 0 or 2 shows results and no selectable options, whether or not the user
            // has voted.
            if (topicModel.getVote().getSt() == 0 || topicModel.getVote().getSt() == 2) {
                renderVotedResults(topicModel.getVote_options(), topicModel.getVote());
            } else {
                // Multi-choice votes leave the submit button's visibility alone; the checkbox
                // listeners only enable or disable it. Single-choice votes always hide it,
                // whichever renderer ran.
                if (2 == voteType) {// 多选
                    // A null or empty user_vote list means the user has not voted yet, so
                    // selectable options are built; otherwise results are shown.
                    if (topicModel.getUser_vote() == null || topicModel.getUser_vote().size() == 0) {
                        renderCheckboxOptions(topicModel.getVote_options(), topicModel.getVote());
                    } else {
                        renderVotedResults(topicModel.getVote_options(), topicModel.getVote());
                    }
                } else {//默认单选
                    if (topicModel.getUser_vote() == null || topicModel.getUser_vote().size() == 0) {
                        renderRadioOptions(topicModel.getVote_options(), topicModel.getVote());
                    } else {
                        renderVotedResults(topicModel.getVote_options(), topicModel.getVote());
                    }
                    voteSubmitButton.setVisibility(GONE);
                }
            }

            // The choice-mode marker is added after a renderer has set voteStateText, so it goes
            // in front of the state text written just before.
            if (2 == voteType) {
                voteStateText.prependMultiChoice();
            } else {
                voteStateText.prependSingleChoice();
            }
        }
    }

    public void setOnOptions(OptionsListener optionsListener) {
        this.optionsListener = optionsListener;
    }

    /**
     * 单选
     */
    private void renderRadioOptions(final List<ForumTopicModel.VoteOptions> options, ForumTopicModel.Vote vote) {
        // The container is emptied before the null or empty check, so an empty option list leaves
        // the vote block with no options shown.
        if (vote != null) {
            voteStateText.setText("进行投票中");
            voteStateText.setTextColor(0xff23b5d0);
            voteOptionsContainer.removeAllViews();
            voteSubmitButton.setVisibility(View.GONE);
            if (options == null || options.size() == 0) {
                return;
            }

            optionsRadioGroup = new RadioGroup(getContext());
            optionsRadioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            optionsRadioGroup.setOrientation(RadioGroup.VERTICAL);
            for (int i = 0; i < options.size(); i++) {
                RadioButton radioButton = new RadioButton(getContext());


                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DensityUtils.dp2px(getContext(), 5.0F);
                radioButton.setLayoutParams(lp);
                radioButton.setButtonDrawable(R.drawable.selector_generic_single_options_rb);
                radioButton.setText(" " + (i + 1) + ". " + ValueUtils.emptyIfNull(options.get(i).getContent()));
                // Each button's id equals its list index, and the change listener relies on this
                // to use the checked id straight as an index into options.
                radioButton.setId(i);
                radioButton.setTextColor(0xff7b7b7b);
                optionsRadioGroup.addView(radioButton);
            }
            optionsRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int idx) {
                    // 单选只保留当前选项
                    selectedIds.clear();
                    selectedIds.add(options.get(idx).getOid());
                    if (optionsListener != null) {
                        optionsListener.onOptionsCheck(selectedIds);
                    }
                }
            });
            voteOptionsContainer.addView(optionsRadioGroup);
        }
    }

    /**
     * 投票选项多选
     */
    private void renderCheckboxOptions(List<ForumTopicModel.VoteOptions> optionList, ForumTopicModel.Vote vote) {
        // Unlike the radio path, this neither hides the submit button nor clears selectedIds
        // before adding boxes.
        if (vote != null) {
            voteStateText.setText("进行投票中");
            voteStateText.setTextColor(0xff23b5d0);
            voteOptionsContainer.removeAllViews();

            if (optionList == null || optionList.size() == 0) {
                return;
            }

            for (int i = 0; i < optionList.size(); i++) {
                // The oid is copied into a final local so each box's listener adds or removes its
                // own option's id, not one read later by index.
                final String string = optionList.get(i).getOid();
                CheckBox checkBox = new CheckBox(getContext());

                checkBox.setButtonDrawable(R.drawable.selector_generic_mutil_options_cb);
                checkBox.setText(" " + (i + 1) + ". " + ValueUtils.emptyIfNull(optionList.get(i).getContent()));
                checkBox.setId(i);
                checkBox.setTextColor(0xff7b7b7b);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            // Checking adds the oid and unchecking removes one matching entry. The
                            // button is enabled whenever at least one id remains.
                            selectedIds.add(string);
                        } else {
                            selectedIds.remove(string);
                        }

                        if (selectedIds == null || selectedIds.size() == 0) {
                            voteSubmitButton.setEnabled(false);
                        } else {
                            voteSubmitButton.setEnabled(true);
                        }
                    }
                });
                voteOptionsContainer.addView(checkBox);
            }
        }
    }

    /**
     * 已投票的结果
     *
     * @param options 投票选项
     */
    public void renderVotedResults(List<ForumTopicModel.VoteOptions> options, ForumTopicModel.Vote vote) {
        if (vote != null) {
            // States 0 and 2 mark the vote as closed, matching the check in bindVote. Any other
            // state means the user has already voted.
            if (vote.getSt() == 0 || vote.getSt() == 2) {
                voteStateText.setText("该投票已关闭");
                voteStateText.setTextColor(0xffff4a4a);
            } else {
                voteStateText.setText("您已投票");
                voteStateText.setTextColor(0xff23b5d0);
            }
            voteOptionsContainer.removeAllViews();
            voteSubmitButton.setVisibility(View.GONE);

            // Bar widths are scaled against the screen width minus 100dp. For example, 1080px at
            // density 3 gives 1080 - 300 = 780px.
            int totalSpace = this.getResources().getDisplayMetrics().widthPixels - DensityUtils.dp2px(this.getContext(), 100.0F);

            if (options == null || options.size() == 0) {
                return;
            }

            voteOptionsContainer.measure(0, 0);
            // Percentages are taken against the sum of all option counts, not the vote's
            // user_count, so they always add up to about 100 for an option set that has votes.
            int totalVoteCount = 0;
            for (int i = 0; i < options.size(); i++) {
                totalVoteCount += ValueUtils.parseIntSafe(options.get(i).getUser_count());
            }

            for (int i = 0; i < options.size(); i++) {
                ForumTopicModel.VoteOptions option = options.get(i);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.forum_single_tupiao_already_item, null);
                TextView optionTextView = (TextView) view.findViewById(R.id.options_tv);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.options_rate_bar);
                TextView rateView = (TextView) view.findViewById(R.id.rate_tv);
                optionTextView.setText(" " + (i + 1) + ". " + ValueUtils.emptyIfNull(options.get(i).getContent()));
                // A color that fails to parse is ignored, and the bar keeps the drawable from the
                // item layout.
                try {
                    progressBar.setProgressDrawable(new ColorDrawable(Color.parseColor("#" + option.getColor())));
                } catch (Exception e) {
                }


                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
                int userCount = ValueUtils.parseIntSafe(options.get(i).getUser_count());
                float rate = 0;
                // With no votes at all, rate stays 0, so the zero branch below overwrites this
                // width with the minimum anyway.
                if (totalVoteCount == 0) {
                    params.width = 0;
                } else {
                    rate = (userCount * 1.0f) / totalVoteCount * 100;
                }

                // An option with no votes still gets a sliver of 2 percent of the space: 780 * 2 /
                // 100 = 15px. With 30 of 120 votes, rate is 25, so the width is 780 * 25 / 100 =
                // 195px. The label always shows the raw count, not the percent.
                if (rate == 0) {
                    params.width = totalSpace * 2 / 100;
                    rateView.setText(String.valueOf(userCount));
                } else {
                    params.width = (int) (totalSpace * rate / 100);

                    rateView.setText(String.valueOf(userCount));
                }
                progressBar.setLayoutParams(params);
                voteOptionsContainer.addView(view);
            }
        }
    }

    /**
     * Only the first short video is used. With none, init still runs with a null URL, so the
     * hidden player is reset to the current topic.
     */
    private void bindShortVideo(ForumTopicModel topic) {
        List<TopicVideo> videos = topic.getShort_video();
        if (videos != null && !videos.isEmpty()) {
            shortVideoView.setVisibility(View.VISIBLE);
            shortVideoView.init(videos.get(0).getUrl(), topic.getTid(), 0);
        } else {
            shortVideoView.setVisibility(View.GONE);
            shortVideoView.init(null, topic.getTid(), 0);
        }
    }

    /**
     * Only the first long video is shown as a tapped thumbnail. Its height is three quarters of
     * the screen width minus 20dp; for example, (1080 - 60) / 4 * 3 = 765px.
     */
    private void bindLongVideo(ForumTopicModel topic) {
        List<TopicVideo> videos = topic.getLong_video();
        if (videos != null && !videos.isEmpty()) {
            videoContainer.setVisibility(View.VISIBLE);
            final TopicVideo video = videos.get(0);
            float Margin = DipUtils.dip2px(20.0F);

            final String url = video.getUrl();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoImage.getLayoutParams();
            layoutParams.height = (int) ((getContext().getResources().getDisplayMetrics().widthPixels - Margin) / 4 * 3);
            videoImage.setLayoutParams(layoutParams);
            // The thumbnail URL comes from the video URL with ".mp4" replaced by ".jpg". A grey
            // placeholder shows while it loads, and a null video URL would throw here.
            ImageLoader.displayImage(videoImage.getContext(),
                    new ImageConfig.Builder().url(url.replace(".mp4", ".jpg")).into(videoImage)
                            .placeholder(new ColorDrawable(0xffe9e9e9)).build());
            videoContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The TopicVideo goes to the full-screen player as an intent extra. The
                    // container is only hidden when there are no videos, so the click listener
                    // from an earlier bind stays in place.
                    Intent intent = new Intent(getContext(), FullScreenVideoPlayerActivity.class);
                    intent.putExtra("video", video);
                    getContext().startActivity(intent);
                }
            });

        } else {
            videoContainer.setVisibility(View.GONE);
        }
    }


    /**
     * Both overloads do nothing by default, so a subclass overrides only the one it needs. In this
     * view, only the single-argument form is called, from the radio renderer.
     */
    public static abstract class OptionsListener {
        public void onOptionsCheck(ArrayList<String> optionsIds, ForumTopicModel topicModel) {
        }

        public void onOptionsCheck(ArrayList<String> optionsIds) {
        }
    }
}
