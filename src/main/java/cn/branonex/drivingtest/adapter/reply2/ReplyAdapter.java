/*
 * Binds forum replies into RecyclerView rows. Each item arrives as a ReplyToMeModel and is drawn
 * from it plus two lookup maps the caller fills beforehand: user info keyed by uid and replies
 * keyed by pid. The reply map lets a row show the reply it quotes. Topic fields decide which
 * buttons and badges appear and whether the row uses the question-and-answer labels. Clicks are
 * forwarded to an optional ActionListener or LongClickListener, and the holder and model are
 * handed back through updateData at the end of every bind.
 */
package cn.branonex.drivingtest.adapter.reply2;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ImageListAdapter;
import cn.branonex.drivingtest.ui.bbs.forum.helper.TopicPostValidator;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.PermissionUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.PersonHeadImageView;
import cn.branonex.drivingtest.widget.text.LinkSpanner;
import cn.branonex.wzsearch.ui.tab_forum.voice.ForumVoiceView;

import com.android.volley.extend.GsonHelper;
import com.dratetia.libraries.clui.adapter.ItemAdapter;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.text.span.MentionSpan;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows are built by inflateViewHolder and filled by bindReply, and the two maps must be filled
 * before binding for names, avatars and quotes to show.
 */
public class ReplyAdapter extends ItemAdapter{
    /**
     * Screen width in pixels minus DensityUtils.dp2px(65); passed on every bindVoice call as the
     * width the voice manager lays voice views out in.
     */
    public int contentWidth;
    public VoicePlayManager voiceManager;
    public ActionListener actionListener;
    private Activity activity;
    private LongClickListener longClickListener;
    private int screenWidth;
    /**
     * Keyed by uid, filled by addUserInfos. If a row's uid has no entry, its avatar and name are
     * left as they were and its avatar click does nothing.
     */
    private Map<String, UserInfo> userInfoMap;
    /**
     * Keyed by pid, filled by addReplies or putReply; bindReply looks up quote_pid here to draw
     * the quoted block.
     */
    private Map<String, ReplyToMeModel> replyMap;
    /**
     * Handed to ImageListAdapter as its tid argument, but only when a grid's adapter is first
     * created.
     */
    private String forumId;
    private View footerView;
    private int mode;
    /**
     * Starts as an empty ForumTopicModel and the setters ignore null, so bindReply can call its
     * getters without a null check.
     */
    private ForumTopicModel topic;
    /**
     * Compared with the logged-in user's uid to decide whether the adopt button is offered.
     */
    private String topicOwnerId;

    /**
     * Every item must be a ReplyToMeModel and every holder must come from inflateViewHolder, or
     * the casts throw ClassCastException.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, @NonNull Object modelObj) {
        ReplyToMeModel d = (ReplyToMeModel) modelObj;
        bindReply((ViewHolder) vh, d);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // inflateViewHolder is protected, so a subclass can inflate another layout as long as it
        // returns this ViewHolder type.
        return inflateViewHolder(inflater, parent);
    }

    public ReplyAdapter(Activity activity) {
        this.activity = activity;
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        contentWidth = screenWidth - DensityUtils.dp2px(activity, 65.0F);
        userInfoMap = new HashMap<>();
        replyMap = new HashMap<>();
        // The voice manager is obtained once here and reused by every bindVoice call.
        voiceManager = VoicePlayManager.getInstance(activity);
        topic = new ForumTopicModel();
    }

    public void setTopic(ForumTopicModel topic) {
        if (topic != null) {
            this.topic = topic;
        }
    }

    public void setTopicOwnerId(String topicOwnerId) {
        this.topicOwnerId = topicOwnerId;
    }

    /**
     * Unlike topic, forumId and topicOwnerId are overwritten even when null.
     */
    public void setForumInfo(String forumId, String topicOwnerId, ForumTopicModel topic) {
        this.forumId = forumId;
        this.topicOwnerId = topicOwnerId;
        if (topic != null) {
            this.topic = topic;
        }
    }

