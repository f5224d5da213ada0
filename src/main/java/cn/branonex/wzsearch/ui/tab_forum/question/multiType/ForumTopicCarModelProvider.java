/*
 * Binds forum question topics into list rows: author avatar and nick, solved state, content with
 * type marks, tag, image grid, voice, short and long video, best answer, time, city and answer
 * count. Author data and best answers come from two caches that callers fill through
 * addUserInfos/putUsers and addReplyList. A row bound before its data arrives shows defaults until
 * it is bound again. Clicks open the author page, the tag list, or the question or forum detail
 * depending on topic type. Vote, like and unlike go to the server through the shared request
 * queue, with feedback in one TipDialog.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.multiType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.api.ApiRequests;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.dratetia.BaseResponse;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.bbs.widget.TopicHeadView;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.widget.ShowGridImgView;
import cn.branonex.wzsearch.api.DratetiaClient;
import cn.branonex.wzsearch.model.dratetia.TopicVideo;
import cn.branonex.wzsearch.model.forum.JsonToTuPiao;
import cn.branonex.wzsearch.ui.tab_forum.FullScreenVideoPlayerActivity;
import cn.branonex.wzsearch.ui.tab_forum.event.ForumEvent;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionLabelActivity;
import cn.branonex.wzsearch.ui.tab_forum.utils.AtFriendUtil;
import cn.branonex.wzsearch.ui.tab_forum.voice.ForumVoiceView;
import cn.branonex.wzsearch.ui.tab_forum.widget.ForumVideoView;
import cn.branonex.wzsearch.ui.tab_forum.widget.text.RichTextExtra;

import com.android.volley.VolleyError;
import com.android.volley.extend.ResponseListener;
import com.dratetia.libraries.clui.multitype.ItemAdapter;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumTopicCarModelProvider extends ItemAdapter<ForumTopicModel, ForumTopicCarModelProvider.ViewHolder> {
    /**
     * Content width for image grids and voice views: screen width minus 10dp; best-answer media
     * use a further 20dp less.
     */
    public int mWidth;
    public VoicePlayManager mediaUtil;
    private OnEventListener eventListener;
    /**
     * User cache keyed by uid, read by onBindViewHolder for avatar, nick and the avatar click.
     */
    private Map<String, UserInfo> infos;
    private Context mCtx;
    private int screenWidth;
    /**
     * One dialog shared by the vote, like and unlike feedback.
     */
    private TipDialog tipDialog;
    /**
     * Event key and value reported by handleStat on each row click; both stay null with the
     * one-argument constructor.
     */
    private String umengKey;
    private String umengValue;
    /**
     * When false, the tag label is hidden and the row click skips the extra home-click event.
     */
    private boolean isShowTag = true;
    /**
     * Forum id passed to QuestionDetailActivity; null unless setFid was called.
     */
    private String fid;
    /**
     * Replies keyed by pid for the best-answer lookup; stays null until addReplyList is first
     * called.
     */
    private Map<String, ReplyToMeModel> post;
    /**
     * Given to TopicHeadView so the option set a user picks is submitted through toupiao.
     */
    public TopicHeadView.OptionsListener listener = new TopicHeadView.OptionsListener() {

        @Override
        public void onOptionsCheck(ArrayList<String> arrayList, ForumTopicModel topicModel) {

            toupiao(arrayList, topicModel);
        }
    };

    public ForumTopicCarModelProvider(Context context) {
        init(context);
    }

    public ForumTopicCarModelProvider(Context context, boolean isShowTag, String umengKey, String umengValue) {
        this.isShowTag = isShowTag;
        this.umengKey = umengKey;
        this.umengValue = umengValue;
        init(context);
    }

    /**
     * Both constructors end here, the four-argument one after setting its fields; widths are taken
     * once from the given context's display metrics.
     */
    private void init(Context context) {
        mCtx = context;
        infos = new HashMap<>();
        mediaUtil = VoicePlayManager.getInstance(context);
        tipDialog = new TipDialog(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mWidth = screenWidth - DipUtils.dip2px(10);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_forum_main_area_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final ForumTopicModel obj) {
        // Captured once and reused as the voice view id and as the video view index.
        final int adapterPosition = holder.getAdapterPosition();
        holder.tvTopSpace.setVisibility(View.GONE);
        if (holder.forumVoiceView != null) {
            holder.forumVoiceView.setViewId(String.valueOf(adapterPosition));
        }

        // If the user isn't in the map yet, avatar and nick are reset to the defaults; the null
        // url also drops the holder's pending avatar load.
        final UserInfo info = infos.get(obj.getUid());
        if (info != null) {
            ImageLoaderHelper.displayImage(ImageUrlHelper.appendSizeSuffix(4, info.getAvatar()), holder.uImg, true, true, R.drawable.exam_avatar_default, null);
            holder.tvName.setText(info.getNick());

        } else {
            ImageLoaderHelper.displayImage(null, holder.uImg, true, true, R.drawable.exam_avatar_default, null);
            holder.tvName.setText("");
        }
        // The listener is set on every bind, so a recycled avatar opens the current author; with
        // no cached user the click does nothing.
        holder.uImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (info != null) {
                    PersonCenterActivity.enter(mCtx, info.getUid());
                }
            }
        });
        //显示是否已解决
        if (obj.getGood_answer() == 1) {
            holder.tvIsAnswer.setTextColor(Color.parseColor("#60d8af"));
            holder.tvIsAnswer.setText("已解决");
        } else {
            holder.tvIsAnswer.setTextColor(Color.parseColor("#ff2929"));
            holder.tvIsAnswer.setText("未解决");
        }
        // Always passes -1, so bit 0x100 is stripped from the topic type before marks are drawn.
        handleTitleAndContentJiWen(obj, holder);

        final ForumTopicModel.TagModel tagModel = obj.getUseTagModel();
        // The tag shows as "#name" only when isShowTag is on and the model has a non-empty tag
        // name.
        if (!isShowTag || tagModel == null || TextUtils.isEmpty(tagModel.getName())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setText("#" + tagModel.getName());
            holder.title.setVisibility(View.VISIBLE);
        }

        holder.llTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent(CustomApplication.getInstance(), "686_ask_home_click", "标签");
                if (mCtx != null) {
                    if (tagModel != null) {
                        if (!TextUtils.isEmpty(tagModel.getRealId()) && !TextUtils.isEmpty(tagModel.getName())) {
                            // Opens the tag list only when both real id and name exist; the last
                            // argument is 0 for a solved question and 1 otherwise. mCtx must be an
                            // Activity for this cast.
                            QuestionLabelActivity.enter((Activity) mCtx, tagModel.getName(), tagModel.getRealId(),obj.getGood_answer()==1?0 :1);
                        }
                    }
                }
            }
        });

        // Images fill a grid mWidth wide; a null or empty list hides it.
        if (obj.getImg() != null && obj.getImg().size() > 0) {
            holder.showImg.setImages(obj.getImg(), mWidth, null);
            holder.showImg.setVisibility(View.VISIBLE);
        } else holder.showImg.setVisibility(View.GONE);

        // The media is passed as is, null included, so VoicePlayManager decides what the voice
        // view shows.
        mediaUtil.bindView(mWidth, obj.getMedia(), holder.forumVoiceView);
        handlerVideoArea(adapterPosition, obj, holder);

        //处理最佳答案
        if (obj.getGood_answer() == 1) {
            // The best answer is looked up in the post map by good_answer_pid; until addReplyList
            // has delivered it, the block stays hidden.
            final ReplyToMeModel model = getReplyByAnswerPid(obj.getGood_answer_pid());
            if (model == null) {
                holder.bestAnswer.setVisibility(View.GONE);
            } else {
                holder.bestAnswer.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(model.getContent())) holder.bestAnswerTitle.setVisibility(View.GONE);
                else {
                    holder.bestAnswerTitle.setVisibility(View.VISIBLE);
                    holder.bestAnswerTitle.setText(model.getContent());
                    // The best-answer mark is added after setText so it applies to the new text.
                    RichTextExtra.addBestAnswer(holder.bestAnswerTitle);
                }

                if (model != null && model.getImg() != null && model.getImg().size() > 0) {
                    holder.bestShowImg.setImages(model.getImg(), mWidth - DipUtils.dip2px(20), null);
                    holder.bestShowImg.setVisibility(View.VISIBLE);
                } else holder.bestShowImg.setVisibility(View.GONE);

                // Best-answer media is 20dp narrower than the row media, matching the best-answer
                // image grid above.
                mediaUtil.bindView(mWidth - DipUtils.dip2px(20), model.getMedia(), holder.bestAnserMedia);
            }
        } else {
            holder.bestAnswer.setVisibility(View.GONE);
        }

        //时间
        holder.tvTime.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(obj.getLast_post_time())));
        // A null city becomes empty text so a recycled row doesn't keep the previous city.
        holder.tvAddress.setText(obj.getCity_name() == null ? "" : obj.getCity_name());


        holder.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home-click event is reported only when tags are shown; handleStat then
                // reports the caller's own key and value.
                if (isShowTag) {
                    Analytics.trackEvent(CustomApplication.getInstance(), "686_ask_home_click", "点击帖子");
                }
                handleStat();
                joinForumSingle(obj, holder);
            }
        });

        // Runs after the default binding so a listener can override any view it sets.
        if (eventListener != null) {
            eventListener.updateData(obj, holder, adapterPosition);
        }

        handleLongVideo(adapterPosition, obj, holder);

        // A missing or empty count shows as "0个回答".
        String posts = !TextUtils.isEmpty(obj.getPosts()) ? obj.getPosts() : "0";
        holder.tvPosts.setText(posts + "个回答");


    }

    /**
     * Builds a short reply preview: "nick: " when a nick exists, then "[图片]" when images exist and
     * "[语音]" when media exists, e.g. "nick: [图片][语音]".
     */
    private String getReplyText(ReplyToMeModel model) {
        String text = "";
        String nick = model.getNick();
        if (model != null) {
            if (!TextUtils.isEmpty(model.getNick())) {
                text = nick + ": ";
            }
            if (model.getImg() != null && model.getImg().size() > 0) {
                text += "[图片]";
            }
            if (model.getMedia() != null) {
                text += "[语音]";
            }
        }

        return text;
    }

    private void handleStat() {
        Analytics.trackEvent(CustomApplication.getInstance(), umengKey, umengValue);
    }

    private void handleTitleAndContentJiWen(ForumTopicModel obj, final ViewHolder holder) {
        handleTitleAndContent(obj, holder, -1);
    }

    /**
     * With notJiheType -1, bit 0x100 is cleared: type "260" (0x104) becomes 4 before addMark. The
     * at-span is set only when at-friend data exists, and the content goes through
     * TextHelper.truncateText with limit 100.
     */
    private void handleTitleAndContent(ForumTopicModel obj, final ViewHolder holder, int notJiheType) {
        int topicType = ValueUtils.parseIntSafe(obj.getType());
        if (notJiheType == -1) {
            topicType = topicType & (~0x100);
        }
        if (!TextUtils.isEmpty(obj.getAt_friend())) {
            holder.content.setAtSpan(AtFriendUtil.getAtMap(obj.getAt_friend()));
        }
        if (!TextUtils.isEmpty(obj.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(TextHelper.truncateText(obj.getContent(), 100));
        } else {
            holder.content.setVisibility(View.GONE);
        }


        // With a title, content shows only when it is non-empty and there are no images; without a
        // title, the type mark and the new-topic mark are added to the content instead.
        if (!TextUtils.isEmpty(obj.getTitle())) {
            if (TextUtils.isEmpty(obj.getContent())) {
                holder.content.setVisibility(View.GONE);
            } else {
                if (obj.getImg() != null && obj.getImg().size() != 0) {
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setVisibility(View.VISIBLE);
                }
            }
        } else {
            RichTextExtra.addMark(holder.content, topicType + "", notJiheType);
            RichTextExtra.addNewTopicMark(holder.content, obj.getIs_new());
        }
    }

    /**
     * Submits the chosen options for the topic's fid and tid, and does nothing when the user is
     * not logged in. On success it posts a ForumEvent of type 3007 whose bundle holds the vote,
     * the user's votes, the options and a "two" flag that is true for exactly two options.
     */
    private void toupiao(ArrayList<String> vote_options,final ForumTopicModel topicModel) {
        if (LoginChecker.isLoggedIn()) {
            String token = PrefsProvider.getInstance().getToken();
            tipDialog.showLoading("正在提交...");
            ApiRequests.addToRequestQueue(
                    DratetiaClient.touPiao(token, topicModel.getFid(), topicModel.getTid(),vote_options, new ResponseListener<JsonToTuPiao>() {
                        @Override
                        public void onResponse(JsonToTuPiao response) {
                            // Code 1 with data counts as success only if both vote and options are
                            // present; otherwise the generic failure is shown.
                            if (response.getCode() == 1 && response.getData() != null) {
                                if (response.getData().getVote() != null && response.getData().getOptions() != null) {
                                    Bundle o = new Bundle();
                                    o.putParcelable("vote", response.getData().getVote());
                                    o.putParcelableArrayList("user_vote", response.getData().getUser_vote());
                                    o.putParcelableArrayList("vote_options", response.getData().getOptions());
                                    o.putBoolean("two", response.getData().getOptions().size() == 2);
                                    EventBus.getDefault().post(new ForumEvent().setType(3007).setObj(o));
                                    tipDialog.showSuccess("投票成功");
                                } else tipDialog.showFail("投票失败");
                            } else {
                                tipDialog.showFail(response.getMsg());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Shows the network failure first, then lets the base listener handle
                            // the error.
                            tipDialog.showFail("网络异常");
                            super.onErrorResponse(error);
                        }
                    })

                    , " touPiao ");
        }

    }

    /**
     * Sends the unlike request for the topic's tid and ignores a null topic. Success is silent, a
     * code other than 1 shows the server message, and a network error only dismisses the dialog.
     */
    public void canceTopic(ForumTopicModel topicModel) {

        if (topicModel != null) {
            ApiRequests.addToRequestQueue(

                    DratetiaClient.cancelTopicZan(topicModel.getTid(), new ResponseListener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            if (response.getCode() == 1) {

                            } else {
                                tipDialog.showFail(response.getMsg(), false);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            tipDialog.dismiss();
                        }
                    })

                    , " cancelTopicZan ");
        }
    }

    /**
     * Type exactly "256" opens the question detail with this provider's fid; any other live type
     * opens the forum page with the topic's own fid. A null tid also shows the deleted toast.
     */
    private void joinForumSingle(ForumTopicModel obj, ViewHolder holder) {
        // type flag 4 marks a deleted topic
        if ((ValueUtils.parseIntSafe(obj.getType()) & 4) != 4 && obj.getTid() != null) {
            if("256".equals(obj.getType())){
                QuestionDetailActivity.enter((Activity) mCtx, obj.getTid(), fid, "","",false);
            }else {
                ForumSingleActivity.enter(mCtx, obj.getTid(), obj.getFid());
            }

        } else {
            ToastUtils.createCenterToast(mCtx, mCtx.getResources().getString(R.string.forum_is_delete));
        }
    }

    /**
     * Same flow as canceTopic, but sends a like for the topic's tid.
     */
    public void zanTopic(ForumTopicModel topicModel) {
        if (topicModel != null) {
            ApiRequests.addToRequestQueue(
                    DratetiaClient.zanTopic(topicModel.getTid(), new ResponseListener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse response) {
                            if (response.getCode() == 1) {
                            } else {
                                tipDialog.showFail(response.getMsg(), false);
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            super.onErrorResponse(error);
                            tipDialog.dismiss();
                        }
                    })

                    , " zanTopic ");
        }
    }


    /**
     * Only the first long video is shown; a null or empty list hides the container.
     */
    private void handleLongVideo(final int adapterPosition, final ForumTopicModel obj, final ViewHolder holder) {
        List<TopicVideo> long_videos = obj.getLong_video();
        if (long_videos == null || long_videos.isEmpty()) {
            holder.main_info_video_container.setVisibility(View.GONE);
        } else {
            holder.main_info_video_container.setVisibility(View.VISIBLE);

            final TopicVideo video = long_videos.get(0);

            float px = DipUtils.dip2px(20);

            String img = video.getUrl();
            final String finalImg = img;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.main_info_video_img.getLayoutParams();

            // Keeps 4:3 on the screen width less 20dp: at 1080px wide and density 3, (1080 − 60) /
            // 4 × 3 = 765px.
            lp.height = (int) (((mCtx.getResources().getDisplayMetrics().widthPixels - px) / 4.0f) * 3.0f);
            holder.main_info_video_img.setLayoutParams(lp);

            // The thumbnail url is the video url with ".mp4" replaced by ".jpg", shown on a grey
            // placeholder while it loads.
            ImageLoader.displayImage(holder.main_info_video_img.getContext(), new ImageConfig.Builder()
                    .url(finalImg.replace(".mp4", ".jpg"))
                    .into(holder.main_info_video_img)
                    .placeholder(new ColorDrawable(0xffe9e9e9))
                    .build());

            //进入长视频播放界面
            holder.main_info_video_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first TopicVideo is passed whole as the "video" extra.
                    Intent it = new Intent(mCtx, FullScreenVideoPlayerActivity.class);
                    it.putExtra("video", video);
                    mCtx.startActivity(it);
                }
            });

        }
    }

    /**
     * Only the first short video is used. With none, init still gets a null url so a recycled view
     * drops its old video.
     */
    private void handlerVideoArea(int adapterPosition, ForumTopicModel obj, ViewHolder holder) {
        List<TopicVideo> videos = obj.getShort_video();
        if (videos == null || videos.isEmpty()) {
            holder.videoView.setVisibility(View.GONE);
            holder.videoView.init(null, obj.getTid(), adapterPosition);
            return;
        }

        holder.videoView.setVisibility(View.VISIBLE);
        TopicVideo video = videos.get(0);
        holder.videoView.init(video.getUrl(), obj.getTid(), adapterPosition);

    }

    private ReplyToMeModel getReplyByAnswerPid(String answerPid) {
        // Returns null before addReplyList has created the map, which hides the best answer.
        return post != null ? post.get(answerPid) : null;
    }

    public UserInfo getUserInfo(String uid) {
        return infos.get(uid);
    }

    public void addUserInfos(String uid, UserInfo user) {
        infos.put(uid, user);
    }

    public void putUsers(Map<String, UserInfo> result) {
        // Merges into the cache, later entries replacing earlier ones for the same uid; a null map
        // is ignored.
        if (result != null)
            infos.putAll(result);
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * Creates the map on the first call even for an empty result, then merges only non-empty
     * results.
     */
    public void addReplyList(Map<String, ReplyToMeModel> result) {
        if (post == null) {
            post = new HashMap<>();
        }

        if (result != null && result.size() != 0)
            post.putAll(result);
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * A plain class with empty methods, so callers override only the hooks they need; of these,
     * only updateData is called in this provider.
     */
    public static class OnEventListener {
        public void updateData(ForumTopicModel obj, ViewHolder holder, int adapterPosition) {

        }

        public void onLongClickItemListener(ForumTopicModel obj) {
        }

        public void OnClickTagItem(View v, String tagId, String text) {
        }
    }

    /**
     * Looks up every row view once per holder; rowItem is the clickable row body that opens the
     * topic.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvPosts;
        public TextView tvTopSpace;
        public LinearLayout llTitle;
        public View rowItem;
        public ImageView uImg;
        public TextView tvName;
        public TextView tvIsAnswer;
        public TextView title;
        public RichTextView content;
        public ForumVideoView videoView;
        public FrameLayout main_info_video_container;
        public ImageView main_info_video_img;
        public ForumVoiceView forumVoiceView;
        public ShowGridImgView showImg;
        public TextView tvTime;
        public TextView tvAddress;
        public View bestAnswer;
        public ShowGridImgView bestShowImg;
        public ForumVoiceView bestAnserMedia;
        public RichTextView bestAnswerTitle;

        ViewHolder(View itemView) {
            super(itemView);
            tvPosts = itemView.findViewById(R.id.tvPosts);
            tvTopSpace = itemView.findViewById(R.id.tvTopSpace);
            llTitle = itemView.findViewById(R.id.llTitle);
            rowItem = itemView.findViewById(R.id.row_tem);
            uImg = itemView.findViewById(R.id.uimg);
            tvName = itemView.findViewById(R.id.tvName);
            tvIsAnswer = itemView.findViewById(R.id.tvIsAnswer);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            videoView = itemView.findViewById(R.id.video_view);
            main_info_video_container = itemView.findViewById(R.id.main_info_video_container);
            main_info_video_img = itemView.findViewById(R.id.main_info_video_img);
            forumVoiceView = itemView.findViewById(R.id.media_view);
            showImg = itemView.findViewById(R.id.show_img);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
            bestAnswer = itemView.findViewById(R.id.best_answer_one);
            bestShowImg = itemView.findViewById(R.id.best_answer_img_view);
            bestAnserMedia = itemView.findViewById(R.id.best_answer_media);
            bestAnswerTitle = itemView.findViewById(R.id.best_answer_title);
        }


    }
}
