/*
 * Binds rows of a "replies to me" list. Each row gets a date badge, a line saying what was replied
 * to (the quoted post if there is one, otherwise the topic), the user's own reply with its images
 * and voice clip, and a click action that opens the topic at that reply. Forum names and user
 * display names come from two maps filled through addForums and addUsers; a missing entry falls
 * back to an empty name, so they should be filled before rows are bound. populateHolder, the base
 * adapter's hook, only delegates to bindView, which also attaches photo-viewer listeners to the
 * image views.
 */
package cn.branonex.drivingtest.ui.bbs.forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.ReplyMeMsgModel;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumModel;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.ui.bbs.forum.ForumShowPhotoActivity;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.helper.ForumImageHelper;
import cn.branonex.drivingtest.ui.bbs.forum.voice.MediaView;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.ui.bbs.widget.MutilTextViewContainer;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.bbs.AvoidConflictGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplyMeAdapter extends BaseHolderAdapter<ReplyMeMsgModel, ReplyMeAdapter.ReplyMeHolder> {

    /**
     * Keyed by the topic's forum id (fid); putAll lets a later entry for the same id replace an
     * earlier one.
     */
    private HashMap<String, ForumModel> forums = new HashMap<String, ForumModel>();
    /**
     * Keyed by the uid of the quoted post's author, and used only to build the "reply to <name>"
     * prefix.
     */
    private HashMap<String, UserInfo> users = new HashMap<String, UserInfo>();

    public void addForums(HashMap<String, ForumModel> forums) {
        this.forums.putAll(forums);
    }

    public void addUsers(HashMap<String, UserInfo> users) {
        this.users.putAll(users);
    }

    public ReplyMeAdapter(Context context) {
        this(context, ReplyMeHolder.class);
    }

    public ReplyMeAdapter(Context context,
                          Class<ReplyMeHolder> holderClazz) {
        super(context, holderClazz);
        initSizes(context);
    }

    private int contentWidth;

    private int screenWidth;

    private void initSizes(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Width given to image and voice views: four-fifths of the screen minus 15dp; on a 1080px
        // screen that is 864px minus the pixel size of 15dp.
        contentWidth = screenWidth * 4 / 5 - DensityUtils.dip2px(context, 15.0F);
    }

    public void bindView(int position, View convertView, ViewGroup parent,
                         final ReplyMeMsgModel model, ReplyMeHolder holder) {
        String forumName = "";
        if (model.getTopic() != null) {
            ForumModel forum = forums.get(model.getTopic().getFid());
            if (forum != null) {
                forumName = forum.getName();
            }
        }
        // Each badge is formatted against the previous row's time so it can depend on its
        // neighbour; the first row has no neighbour and passes null.
        if (position == 0) {
            holder.date.setText(TimeUtils.formatDateBadge(model.getCtime(), null));
        } else {
            holder.date.setText(TimeUtils.formatDateBadge(model.getCtime(), getItem(position - 1).getCtime()));
        }


        // A quoted post takes priority over the topic when building the "replied to" line.
        if (model.getQuote() != null) {

            String uid = model.getQuote().getUid();

            UserInfo user = users.get(uid);
            String name = "";
            if (user != null) {
                // The prefix reads "reply <name>:" when the author is known and falls back to just
                // "reply:" when the uid is not in the map.
                name = "回复" + user.getBeizName() + "：";
            } else {
                name = "回复" + "：";
            }
            String other = name;
            if (!TextUtils.isEmpty(model.getQuote().getContent())) {
                other = other + model.getQuote().getContent();
            }
            // getImgs must hold a numeric string; Integer.parseInt throws NumberFormatException on
            // null or other text. Any positive count appends the image marker.
            if (Integer.parseInt(model.getQuote().getImgs()) > 0) {
                other += "[图片]";
            }
            if (model.getMedia() != null) {
                other += "[语音]";
            }
            holder.otherText.setText(other);
            // The quote's own voice clip is bound to the quote-side voice view at contentWidth.
            VoicePlayManager.getInstance(getContext()).bindView(contentWidth, model.getQuote().getMedia(), holder.otherVoiceView);
        } else {
            if (model.getTopic() != null) {
                ForumTopicModel topic = model.getTopic();
                String text = "";
                // getTitle must not be null here; a non-empty title is shown, otherwise the topic
                // content with null turned into empty text.
                if (!topic.getTitle().isEmpty()) {
                    text = "回复话题：" + topic.getTitle();
                } else {
                    text = "回复话题：" + ValueUtils.emptyIfNull(topic.getContent());
                }
                if (topic.getImg() != null && topic.getImg().size() > 0) {
                    text += "[图片]";
                }
                holder.otherText.setText(text);
                VoicePlayManager.getInstance(getContext()).bindView(contentWidth, topic.getMedia(), holder.otherVoiceView);
            } else {
                // With neither a quote nor a topic, only the quote-side voice view is hidden.
                holder.otherVoiceView.setVisibility(View.GONE);

            }
        }
        final ReplyToMeModel post = model.getPost();
        if (post != null) {

            bindImages(post.getImg(), holder);
            VoicePlayManager.getInstance(getContext()).bindView(contentWidth, post.getMedia(), holder.myVoiceView);
            // A post type of "1" marks the reply as deleted: a deleted notice replaces the content
            // and the time/author line is hidden.
            if ("1".equals(post.getType())) {
                holder.myContent.setVisibility(View.VISIBLE);
                holder.myContent.setText("此回复已被删除");
                holder.textContainer.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(post.getContent())) {
                    holder.myContent.setVisibility(View.VISIBLE);
                    holder.myContent.setText(post.getContent());
                } else {
                    holder.myContent.setVisibility(View.GONE);
                }
                // The time/author line gets the reply time and the forum name looked up above,
                // which is empty when the forum is not in the map.
                holder.textContainer.setTimeAndAuthor(model.getCtime(), forumName);
            }
        } else {
            // With no post at all, both the voice view and the time/author line are hidden and the
            // deleted notice is shown.
            holder.myVoiceView.setVisibility(View.GONE);
            holder.textContainer.setVisibility(View.GONE);
            holder.myContent.setText("此回复已被删除");
        }

        // The checks run at click time. A missing topic, or a topic type with bit 4 set, only
        // shows a toast. The type must be a numeric string or Integer.parseInt throws.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //type 含删除标记(4)时只提示话题已删除
                if (model.getTopic() == null || (Integer.parseInt(model.getTopic().getType()) & 4) == 4) {
                    ToastUtils.createCenterToast(getContext(), "该话题已被删除");
                    return;
                }
                // oid and pid stay null when there is no post, so the topic opens without a target
                // reply.
                String oid = null;
                String pid = null;
                if (post != null) {
                    oid = post.getOid();
                    pid = post.getPid();
                }
                ForumSingleActivity.enterWithPost(v.getContext(), model.getTid(), null, oid, pid);

            }
        });

    }

    private void bindImages(List<ImageModel> images, ReplyMeHolder holder) {
        // ForumImageHelper decides how the images fill the left image and the grid within
        // contentWidth; listeners go on both views either way.
        ForumImageHelper.showImages(holder.leftImage, holder.gridView, images, contentWidth);
        setImageClickListeners(holder.gridView, holder.leftImage, images);
    }

    public void setImageClickListeners(GridView gridView, ImageView leftImageView, final List<ImageModel> imageModels) {
        leftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), ForumShowPhotoActivity.class);
                // The list is copied into a new ArrayList because putParcelableArrayListExtra
                // takes an ArrayList; no index is passed, so the viewer opens at its default
                // position.
                i.putParcelableArrayListExtra("tag_need_photo_model_list", new ArrayList<ImageModel>(imageModels));
                v.getContext().startActivity(i);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(view.getContext(), ForumShowPhotoActivity.class);
                i.putParcelableArrayListExtra("tag_need_photo_model_list", new ArrayList<ImageModel>(imageModels));
                // A grid tap also passes the tapped position, so the viewer starts on that image.
                i.putExtra("tag_need_photo_current_index", position);
                view.getContext().startActivity(i);
            }
        });
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, ReplyMeMsgModel model, ReplyMeHolder holder) {
        bindView(position, convertView, parent, model, holder);
    }

    @ItemLayout(value = R.layout.row_person_center_my_reply)
    public static class ReplyMeHolder {
        @ItemViewId(value = R.id.row_profile_timeline_date)
        public TextView date;        @ItemViewId(value = R.id.gridview)
        public AvoidConflictGridView gridView;

        @ItemViewId(value = R.id.reply_other_layout)
        public View otherLayout;
        @ItemViewId(value = R.id.reply_other)
        public TextView otherText;

        @ItemViewId(value = R.id.other_voice_view)
        public MediaView otherVoiceView;
        @ItemViewId(value = R.id.my_content)
        public TextView myContent;
        @ItemViewId(value = R.id.my_voice_view)
        public MediaView myVoiceView;
        @ItemViewId(value = R.id.left_img)
        public ImageView leftImage;

        @ItemViewId(value = R.id.textview_container)
        public MutilTextViewContainer textContainer;
    }

}
