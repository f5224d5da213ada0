/*
 * Renders "replied to me" notices as list rows. Each row shows the replier's avatar and nick, the
 * quoted or topic text, the reply text, up to a grid of reply images, and the forum name with the
 * date. User and forum details come from maps that callers fill by uid and fid. Tapping a row
 * whose topic is not deleted opens a bottom dialog that either starts a reply or opens the topic.
 * bindImages picks one of several image layouts from the image count and wires grid taps to the
 * same dialog. ReplyMeImageAdapter fills the grid cells.
 */
package cn.branonex.drivingtest.adapter.message;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.forum.SendTopicDialogActivity;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.dialog.BottomListDialog;
import cn.branonex.drivingtest.widget.dialog.DialogItem;
import cn.branonex.drivingtest.widget.text.ForumTextView;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplyMeAdapter extends BaseHolderAdapter {
    /**
     * Both option sets are built only in the one-argument constructor: imageOptions for reply
     * images and avatarOptions for avatars.
     */
    private DisplayImageOptions imageOptions;
    private DisplayImageOptions avatarOptions;
    private Context context;
    /**
     * userInfos is keyed by the replier's uid and forums by the topic's fid. putAll in the add
     * methods replaces any entry that has the same key.
     */
    private HashMap<String, UserInfo> userInfos = new HashMap<>();
    private HashMap<String, ForumModel> forums = new HashMap<>();
    private boolean showAvatar;
    private int layoutMode;

    public void setShowAvatar(boolean showAvatar) {
        this.showAvatar = showAvatar;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void addUserInfos(HashMap<String, UserInfo> users) {
        this.userInfos.putAll(users);
    }

    public void addForums(HashMap<String, ForumModel> forums) {
        this.forums.putAll(forums);
    }

    /**
     * Each lookup is null-tolerant and returns null when the message, its post or topic, or the
     * map entry is missing.
     */
    public UserInfo getUserInfo(ReplyMeMsgModel model) {
        return (model != null && model.getPost() != null ? userInfos.get(model.getPost().getUid()) : null);
    }

    public ForumModel getForum(ReplyMeMsgModel model) {
        return (model != null && model.getTopic() != null ? forums.get(model.getTopic().getFid()) : null);
    }
    public ReplyMeAdapter(Context context) {
        this(context, ReplyMeHolder.class);
        // The options are built after this(...) because Java requires the constructor call to come
        // first. resetViewBeforeLoading clears a recycled avatar before the new one loads, and the
        // default avatar covers the empty, failed and loading states.
        avatarOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.generic_avatar_default)
                .showImageOnFail(R.drawable.generic_avatar_default)
                .showImageOnLoading(R.drawable.generic_avatar_default).build();
        // Reply images use one solid ColorDrawable for the empty, failed and loading states and do
        // not reset the view before loading.
        imageOptions =  new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageForEmptyUri(new ColorDrawable(0xffe9e9e9))
                .showImageOnFail(new ColorDrawable(0xffe9e9e9))
                .showImageOnLoading(new ColorDrawable(0xffe9e9e9))
                .build();
    }

    public ReplyMeAdapter(Context context, Class C) {
        super(context, C);
        // The stored context is reused for the dialog, the toast and every grid adapter this class
        // creates.
        this.context = context;
    }

    @ItemLayout(value = R.layout.reply_me_nofity_list_item)
    public static class ReplyMeHolder {
        /**
         *此条回复消息布局
         */
        @ItemViewId(value = R.id.row)
        public LinearLayout rowLayout;
        /**
         * 分割线
         */
        @ItemViewId(value = R.id.line)
        public View divider;
        /**
         * 用户头像
         */
        @ItemViewId(value = R.id.uimg)
        public ImageView avatarImage;
        /**
         * 用户名
         */
        @ItemViewId(value = R.id.uname)
        public TextView nameText;
        /**
         * 楼数
         */
        @ItemViewId(value = R.id.oid)
        public TextView oidText;
        /**
         * 被回复的内容
         */
        @ItemViewId(value = R.id.topicTitle)
        public TextView topicTitleText;
        /**
         * 回复内容
         */
        @ItemViewId(value = R.id.replyContent)
        public ForumTextView replyContentText;
        /**
         * 来源版块 + 回复时间
         */
        @ItemViewId(value = R.id.fromText)
        public TextView fromText;
        /**
         * 单图
         */
        @ItemViewId(value=R.id.img1)
        public ImageView image1;
        /**
         * 多图布局
         */
        @ItemViewId(value=R.id.img2layout)
        public LinearLayout image2Layout;
        /**
         * 3张图时的第1张图片
         */
        @ItemViewId(value=R.id.img2)
        public ImageView image2;
        /**
         * 图片网格
         */
        @ItemViewId(value=R.id.img_gridview)
        public GridView imageGrid;
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object data, Object holder) {
        bindView(position, convertView, parent, (ReplyMeMsgModel) data, (ReplyMeHolder) holder);
    }

    public void bindView(int position, View convertView, ViewGroup parent, final ReplyMeMsgModel msg, ReplyMeHolder holder) {
        // The post must be non-null here, because its uid is read at once for the user lookup.
        final ReplyToMeModel reply = msg.getPost();
        final ForumTopicModel topic = msg.getTopic();
        final UserInfo userInfo = userInfos.get(reply.getUid());


        if (userInfo != null) {
            ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(4,
                    userInfo.getAvatar()), holder.avatarImage, this.avatarOptions);
            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonCenterActivity.enter(getContext(), userInfo.getUid());
                }
            });
        } else {
            // A null URI makes the loader show avatarOptions' empty-URI image, which is the
            // default avatar. Clearing the listener stops a recycled row from opening another
            // user's page.
            ImageLoader.getInstance().displayImage(null, holder.avatarImage, this.avatarOptions);
            holder.avatarImage.setOnClickListener(null);
        }
        // The floor-number view is hidden on every row.
        holder.oidText.setVisibility(View.GONE);

        // A quote takes precedence over the topic, and both are prefixed "回复我的：". A quote with
        // empty content but an imgs count above 0, such as "2", shows "[图片]". imgs must parse as
        // an int.
        if(msg.getQuote()!=null){
            if(!TextUtils.isEmpty(msg.getQuote().getContent())){
                holder.topicTitleText.setText("回复我的：" + msg.getQuote().getContent());
            }else if(Integer.parseInt(msg.getQuote().getImgs())>0){
                holder.topicTitleText.setText("回复我的：[图片]");
            }
        }else if(topic!=null){
            // The topic's title is used, or its content when the title is empty or null.
            if(!TextUtils.isEmpty(topic.getTitle())) {
                holder.topicTitleText.setText("回复我的：" + topic.getTitle());
            }else{
                holder.topicTitleText.setText("回复我的：" + topic.getContent());
            }
        }

        List<ImageModel> images = msg.getPost().getImg();
        // Images are passed only when the reply type is "0". Any other type passes null, which
        // hides all the image views.
        bindImages("0".equals(reply.getType()) ? images : null, msg, holder);

        ForumModel topicForum = null;
        if (userInfo != null) {
            holder.nameText.setText(userInfo.getNick());
        } else {
            holder.nameText.setText("");
        }
        if (topic != null) {
            topicForum = forums.get(topic.getFid());
        }

        // With a named forum the text is "来自" plus the name, two spaces and a yyyy-MM-dd date.
        // Otherwise it is the date alone. ctime must be a numeric millisecond string.
        if (topicForum != null && !TextUtils.isEmpty(topicForum.getName())) {
            holder.fromText.setText("来自"+topicForum.getName()+"  "+DateFormatUtils.formatTime(Long.parseLong(msg.getCtime()),"yyyy-MM-dd"));
        } else {
            holder.fromText.setText(DateFormatUtils.formatTime(Long.parseLong(msg.getCtime()), "yyyy-MM-dd"));
        }

        if (reply != null) {
            // Reply type "1" shows the deleted-reply text even if content is present. Otherwise,
            // empty content hides the view so that a recycled row shows no stale text.
            if("1".equals(reply.getType())){
                holder.replyContentText.setVisibility(View.VISIBLE);
                holder.replyContentText.setText("此回复已被删除");
            }else if (!TextUtils.isEmpty(reply.getContent())) {
                holder.replyContentText.setVisibility(View.VISIBLE);
                holder.replyContentText.setText(reply.getContent());
            } else {
                holder.replyContentText.setVisibility(View.GONE);
            }
        }
        // Only the first row hides its divider, so the list has no line above its top item.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.rowLayout.setBackgroundResource(R.drawable.selector_shape_list_item_white_bg);

        // The listener is set on the whole row view and is replaced on every bind, so it always
        // captures this row's topic and message.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bit 0x04 of the topic type marks a deleted topic. A row without a topic ignores
                // the click.
                if (topic == null) {
                    return;
                }
                if((Integer.parseInt(topic.getType()) & 0x04) == 0x04){
                    ToastUtils.createCenterToast("该话题已被删除");
                }else {
                    showReplyDialog(topic.getFid(),topic.getTid(),topic.getType(),msg,getUserInfo(msg));
                }
            }
        });
    }

    /**
     * The bottom dialog has two fixed items. Position 0 ("回复") opens the reply composer, and
     * position 1 ("查看话题") opens the topic, either as a question when the type is "256" or as a
     * forum thread.
     */
    public void showReplyDialog(final String fid, final String tid,
                                final String type,
                                final ReplyMeMsgModel msg,
                                final UserInfo info) {
        ArrayList<DialogItem> list = new ArrayList<>();
        DialogItem item1 = new DialogItem() ;
        item1.setCount(R.color.forum_dan_blue);
        item1.setName("回复");
        DialogItem item2 = new DialogItem() ;
        item2.setCount(R.color.forum_dan_blue);
        item2.setName("查看话题");
        list.add(item1);
        list.add(item2);

        final BottomListDialog dialog = new BottomListDialog(context, list);
        dialog.setOnItemClickListener(new BottomListDialog.OnItemClickListener() {
            @Override
            public void onClickPb(int position) {
                // oid and pid stay null when the post is missing, and they are then passed to the
                // topic screen as null.
                String oid = null,pid=null;
                switch (position) {
                    case 0:
                        // The composer gets the message's tid and pid with null in the second
                        // slot. Its label is built from the post's floor number, so oid "12" gives
                        // "回复12楼".
                        SendTopicDialogActivity.start(context, msg.getTid(), null, msg.getPid(), "回复"+msg.getPost().getOid()+"楼");
                        break;
                    case 1:
                        ReplyToMeModel reply = msg.getPost();
                        if(reply!=null){
                            oid = reply.getOid();
                            pid = reply.getPid();
                        }
                        // 问答话题
                        if ("256".equals(type)) {
                            // The cast requires the adapter's context to be an Activity.
                            QuestionDetailActivity.enter((Activity) getContext(), tid, fid,
                                    "", "", false,false);


                           }else{
                            // The post's oid and pid go along with tid and fid, so the thread
                            // screen can target the replied post.
                            ForumSingleActivity.enter(getContext(),tid,fid,oid,pid);
                        }
                        break;
                }
                // The dialog is dismissed after either choice.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Chooses a layout from the image count: 1 uses image1, 3 uses image2 plus a one-column grid,
     * 2 or 4 use a two-column grid, and 5 or more use a three-column grid. Every branch sets all
     * four views, so a recycled row never keeps a previous layout.
     */
    private void bindImages(List<ImageModel> images, final ReplyMeMsgModel msg,ReplyMeHolder holder) {
        // A null or empty list hides every image view.
        if(images==null || images.size() == 0){
            holder.image1.setVisibility(View.GONE);
            holder.image2Layout.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);
        }else {
            if(images.size()==1){
                holder.image1.setVisibility(View.VISIBLE);
                holder.image2Layout.setVisibility(View.GONE);
                holder.image2.setVisibility(View.GONE);
                holder.imageGrid.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(3,
                        images.get(0).getUrl()), holder.image1, this.imageOptions);
            }else {
                // The first of three images goes into image2. subList(1, 3) passes the other two
                // to a one-column grid beside it.
                if(images.size()==3) {
                    holder.image1.setVisibility(View.GONE);
                    holder.image2Layout.setVisibility(View.VISIBLE);
                    holder.image2.setVisibility(View.VISIBLE);
                    holder.imageGrid.setVisibility(View.VISIBLE);

                    holder.imageGrid.setNumColumns(1);
                    ImageLoader.getInstance().displayImage(ImageUrlHelper.appendSizeSuffix(3,
                            images.get(0).getUrl()), holder.image2, this.imageOptions);

                    holder.imageGrid.setAdapter(new ReplyMeImageAdapter(this.context, images.subList(1, images.size())));
                }else {
                    // This branch gets 5 or more images, because 1 and 3 are handled above. For
                    // example, 5 images in 3 columns fill 2 rows with one cell empty.
                    if (images.size() != 2 && images.size() != 4) {
                        holder.image1.setVisibility(View.GONE);
                        holder.image2Layout.setVisibility(View.VISIBLE);
                        holder.image2.setVisibility(View.GONE);
                        holder.imageGrid.setVisibility(View.VISIBLE);

                        holder.imageGrid.setNumColumns(3);

                        holder.imageGrid.setAdapter(new ReplyMeImageAdapter(this.context, images));
                    } else {
                        // Exactly 2 or 4 images use 2 columns, so 4 images form a 2×2 block.
                        holder.image1.setVisibility(View.GONE);
                        holder.image2Layout.setVisibility(View.VISIBLE);
                        holder.image2.setVisibility(View.GONE);
                        holder.imageGrid.setVisibility(View.VISIBLE);

                        holder.imageGrid.setNumColumns(2);

                        holder.imageGrid.setAdapter(new ReplyMeImageAdapter(this.context, images));
                    }
                }

                // Taps on grid cells come to this listener, so it repeats the row's checks: it
                // ignores a missing topic, toasts when the deleted bit is set, and otherwise opens
                // the same dialog.
                holder.imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        if (msg.getTopic() == null) {
                            return;
                        }
                        if((Integer.parseInt(msg.getTopic().getType())&0x04) == 0x04){
                            ToastUtils.createCenterToast(context, "该话题已被删除");
                        }else{
                            showReplyDialog(msg.getTopic().getFid(), msg.getTopic().getTid(),
                                    msg.getTopic().getType(),
                                    msg,
                                    getUserInfo(msg));
                        }
                    }
                });
            }
        }

    }

}
