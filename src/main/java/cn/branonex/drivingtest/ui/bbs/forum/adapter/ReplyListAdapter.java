/*
 * Renders a topic's replies: the author's avatar and info, the text, images in a nested list, a
 * quoted earlier reply, voice media, time and city, and the action buttons. Author profiles and
 * quoted replies are not stored on each item. They are looked up in userMap and quoteMap, which
 * callers fill through getUserMap, addQuotes and putQuote. The topic id, the author uid and the
 * topic model, set through setTopicInfo or setTopic, decide which buttons appear and with which
 * labels. Clicks go to an optional Callback, which also receives onItemBound after each row is
 * filled. notifyDataSetChanged also hides or shows an optional bottom view, depending on whether
 * any replies remain.
 */
package cn.branonex.drivingtest.ui.bbs.forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.inject.HolderLayout;
import cn.branonex.common.inject.HolderView;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.ui.bbs.forum.util.TopicTypeUtils;
import cn.branonex.drivingtest.ui.bbs.forum.voice.MediaView;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.bbs.widget.TopicUserView;
import cn.branonex.drivingtest.utils.ConvertUtils;
import cn.branonex.drivingtest.utils.DisplayUtils;
import cn.branonex.drivingtest.utils.ForumPermissionUtils;
import cn.branonex.drivingtest.utils.TimeFormatUtils;
import cn.branonex.drivingtest.widget.PersonHeadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyListAdapter extends BaseHolderAdapter {
    /**
     * Public and may be null. Every click path and the final onItemBound call check it before
     * using it.
     */
    public Callback callback;
    /**
     * Passed unchanged to TopicUserView.setReplyUser. It is 0 until setDisplayType is called.
     */
    private int displayType;
    private String topicAuthorUid;
    private String topicId;
    private View bottomView;
    private Activity activity;
    private int screenWidth;
    /**
     * Screen width minus 65dp, handed to VoicePlayManager for every media view. For example, a
     * 1080px screen at density 3 gives 1080 - 195 = 885.
     */
    public int contentWidth;
    /**
     * Keyed by uid. The adapter only reads it, so callers fill it through getUserMap. If a uid is
     * missing, the avatar is not set and tapping it does nothing.
     */
    private Map<String, UserInfo> userMap;
    /**
     * Keyed by reply pid. Looked up with each reply's quote pid to build the quoted block.
     */
    private Map<String, ReplyToMeModel> quoteMap;
    public VoicePlayManager voicePlayManager;
    /**
     * Starts as an empty model, so binding can call its getters before the real topic arrives.
     * Both setters ignore null to keep this object non-null.
     */
    private ForumTopicModel topic;

    @Override
    public void populateHolder(int position, View view, ViewGroup group, Object item, Object holder) {
        populateItem(position, view, group, (ReplyToMeModel) item, (ViewHolder) holder);
    }

    /**
     * Only this constructor sets the activity, the widths, both maps, the voice manager and the
     * topic. The (Context, Class) constructor leaves them null.
     */
    public ReplyListAdapter(Activity activity) {
        this(activity, ViewHolder.class);
        this.activity = activity;
        screenWidth = this.activity.getResources().getDisplayMetrics().widthPixels;
        contentWidth = screenWidth - DisplayUtils.dp2px(this.activity, 65.0F);
        userMap = new HashMap<>();
        quoteMap = new HashMap<>();
        voicePlayManager = VoicePlayManager.getInstance(this.activity);
        topic = new ForumTopicModel();
    }

    /**
     * Unlike setTopicInfo, this does not call notifyDataSetChanged. Rows already on screen keep
     * their old buttons until the next refresh.
     */
    public void setTopic(ForumTopicModel newTopic) {
        if (newTopic != null) {
            topic = newTopic;
        }
    }

    public void setTopicInfo(String newTopicId, String topicAuthorUid, ForumTopicModel newTopic) {
        topicId = newTopicId;
        this.topicAuthorUid = topicAuthorUid;
        if (newTopic != null) {
            topic = newTopic;
        }
        notifyDataSetChanged();
    }

    public ReplyListAdapter(Context context, Class holderClass) {
        super(context, holderClass);
    }

    public void populateItem(int position, View view, ViewGroup group, ReplyToMeModel reply, ViewHolder holder) {
        if (holder.otherVoiceView != null) {
            holder.otherVoiceView.setViewId(String.valueOf(position));
        }
        // Only the first row shows the top divider.
        if (position == 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
        UserInfo user = userMap.get(reply.getUid());
        if (user != null) {
            holder.avatar.showAvatar(user.getAvatar(), user.getAuth() == 1);
        }
        // The listener captures the same possibly-null user, so tapping the avatar of an author
        // missing from userMap does nothing.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                if (user != null) {
                    PersonCenterActivity.enter(ReplyListAdapter.this.getContext(), user.getUid());
                }
            }
        });
        holder.userInfoView.setReplyUser(reply, user, topicAuthorUid, displayType);
        // The nested list is shown only when the reply has at least one image.
        if (reply.getImg() != null && reply.getImg().size() != 0) {
            holder.imageList.setVisibility(View.VISIBLE);
            bindImages(reply.getImg(), topicId, holder.imageList, activity);
        } else {
            holder.imageList.setVisibility(View.GONE);
        }
        // Before calling back, the listener rebuilds the reply's image list from the nested
        // adapter's current items. The callback therefore gets the images exactly as shown, in a
        // new ArrayList.
        holder.imageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long itemId) {
                if (ReplyListAdapter.this.callback != null) {
                    ListAdapter adapter = holder.imageList.getAdapter();
                    ArrayList<ImageModel> list = new ArrayList<>(adapter.getCount());
                    for (int index = 0; index < adapter.getCount(); index++) {
                        list.add((ImageModel) adapter.getItem(index));
                    }
                    reply.setImg(list);
                    ReplyListAdapter.this.callback.onImageClick(itemPosition, holder, reply);
                }
            }
        });
        if (TextUtils.isEmpty(reply.getContent())) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            // Content is trimmed before display. Null or empty content hides the text view.
            holder.contentText.setText(reply.getContent().trim());
        }
        // The result is null when the reply has no quote pid or the quoted reply is not in
        // quoteMap yet. In either case the quote block is hidden.
        ReplyToMeModel quote = getQuote(reply.getQuote_pid());
        if (quote == null) {
            holder.replyOtherLayout.setVisibility(View.GONE);
        } else {
            holder.replyOtherLayout.setVisibility(View.VISIBLE);
            holder.replyOtherText.setVisibility(View.VISIBLE);
            UserInfo quoteUser = userMap.get(reply.getQuote_uid());
            // The quote line joins a fixed label, the quoted floor number from getOid, a second
            // label, the quoted user's name and ": ". The name is empty when that user is not in
            // userMap.
            String quoteUserName = quoteUser != null ? quoteUser.getBeizName() : "";
            StringBuffer buffer = new StringBuffer();
            buffer.append("\u56de\u590d" + quote.getOid() + "\u697c" + quoteUserName + ": ");
            // Preview order: the quoted text first, then an image placeholder label, and nothing
            // extra for a quote that only has media.
            if (!TextUtils.isEmpty(quote.getContent())) {
                buffer.append(quote.getContent());
            } else if (quote.getImg() != null && quote.getImg().size() != 0) {
                buffer.append("[\u56fe\u7247]");
            } else if (quote.getMedia() != null) {
                buffer.append("");
            }
            holder.replyOtherText.setText(buffer.toString());
            // The quoted reply's media goes into otherVoiceView only when a quote is shown. The
            // reply's own media always goes into myVoiceView.
            bindMedia(quote.getMedia(), holder.otherVoiceView);
        }
        bindMedia(reply.getMedia(), holder.myVoiceView);
        holder.replyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_generic_reply_btnblue_icon, 0, 0, 0);
        holder.replyButton.setCompoundDrawablePadding(DisplayUtils.dp2px(activity, 2.0F));
        holder.timeText.setVisibility(View.VISIBLE);
        // ctime is converted to a long and then formatted for display.
        holder.timeText.setText(TimeFormatUtils.formatTime(ConvertUtils.toLong(reply.getCtime())));
        holder.cityText.setText(reply.getCity_name() == null ? "" : reply.getCity_name());
        // The city is kept to one line and cut with an ellipsis after 7 ems.
        holder.cityText.setSingleLine();
        holder.cityText.setEllipsize(TextUtils.TruncateAt.END);
        holder.cityText.setMaxEms(7);
        // Reply and manage buttons appear only when the reply type is not "1" and the topic type
        // allows replies. Otherwise both are hidden.
        if (!"1".equals(reply.getType()) && !TopicTypeUtils.isReplyForbidden(topic.getType())) {
            holder.replyButton.setVisibility(View.VISIBLE);
            // Users with manager power, or son-manager power together with its power value, get
            // the manage action on every reply. Everyone else gets the delete action, and only on
            // replies whose uid matches the uid in the user prefs. A null reply uid never matches.
            if (!ForumPermissionUtils.hasManagerPower(activity, topic.getIs_manager())
                    && !ForumPermissionUtils.hasSonManagerPower(topic.getIs_son_manager(), topic.getSon_manager_power())) {
                // the author of a reply may delete it
                if (reply.getUid() != null && reply.getUid().equals(PrefsProvider.getUserInfoPrefs().getUid())) {
                    holder.manageButton.setVisibility(View.VISIBLE);
                    holder.manageButton.setText("\u5220\u9664");
                    holder.manageButton.setTextColor(activity.getResources().getColor(R.color.forum_dan_blue));
                    holder.manageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_single_delete_reply, 0, 0, 0);
                    holder.manageButton.setCompoundDrawablePadding(DisplayUtils.dp2px(activity, 2.0F));
                    holder.manageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            if (ReplyListAdapter.this.callback != null) {
                                ReplyListAdapter.this.callback.onDeleteClick(clickedView, reply, user);
                            }
                        }
                    });
                } else {
                    holder.manageButton.setVisibility(View.GONE);
                }
            } else {
                holder.manageButton.setVisibility(View.VISIBLE);
                holder.manageButton.setText("\u7ba1\u7406");
                holder.manageButton.setTextColor(activity.getResources().getColor(R.color.forum_dan_blue));
                holder.manageButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_single_manager_reply, 0, 0, 0);
                holder.manageButton.setCompoundDrawablePadding(DisplayUtils.dp2px(activity, 2.0F));
                holder.manageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clickedView) {
                        if (ReplyListAdapter.this.callback != null) {
                            ReplyListAdapter.this.callback.onManageClick(clickedView, reply, user);
                        }
                    }
                });
            }
        } else {
            holder.replyButton.setVisibility(View.GONE);
            holder.manageButton.setVisibility(View.GONE);
        }
        // Topics classified "1" show a plain reply label and no admire button or best-answer icon.
        // Any other classification uses the answer label and admire handling.
        if ("1".equals(topic.getClassify())) {
            holder.replyButton.setText("\u56de\u590d");
            holder.admireButton.setVisibility(View.GONE);
            holder.bestAnswerIcon.setVisibility(View.GONE);
        } else {
            holder.admireButton.setVisibility(View.VISIBLE);
            holder.replyButton.setText("\u56de\u7b54");
            int onePx = DisplayUtils.dp2px(activity, 1.0F);
            holder.admireButton.setCompoundDrawablePadding(onePx * 3);
            holder.admireButton.setTextColor(activity.getResources().getColor(R.color.forum_dan_blue));
            // The icon shows whether the current user has admired this reply. The text is set
            // again by the branches below.
            if (reply.getAdmired() == 1) {
                holder.admireButton.setText(reply.getAdmires());
                holder.admireButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good_blue, 0, 0, 0);
            } else {
                holder.admireButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good_blue, 0, 0, 0);
            }
            String type = topic.getType();
            int typeFlags;
            // A null topic type counts as 0, so no type flags apply.
            if (type == null) {
                typeFlags = 0;
            } else {
                typeFlags = ConvertUtils.toInt(type);
            }
            // type flag 0x100: the topic author can adopt an answer
            if ((typeFlags & 0x100) > 0 && topic.getGood_answer() == 0 && topicAuthorUid != null
                    && topicAuthorUid.equals(PrefsProvider.getUserInfoPrefs().getUid()) && !topicAuthorUid.equals(reply.getUid())) {
                // The adopt label is shown only when flag 0x100 is set, no good answer is chosen
                // yet, the current user is the topic author and the reply comes from someone else.
                // A nonzero count is prefixed: admires "3" gives "3 " plus the label, and "0"
                // gives the label alone.
                int admireCount = ConvertUtils.toInt(reply.getAdmires());
                holder.admireButton.setText(new StringBuilder().append(admireCount == 0 ? "" : admireCount + " ").append("\u91c7\u7eb3").toString());
            } else if ("0".equals(reply.getAdmires())) {
                holder.admireButton.setText("\u6709\u7528");
            } else {
                holder.admireButton.setText(reply.getAdmires());
            }
            // The click goes to onAdmireClick whether the button reads admire or adopt, so the
            // callback must tell the two cases apart.
            holder.admireButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    if (ReplyListAdapter.this.callback != null) {
                        ReplyListAdapter.this.callback.onAdmireClick(clickedView, reply);
                    }
                }
            });
            // The best-answer icon needs the same 0x100 flag plus good_answer 1 on the reply
            // itself.
            if ((typeFlags & 0x100) > 0 && reply.getGood_answer() == 1) {
                holder.bestAnswerIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bestAnswerIcon.setVisibility(View.GONE);
            }
        }
        // Runs last, so the callback can override anything set above.
        if (this.callback != null) {
            this.callback.onItemBound(reply, holder);
        }
    }

    public void bindMedia(Media media, MediaView view) {
        voicePlayManager.bindView(contentWidth, media, view);
    }

    /**
     * Reuses the nested list's existing ReplyImageAdapter by replacing its items, and creates one
     * only on the first bind of that ListView. topicId only matters at creation. The cast assumes
     * any adapter already on the list is a ReplyImageAdapter.
     */
    public void bindImages(List<ImageModel> list, String topicId, ListView view, Context context) {
        if (list != null && list.size() != 0) {
            view.setVisibility(View.VISIBLE);
            if (view.getAdapter() != null) {
                ReplyImageAdapter adapter = (ReplyImageAdapter) view.getAdapter();
                adapter.getItems().clear();
                adapter.addItems(list);
            } else {
                ReplyImageAdapter imageAdapter = new ReplyImageAdapter(context, topicId);
                view.setAdapter(imageAdapter);
                imageAdapter.addItems(list);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // After the parent notifies, the bottom view is hidden when no replies remain and shown
        // otherwise.
        super.notifyDataSetChanged();
        if (bottomView != null) {
            if (isEmpty()) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
        }
    }

    public UserInfo getUser(String uid) {
        return userMap.get(uid);
    }

    public Map<String, UserInfo> getUserMap() {
        return userMap;
    }

    /**
     * Null or empty maps are ignored. Entries with an existing pid replace the stored quote.
     */
    public void addQuotes(Map<String, ReplyToMeModel> map) {
        if (map != null && map.size() != 0) {
            quoteMap.putAll(map);
        }
    }

    /**
     * A null model is skipped, so this path never stores null values.
     */
    public void putQuote(String pid, ReplyToMeModel model) {
        if (model != null) {
            quoteMap.put(pid, model);
        }
    }

    /**
     * A null pid returns null without touching the map.
     */
    public ReplyToMeModel getQuote(String pid) {
        return pid == null ? null : quoteMap.get(pid);
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * Only the reply list is cleared. userMap and quoteMap keep their entries, and notifying hides
     * the bottom view.
     */
    @Override
    public void clear() {
        getItems().clear();
        notifyDataSetChanged();
    }

    /**
     * A null item list counts as empty, which keeps notifyDataSetChanged from hiding the bottom
     * view incorrectly.
     */
    @Override
    public boolean isEmpty() {
        return getItems() == null || getItems().size() == 0;
    }

    public View getBottomView() {
        return bottomView;
    }

    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Every method is an empty default, so callers override only the events they need.
     */
    public static class Callback {
        public void onItemBound(ReplyToMeModel model, ViewHolder holder) {}

        public void onReplyClick(View view, ReplyToMeModel model) {}

        public void onManageClick(View view, ReplyToMeModel model, UserInfo info) {}

        public void onImageClick(int position, ViewHolder holder, ReplyToMeModel model) {}

        public void onDeleteClick(View view, ReplyToMeModel model, UserInfo info) {}

        public void onAdmireClick(View view, ReplyToMeModel model) {}
    }

    @HolderLayout(id = R.layout.row_forum_single_item)
    public static class ViewHolder {
        @HolderView(id = R.id.top_line)
        public View topLine;
        @HolderView(id = R.id.mainView)
        public View mainView;
        @HolderView(id = R.id.uimg)
        public PersonHeadImageView avatar;
        @HolderView(id = R.id.user_info)
        public TopicUserView userInfoView;
        @HolderView(id = R.id.reply_other_layout)
        public View replyOtherLayout;
        @HolderView(id = R.id.reply_other)
        public TextView replyOtherText;
        @HolderView(id = R.id.my_content)
        public TextView contentText;
        @HolderView(id = R.id.zan_img_list)
        public ListView imageList;
        @HolderView(id = R.id.right_tv)
        public TextView replyButton;
        @HolderView(id = R.id.left_one_tv)
        public TextView timeText;
        @HolderView(id = R.id.left_tv)
        public TextView cityText;
        @HolderView(id = R.id.left_two_tv)
        public TextView manageButton;
        @HolderView(id = R.id.right_one_tv)
        public TextView admireButton;
        @HolderView(id = R.id.my_voice_view)
        public MediaView myVoiceView;
        @HolderView(id = R.id.other_voice_view)
        public MediaView otherVoiceView;
        @HolderView(id = R.id.best_answer_iv)
        public View bestAnswerIcon;
    }
}
