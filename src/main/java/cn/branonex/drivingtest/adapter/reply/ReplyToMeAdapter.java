/*
 * Fills a ListView with reply rows. Each row shows an avatar and nickname, a like count whose
 * color and icon show whether it is liked, attached images in a nested ListView, the reply text
 * and the text of the reply it quotes. Names and avatars come from userInfoMap keyed by uid,
 * falling back to the reply's own fields. Quoted replies come from replyMap keyed by quote id, so
 * callers fill both maps with putUserInfo and putReplies before the list redraws. getView caches
 * child views in a ReplyViewHolder, reapplies theme colors and sizes, and resets each optional
 * part on every call because rows are recycled. Rows of comment type 4 carry a score picker that
 * removes the first list entry once a score is chosen.
 */
package cn.branonex.drivingtest.adapter.reply;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ImageListAdapter;
import cn.branonex.drivingtest.ui.bbs.forum.helper.PostActionMenu;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.question.QuestionFragment.OnCommentClickListener;
import cn.branonex.drivingtest.ui.vip.VipCourseActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.NPSSelectView;
import cn.branonex.drivingtest.widget.NpsShareDialog;
import cn.branonex.drivingtest.widget.text.ForumTextView;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyToMeAdapter extends BaseListAdapter<ReplyToMeModel> {

    public OnReplyActionListener actionListener;
    private ForumTopicModel topic;
    public OnPraiseClickListener praiseListener;

    private String topicId;
    private String topicTitle;
    private PostActionMenu forumHelper = null;
    /**
     * When false, getCount reports 0, so the list shows nothing while its data stays.
     */
    boolean visible = true;

    /**
     * Maps uid to user info; getView reads it for names, avatars and quoted user names.
     */
    private Map<String, UserInfo> userInfoMap = new HashMap<String, UserInfo>();
    /**
     * Maps reply id to reply; it is used only to find the reply that a row quotes.
     */
    private Map<String, ReplyToMeModel> replyMap = new HashMap<String, ReplyToMeModel>();
    /**
     * The Activity passed to the constructor. Click handlers cast it to Activity and to
     * FragmentActivity, so the score dialog needs a FragmentActivity.
     */
    private Context context;
    ThemeManager themeHelper;
    LayoutInflater inflater;

    public static final String TIE_ZI_TYPE_NORMAL = "tie_zi_type_normal";

    OnCommentClickListener questionClickListener;
    public OnItemClickListener itemClickListener;
    /**
     * Passed unchanged to VipCourseActivity when a type 2 comment is tapped.
     */
    private int vipCourseType;

    public ReplyToMeAdapter(Activity context) {
        super(context, null);
        this.context = context;
        forumHelper = new PostActionMenu(context);
        themeHelper = ThemeManager.getInstance(context);
        // Inflating through a ContextThemeWrapper with the ThemeManager style lets the row layouts
        // resolve theme attributes.
        inflater = LayoutInflater.from(new ContextThemeWrapper(context, themeHelper.getStyle()));
    }

    /**
     * Adds a listener that is told about each comment tap before navigation, and the course type
     * used for type 2 comments.
     */
    public ReplyToMeAdapter(Activity activity, OnCommentClickListener questionClickListener,int vipCourseType) {
        this(activity);
        this.questionClickListener = questionClickListener;
        this.vipCourseType = vipCourseType;
    }

    /**
     * topicId is handed to new ImageListAdapter instances in bindImages, and the list is redrawn
     * at once.
     */
    public void setTopic(String topicId, String title, ForumTopicModel topic) {
        this.topicId = topicId;
        this.topicTitle = title;
        this.topic = topic;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReplyViewHolder holder;
        // The first use of a row inflates it and caches its child views in the tag; later calls
        // reuse them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_question_comment_item, null);
            holder = new ReplyViewHolder();

            holder.avatar = (ImageView) convertView.findViewById(R.id.user_avatar);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
            holder.myContent = (ForumTextView) convertView.findViewById(R.id.my_content);
            holder.imgList = (ListView) convertView.findViewById(R.id.img_list);
            holder.commentItem = convertView.findViewById(R.id.comment_item_c);
            holder.divider = convertView.findViewById(R.id.comment_item_divider);
            holder.zanTv = (TextView) convertView.findViewById(R.id.zan_tv);
            holder.npsSelectView = (NPSSelectView) convertView.findViewById(R.id.npsSelectView);
            convertView.setTag(holder);
        } else {
            holder = (ReplyViewHolder) convertView.getTag();
        }

        // Runs on every call so that recycled rows also pick up the current theme.
        applyTheme(holder);

        //赋值
        final ReplyToMeModel item = getItem(position);
        // getAdmired() == 1 marks a liked reply, shown with green text and the liked icon; any
        // other value gives grey text and the plain icon.
        if (item.getAdmired() == 1) {
            holder.zanTv.setText(item.getAdmires());
            holder.zanTv.setTextColor(0xff72c843);
            holder.zanTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_icon_liked,0,0,0);
        } else {
            holder.zanTv.setText(item.getAdmires());
            holder.zanTv.setTextColor(0xff808080);
            holder.zanTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comment_icon_like,0,0,0);
        }

        holder.zanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (praiseListener != null) {
                    praiseListener.onPraiseClick(v, item);
                }
            }
        });

        // Info from userInfoMap wins. Otherwise the reply's own avatar and nick are used, and when
        // those are empty the default logo and an empty name reset the recycled row.
        final UserInfo info = userInfoMap.get(item.getUid());
        if(info != null){
            holder.userName.setText(info.getNick());
            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4, info.getAvatar()), holder.avatar, true,true,R.drawable.driving_logo,null);
        }else{
            if(!TextUtils.isEmpty(item.getAvatar())){
                ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4,item.getAvatar()), holder.avatar,true,true,R.drawable.driving_logo,null);
            }else {
                holder.avatar.setImageResource(R.drawable.driving_logo);
            }
            if(!TextUtils.isEmpty(item.getNick())){
                holder.userName.setText(item.getNick());
            }else {
                holder.userName.setText("");
            }
        }
        //添加回复的回复的图片列表

        holder.imgList.setVisibility(View.GONE);
        // The image list is hidden first, so a recycled row never keeps images from an earlier
        // reply.
        if (item != null && item.getImg() != null && item.getImg().size() > 0) {
            holder.imgList.setVisibility(View.VISIBLE);
            bindImages(item.getImg(), topicId, holder.imgList, context);
        }

        final String content = item.getContent();
        if (TextUtils.isEmpty(content)) {
            holder.myContent.setVisibility(View.GONE);
        } else {
            holder.myContent.setVisibility(View.VISIBLE);
            holder.myContent.setText(content);
            // When getIsKernel() is 1, prependExcellent is called after the text has been set.
            if (item.getIsKernel() == 1) {
                holder.myContent.prependExcellent();
            }
        }

        // 添加引用回复
        ReplyToMeModel quoteMe = getReply(item.getQuote_pid());

        // getReply returns null for a null quote id or an id that is not in replyMap, and the
        // quote line is then hidden.
        if (quoteMe != null) {
            holder.replyContent.setVisibility(View.VISIBLE);
            UserInfo quoteUserInfo = userInfoMap.get(item.getQuote_uid());
            // The quoted user's name comes from userInfoMap by quote uid; it is empty when that
            // user is unknown.
            String beizName = quoteUserInfo != null ? quoteUserInfo.getBeizName() : "";
            StringBuffer sb = new StringBuffer();
            sb.append("回复" + beizName + ": ");
            // After the prefix comes the quoted text, or the image marker when there is no text
            // but at least one image. With neither, nothing follows the prefix. For example, a
            // quote with no text and two images reads 回复Name: [图片].
            if (!TextUtils.isEmpty(quoteMe.getContent())) {
                sb.append(quoteMe.getContent());
            } else if (quoteMe.getImg() == null || quoteMe.getImg().size() == 0) {
                if (quoteMe.getMedia() != null) {
                    sb.append("");
                }
            } else {
                sb.append("[图片]");
            }
            holder.replyContent.setText(sb.toString());
        } else {
            holder.replyContent.setVisibility(View.GONE);
        }

        holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only rows whose info came from userInfoMap open the profile; rows using the
                    // reply's own fields do nothing on an avatar tap.
                    if(info != null){
                      PersonCenterActivity.start(v.getContext(), info.getUid());
                    }
                }
            }
        );
        holder.commentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored when there is no click URL, even for type 2 comments, which do
                // not open that URL.
                if (item == null || mContext == null || TextUtils.isEmpty(item.getClickUrl())) {
                    return;
                }
                // The listener is told before either page opens.
                if (questionClickListener != null) {
                    questionClickListener.onCommentItemClick(item);
                }
                //二楼评论，启动专属页面
                if (item.getCommentType() == 2) {
                    VipCourseActivity.start(((Activity) context), vipCourseType, 2, "二楼评论");
                } else {
                    WebActivity.openUrl(mContext, item.getClickUrl());
                }
            }
        });
        holder.npsSelectView.setVisibility(View.GONE);

        // The display event is tracked each time getView binds a type 4 row. The picker is given
        // the screen width less 74 dp; on a 1080 px screen at density 3 that is 1080 - 222 = 858
        // px.
        if (item != null && item.getCommentType() == 4) {
            holder.npsSelectView.setVisibility(View.VISIBLE);
            Analytics.trackEvent(CustomApplication.getInstance(), "686_nps_click", "展示");
            holder.npsSelectView.adjustSpacing(DensityUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 74.0F));
            holder.npsSelectView.setOnNumberClickListener(new NPSSelectView.OnNumberClickListener() {
                @Override
                public void onNumberClick(int num) {
                    //保存选择结果
                    try {
                        // The flag is stored before the score is acted on, whatever the score is.
                        PrefsProvider.getCommonPrefs().putBoolean("nps_is_score", true);
                        // Scores above 7 open the share dialog and remove the entry only when the
                        // dialog is dismissed. Scores of 7 or less show a thank-you toast and
                        // remove the entry at once.
                        if (num > 7) {
                            //弹出分享框
                            NpsShareDialog.newInstance(new NpsShareDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (mContent != null && mContent.size() > 0) {
                                        // Both removal paths remove entry 0, not this row's
                                        // position, so the score row is expected to be first in
                                        // the list.
                                        mContent.remove(0);
                                        notifyDataSetChanged();
                                    }
                                }
                            }).show(((FragmentActivity) context).getSupportFragmentManager(), "NpsDialog");

                            Analytics.trackEvent(CustomApplication.getInstance(), "686_nps_share_click", "展示");

                        } else {
                            ToastUtils.createCustomToast("感谢支持\n我们会继续努力哒");

                            //移除此项
                            if (mContent != null && mContent.size() > 0) {
                                mContent.remove(0);
                                notifyDataSetChanged();
                            }
                        }
                    } catch (Exception e) {
                        // Any failure in the handler, such as a context that is not a
                        // FragmentActivity, is printed and the row stays in the list.
                        e.printStackTrace();
                    }
                }
            });
        }

        return convertView;
    }


    /**
     * Stored as the row's tag so that getView finds the child views without looking them up again.
     */
    public static class ReplyViewHolder {
        ImageView avatar;

        TextView userName;

        TextView replyContent;

        ForumTextView myContent;

        ListView imgList;

        View commentItem;

        View divider;

        TextView zanTv;

        NPSSelectView npsSelectView;
    }

    public boolean hasUserInfo(int position) {
        return userInfoMap.get(position) != null;
    }

    /**
     * A later call for the same uid replaces the earlier info; rows change only when the list
     * redraws.
     */
    public void putUserInfo(String uid, UserInfo info) {
        userInfoMap.put(uid, info);
    }

    /**
     * Returns the live map, so changes made through it affect later getView calls.
     */
    public Map<String, UserInfo> getUserInfoMap() {
        return userInfoMap;
    }

    /**
     * Null or empty input is ignored, and ids already present are overwritten.
     */
    public void putReplies(Map<String, ReplyToMeModel> replies) {
        if (replies == null || replies.size() == 0) {
            return;
        }

        this.replyMap.putAll(replies);
    }

    /**
     * A null reply is skipped. A null id can be stored, but getReply(null) returns null without
     * reading it.
     */
    public void putReply(String id, ReplyToMeModel reply) {
        if (reply != null) {
            replyMap.put(id, reply);
        }
    }

    public ReplyToMeModel getReply(String id) {
        if (id == null) {
            return null;
        }

        return replyMap.get(id);
    }

    public static interface OnReplyActionListener {
        public void onReplyAction(int position, ReplyViewHolder holder, ReplyToMeModel reply);
    }

    public static interface OnPraiseClickListener {
        public void onPraiseClick(View view, ReplyToMeModel model);
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view, ReplyToMeModel model);
    }


    /**
     * praiseListener is read at click time, so setting it later also affects rows already bound.
     */
    public void setPraiseListener(OnPraiseClickListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Does not redraw the list; call notifyDataSetChanged afterwards for the new getCount to take
     * effect.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int getCount() {
        return !visible ? 0 : super.getCount();
    }

    /**
     * Sets colors, backgrounds and text sizes from theme attributes, applying the sizes as pixels.
     * Any exception stops the rest of the theming, and the row keeps whatever was set before that
     * point.
     */
    void applyTheme(ReplyViewHolder holder) {
        try {
            int tNormalColor = themeHelper.getThemeColor(R.attr.tTextColorThird);
            int tSecondaryColor = themeHelper.getThemeColor(R.attr.tTextColorSecondary);
            holder.userName.setTextColor(tNormalColor);
            holder.replyContent.setTextColor(tNormalColor);
            holder.myContent.setTextColor(tSecondaryColor);

            ThemeManager.setBackground((View) holder.replyContent, themeHelper.resolveThemeAttr(R.attr.tQuoteBg));

            ThemeManager.setBackground(holder.commentItem, themeHelper.resolveThemeAttr(R.attr.tSecondaryBg));
            ThemeManager.setBackground(holder.divider, themeHelper.resolveThemeAttr(R.attr.tDividerColor));

            int fontNormal = themeHelper.getThemeDimension(R.attr.tFontSizeNormal);
            themeHelper.getThemeDimension(R.attr.tFontSizeMedium);
            int fontLarge = themeHelper.getThemeDimension(R.attr.tFontSizeLarge);
            themeHelper.getThemeDimension(R.attr.tFontSizeSmall);

            // set dimens
            holder.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontNormal);
            holder.replyContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontLarge);
            holder.myContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontLarge);

            holder.npsSelectView.refreshBackground();
        } catch (Resources.NotFoundException nfe) {
            // ignore set theme
        } catch (Exception ex) {

        }

    }

    /**
     * Reuses the ImageListAdapter already set on a recycled ListView by clearing and refilling its
     * items, so that adapter keeps the topicId it was created with. Otherwise a new adapter is
     * made with the given topicId. A null or empty image list hides the view.
     */
    public void bindImages(List<ImageModel> img, String topicId, final ListView holder, final Context context) {
        if (img == null || img.size() == 0) {
            holder.setVisibility(View.GONE);
            return;
        }

        holder.setVisibility(View.VISIBLE);
        if (holder.getAdapter() != null) {
            ImageListAdapter adapter = (ImageListAdapter) holder.getAdapter();
            adapter.getItems().clear();
            adapter.addItems(img);
        } else {
            ImageListAdapter adapter = new ImageListAdapter(context, topicId);
            holder.setAdapter(adapter);
            adapter.addItems(img);
        }
    }

}