    @NonNull
    protected ViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent with false gives the row the parent's layout params without attaching it;
        // RecyclerView attaches it.
        View root = inflater.inflate(R.layout.row_forum_single_item_dratetia, parent, false);
        return new ViewHolder(root);
    }

    /**
     * Every row is bound from scratch: each visibility, label and listener set below is set on
     * every branch, because holders are reused for other replies.
     */
    protected void bindReply(@NonNull final ViewHolder holder, @NonNull final ReplyToMeModel reply) {
        // Tags the quoted-reply voice view with this reply's pid, not with the quoted reply's pid.
        if (holder.otherVoiceView != null) {
            holder.otherVoiceView.setViewId(reply.getPid());
        }
        final UserInfo userInfo = userInfoMap.get(reply.getUid());
        if (userInfo != null) {
            holder.avatarView.setImageUrl(userInfo.getAvatar(), userInfo.getAuth() == 1);
            holder.nameView.setText(userInfo.getNick());
        }
        // The listener is set even when userInfo is null, so a recycled row never keeps a click
        // target from its previous reply.
        holder.avatarView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userInfo != null) {
                    PersonCenterActivity.enter(v.getContext(), userInfo.getUid());
                }
            }
        });
        if (reply.getImg() == null || reply.getImg().size() == 0) {
            holder.imageGrid.setVisibility(View.GONE);
        } else {
            holder.imageGrid.setVisibility(View.VISIBLE);
            bindImageGrid(reply.getImg(), forumId, holder.imageGrid, activity);
        }
        // On click the grid adapter's current items are copied into a new list and written back
        // into the reply, so the listener sees the images as the grid holds them, with position as
        // the tapped index.
        holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(actionListener != null) {
                    ListAdapter adp = holder.imageGrid.getAdapter();
                    ArrayList<ImageModel> imgs = new ArrayList<>(adp.getCount());
                    for (int i = 0; i < adp.getCount(); i++) {
                        imgs.add((ImageModel) adp.getItem(i));
                    }
                    reply.setImg(imgs);
                    actionListener.onClickMainItem(position, holder, reply);
                }
            }
        });
        if(TextUtils.isEmpty(reply.getContent())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            Map<String, String> at_friend = null;
            try {
                // A null, malformed or non-object at_friend string leaves the map null; Throwable
                // is caught so a bad payload never aborts binding.
                at_friend = GsonHelper.getGsonInstance().fromJson(reply.getAt_friend(),
                        new TypeToken<Map<String, String>>(){}.getType());
            } catch (Throwable ignored) {
            }
            holder.contentView.setAtSpan(at_friend);
            holder.contentView.setText(reply.getContent());
        }

        // A null quote_pid or one missing from replyMap hides the whole quoted block.
        final ReplyToMeModel o_reply = getReply(reply.getQuote_pid());
        if(o_reply == null) {
            holder.otherReplyLayout.setVisibility(View.GONE);
        } else {
            holder.otherReplyLayout.setVisibility(View.VISIBLE);
            holder.otherReplyView.setVisibility(View.VISIBLE);
            // The quoted author is looked up by this reply's quote_uid, not by the quoted reply's
            // own uid; an unknown user gives an empty nick and user id.
            final UserInfo o_user = userInfoMap.get(reply.getQuote_uid());
            final String o_nick = o_user == null?"":o_user.getBeizName();
            MentionSpan span;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Oid "1" gets the fixed 沙发 prefix; any other oid is put between 回复 and 楼, e.g. oid
            // "5" gives "回复5楼 ".
            if(TextUtils.equals(o_reply.getOid(), "1")) {
                builder.append("回复沙发 ");
            } else {
                builder.append("回复").append(o_reply.getOid()).append("楼 ");
            }
            // Start marks where the nick begins, so the mention span covers only the nick. For
            // "回复5楼 " (length 5) and nick "Tom", the span is 5..8. EXCLUSIVE_EXCLUSIVE keeps the
            // ": " appended next out of it.
            int start = builder.length();
            span = new MentionSpan();
            span.setDisplayName(o_nick);
            span.setNickName(o_nick);
            span.setUserId(o_user == null ? "" : o_user.getUid());
            span.setOnMentionClickListener(new LinkSpanner.MentionClickListener());
            builder.append(o_nick);
            builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(": ");
            // Text content wins; with no text, "[图片]" is shown if there are images, else "[语音]" if
            // there is media; with none, nothing follows the colon.
            if(!TextUtils.isEmpty(o_reply.getContent())) {
                builder.append(o_reply.getContent());
            } else if(o_reply.getImg()!= null && o_reply.getImg().size() != 0) {
                builder.append("[图片]");
            } else if(o_reply.getMedia() != null) {
                builder.append("[语音]");
            }

            Map<String, String> o_at_friend = null;
            try {
                o_at_friend = GsonHelper.getGsonInstance().fromJson(o_reply.getAt_friend(),
                        new TypeToken<Map<String, String>>(){}.getType());
            } catch (Throwable ignored) {
            }
            holder.otherReplyView.setAtSpan(o_at_friend);
            holder.otherReplyView.setText(builder);
            // The quoted voice view is rebound only when a quote exists; when the quote is hidden
            // it keeps whatever it held before.
            bindVoice(o_reply.getMedia(), holder.otherVoiceView);
        }
        bindVoice(reply.getMedia(), holder.myVoiceView);
        holder.replyButton.setTextColor(activity.getResources().getColor(R.color.font_blue));
        holder.replyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_btn_comment_selected, 0, 0, 0);
        holder.timeView.setVisibility(View.VISIBLE);
        // Ctime is parsed with parseLongSafe before relative formatting.
        holder.timeView.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(reply.getCtime())));
        String city = reply.getCity_name() == null?"":reply.getCity_name();
        holder.cityView.setText(city);
        holder.cityView.setSingleLine();
        holder.cityView.setEllipsize(TextUtils.TruncateAt.END);
        // City is kept to one line of at most 7 ems, ending in an ellipsis when longer.
        holder.cityView.setMaxEms(7);
        //reply button
        if("1".equals(reply.getType()) || TopicPostValidator.hasHiddenFlag(topic.getType())) {
            holder.replyButton.setVisibility(View.GONE);
            holder.manageButton.setVisibility(View.GONE);
        } else {
            holder.replyButton.setVisibility(View.VISIBLE);
            holder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onClickReply(v, reply);
                    }
                }
            });
            // Manager rights are checked first, so a manager always sees 管理 (onClickMananger) even
            // on their own reply; only non-managers who wrote the reply get 删除 (onClickDelete).
            if(PermissionUtils.canManage(activity, topic.getIs_manager()) || PermissionUtils.hasManagerFlag(topic.getIs_son_manager(), topic.getSon_manager_power())) {
                holder.manageButton.setVisibility(View.VISIBLE);
                holder.manageButton.setText("管理");
                holder.manageButton.setTextColor(activity.getResources().getColor(R.color.forum_dan_blue));
                holder.manageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_single_manager_reply, 0, 0, 0);
                holder.manageButton.setCompoundDrawablePadding(DensityUtils.dp2px(activity, 2.0F));
                holder.manageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onClickMananger(v, reply, userInfo);
                        }
                    }
                });
            } else if(reply.getUid() != null && reply.getUid().equals(PrefsProvider.getUserPrefs().getUid())) {
                holder.manageButton.setVisibility(View.VISIBLE);
                holder.manageButton.setText("删除");
                holder.manageButton.setTextColor(activity.getResources().getColor(R.color.forum_dan_blue));
                holder.manageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_single_delete_reply, 0, 0, 0);
                holder.manageButton.setCompoundDrawablePadding(DensityUtils.dp2px(activity, 2.0F));
                holder.manageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (actionListener != null) {
                            actionListener.onClickDelete(v, reply, userInfo);
                        }
                    }
                });
            } else {
                holder.manageButton.setVisibility(View.GONE);
            }
        }

        //praiseButton
        holder.praiseButton.setTextColor(activity.getResources().getColor(R.color.font_gray));
        // Type "1" hides praise as well; otherwise its text is set later by the topic_status
        // branch.
        if("1".equals(reply.getType())) {
            holder.praiseButton.setVisibility(View.GONE);
        } else {
            holder.praiseButton.setVisibility(View.VISIBLE);
            int pad = DensityUtils.dp2px(activity, 1.0F);
            holder.praiseButton.setTextColor(activity.getResources().getColor(R.color.color_72c843));
            // Admired == 1 shows the count with the filled icon; otherwise the gray icon and color
            // are used and the text comes from the branch below.
            if(reply.getAdmired() == 1) {
                holder.praiseButton.setText(reply.getAdmires());
                holder.praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good_dratetia, 0, 0, 0);
            } else {
                holder.praiseButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good_gray_dratetia, 0, 0, 0);
                holder.praiseButton.setTextColor(activity.getResources().getColor(R.color.gray_global));
            }
            holder.praiseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionListener != null) {
                        actionListener.onClickGood(v, reply);
                    }
                }
            });
        }
        // Both badge views are hidden first, so a recycled row shows them only if this reply's
        // checks below turn them on.
        holder.bestView.setVisibility(View.GONE);
        holder.adoptView.setVisibility(View.GONE);
        // With bit value 2 set in topic_status the row uses the answer wording: the reply button
        // reads 回答 and praise reads 有用.
        if((topic.getTopic_status() & 2) == 2) {
            holder.replyButton.setText("回答");
            // Topic type is parsed to an int, null becoming 0, so its 256 bit can be tested, e.g.
            // type "257" gives 257 & 256 = 256.
            int tt;
            String type = topic.getType();
            if (type == null) {
                tt = 0;
            } else {
                tt = ValueUtils.parseIntSafe(type);
            }
            // Adopt is offered only when bit 256 is set, no good answer is chosen yet, the viewer
            // is the topic owner, and the reply is not the owner's own.
            if((tt & 256) > 0 && topic.getGood_answer() == 0
                    && (topicOwnerId != null && topicOwnerId.equals(PrefsProvider.getUserPrefs().getUid())
                    && !topicOwnerId.equals(reply.getUid()))) {
                int praises = ValueUtils.parseIntSafe(reply.getAdmires());
                holder.adoptView.setVisibility(View.VISIBLE);
                holder.adoptView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(actionListener != null) {
                            actionListener.onClickCaiNa(v, reply);
                        }
                    }
                });
                // With adopt shown, praise shows the raw count; otherwise "0" becomes "有用" and
                // e.g. "3" becomes "有用(3)".
                holder.praiseButton.setText(reply.getAdmires());
            } else {
                if("0".equals(reply.getAdmires())) {
                    holder.praiseButton.setText("有用");
                } else {
                    holder.praiseButton.setText(String.format("有用(%s)", reply.getAdmires()));
                }
            }

            //最佳答案
            if((tt & 256) > 0) {
                if(reply.getGood_answer() == 1) {
                    holder.bestView.setImageResource(R.drawable.forum_single_best_answer_icon_new);
                    holder.bestView.setVisibility(View.VISIBLE);
                }

                if(reply.getOfficial_answer() == 1) {
                    holder.bestView.setImageResource(R.drawable.forum_single_official_answer_icon);
                    holder.bestView.setVisibility(View.VISIBLE);
                }

                if(reply.getPublic_answer() == 1) {
                    holder.bestView.setImageResource(R.drawable.forum_single_publish_answer_icon);
                    holder.bestView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Outside the answer mode the button reads 回复 and praise shows the raw count.
            holder.replyButton.setText("回复");
            holder.praiseButton.setText(reply.getAdmires());
        }

        if (actionListener != null) {
            // Called after all standard binding, so the listener can change any view state left by
            // the steps above.
            actionListener.updateData(reply, holder);
        }

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(reply);
                }
                // Returning false reports the long click as not consumed.
                return false;
            }
        });
    }

    public void bindVoice(Media media, ForumVoiceView v) {
        // Binds the given media into the view at contentWidth; media may be null.
        voiceManager.bindView(contentWidth, media, v);
    }

    /**
     * An existing grid adapter is cast to ImageListAdapter, cleared and refilled rather than
     * replaced, so a reused grid keeps the tid it was created with.
     */
    private void bindImageGrid(List<ImageModel> images, String tid, ListView imageGridView, Context context) {
        if(images == null || images.size() == 0) {
            imageGridView.setVisibility(View.GONE);
        } else {
            imageGridView.setVisibility(View.VISIBLE);
            if(imageGridView.getAdapter() != null) {
                ImageListAdapter adapter = (ImageListAdapter) imageGridView.getAdapter();
                adapter.getItems().clear();
                adapter.addItems(images);
            } else {
                ImageListAdapter adapter = new ImageListAdapter(context, tid);
                imageGridView.setAdapter(adapter);
                adapter.addItems(images);
            }
        }
    }

    public UserInfo getUserInfo(String uid) {
        return userInfoMap.get(uid);
    }

    public Map<String, UserInfo> getUserInfoMap() {
        // Returns the live map, so changes by the caller affect later binds.
        return userInfoMap;
    }

    /**
     * putAll overwrites entries with the same uid; null or empty maps are ignored.
     */
    public void addUserInfos(Map<String, UserInfo> map) {
        if (map != null && map.size() > 0) {
            userInfoMap.putAll(map);
        }
    }

    /**
     * Same merge rule as addUserInfos: existing pids are overwritten, null or empty input is
     * ignored.
     */
    public void addReplies(Map<String, ReplyToMeModel> replys) {
        if(replys != null && replys.size() != 0) {
            replyMap.putAll(replys);
        }
    }

    public void putReply(String pid, ReplyToMeModel reply) {
        // A null reply is not stored, so getReply for that pid keeps its previous result.
        if(reply != null) {
            this.replyMap.put(pid, reply);
        }
    }

    public ReplyToMeModel getReply(String pid) {
        // A null pid returns null, so a reply without quote_pid shows no quote.
        if(pid == null) {
            return null;
        }
        return replyMap.get(pid);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Empties both lookup maps only; topic, forum info and listeners are kept.
     */
    public void clear2() {
        if(userInfoMap != null) {
            userInfoMap.clear();
        }
        if(replyMap != null) {
            replyMap.clear();
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLongClickListener(LongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Each view is looked up once per inflated row. An id absent from the layout leaves its field
     * null, and bindReply null-checks only otherVoiceView before use.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View mainView;
        public PersonHeadImageView avatarView;
        public TextView nameView;
        public TextView adoptView;
        public ImageView bestView;

        public View otherReplyLayout;
        public RichTextView otherReplyView;

        public RichTextView contentView;
        public ListView imageGrid;

        public TextView replyButton;
        public TextView timeView;
        public TextView cityView;
        public TextView manageButton;
        public TextView praiseButton;

        public ForumVoiceView myVoiceView;
        public ForumVoiceView otherVoiceView;

        ViewHolder(View view) {
            super(view);

            this.mainView = view.findViewById(R.id.mainView);
            this.avatarView = (PersonHeadImageView) view.findViewById(R.id.uimg);
            this.nameView = (TextView) view.findViewById(R.id.tvName);
            this.adoptView = (TextView) view.findViewById(R.id.tvAdopt);
            this.bestView = (ImageView) view.findViewById(R.id.ivBest);

            this.otherReplyLayout = view.findViewById(R.id.reply_other_layout);
            this.otherReplyView = (RichTextView) view.findViewById(R.id.reply_other);

            this.contentView = (RichTextView) view.findViewById(R.id.my_content);
            this.imageGrid = (ListView) view.findViewById(R.id.my_img_view);

            this.replyButton = (TextView) view.findViewById(R.id.right_tv);
            this.timeView = (TextView) view.findViewById(R.id.left_one_tv);
            this.cityView = (TextView) view.findViewById(R.id.left_tv);
            this.manageButton = (TextView) view.findViewById(R.id.left_two_tv);
            this.praiseButton = (TextView) view.findViewById(R.id.right_one_tv);

            this.myVoiceView = (ForumVoiceView) view.findViewById(R.id.my_voice_view);
            this.otherVoiceView = (ForumVoiceView) view.findViewById(R.id.other_voice_view);
        }
    }

    /**
     * Every method is an empty no-op, so a subclass overrides just the callbacks it handles. Click
     * handlers call them only when a listener is set.
     */
    public static class ActionListener {
        public void onClickReply(View view, ReplyToMeModel reply) {

        }

        public void onClickGood(View view, ReplyToMeModel reply) {

        }

        public void onClickMananger(View view, ReplyToMeModel reply, UserInfo owner) {

        }

        /**
         * Receives the tapped grid index and the reply whose img list was just replaced with the
         * grid's current items.
         */
        public void onClickMainItem(int index, ViewHolder holder, ReplyToMeModel reply) {

        }

        /**
         * Called at the end of every bindReply with the finished holder.
         */
        public void updateData(ReplyToMeModel reply, ViewHolder holder) {

        }

        /**
         * Fired only from the adopt button, which appears under the owner and no-good-answer rules
         * in bindReply.
         */
        public void onClickCaiNa(View view, ReplyToMeModel reply) {

        }

        /**
         * Receives the reply's author info, which is null when that uid has no entry in the user
         * map.
         */
        public void onClickDelete(View view, ReplyToMeModel reply, UserInfo uinfo) {

        }
    }

    /**
     * Its no-op default is called with the row's reply on every long click while a listener is
     * set.
     */
    public static class LongClickListener {
        public void onLongClick(ReplyToMeModel reply) {

        }
    }
}
