/*
 * Turns ForumTopicModel items into list rows through the ItemAdapter base. Each row shows a solved
 * or unsolved label, an optional tag title, a content summary, a relative time, a like count and a
 * reply count. onCreateViewHolder inflates layout_my_question_item and ViewHolder caches its child
 * views. onBindViewHolder fills them per model and sets two click listeners: the tag title opens
 * QuestionLabelActivity, and the row goes through joinForumSingle to QuestionDetailActivity. The
 * Context given to a constructor must be an Activity, because both click paths cast it.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.multiType;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionLabelActivity;
import cn.branonex.wzsearch.ui.tab_forum.utils.AtFriendUtil;
import cn.branonex.wzsearch.ui.tab_forum.widget.text.RichTextExtra;

import com.dratetia.libraries.clui.adapter.ItemAdapter;
import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.tips.dialog.SelectedPhotos;

import java.util.HashMap;
import java.util.Map;

public class MyQuestionProvider extends ItemAdapter<ForumTopicModel,
        MyQuestionProvider.ViewHolder> {

    /**
     * Looks up each child view once, when the row is created, so each bind only sets values.
     * Binding reads these fields without null checks, so the inflated layout must contain every
     * id, including title and content, which are taken from a different R class than the rest.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public View rowItem;
        public TextView tvIsAnswer;
        public TextView title;
        public RichTextView content;
        public TextView time;
        public TextView reply;
        public TextView rightOne;
        public TextView tvTopSpace;

        ViewHolder(View itemView) {
            super(itemView);
            tvTopSpace = (TextView) itemView.findViewById(R.id.tvTopSpace);
            rowItem = itemView.findViewById(R.id.row_tem);
            tvIsAnswer = (TextView) itemView.findViewById(R.id.tvIsAnswer);
            title = (TextView) itemView.findViewById(com.dratetia.clpay.R.id.title);
            content = (RichTextView) itemView.findViewById(com.dratetia.clpay.R.id.content);
            reply = (TextView) itemView.findViewById(R.id.right_tv);
            time = (TextView) itemView.findViewById(R.id.left_one_tv);
            rightOne = (TextView) itemView.findViewById(R.id.right_one_tv);
        }
    }

    /**
     * Used for colours, toasts and the dialog, and cast to Activity when a screen is opened.
     */
    private Context mCtx;

    public static final int sTYPE_RECOMMEND = 1;

    public static final int sTYPE_WEEK_HOT = 2;

    public static final int sTYPE_TAG_SOLVE = 3;

    public static final int sTYPE_TAG_UN_SOLVE = 4;

    public static final int sTYPE_UNSOLVE = 5;

    public static final int sTYPE_TAG_HOT = 6;

    public static final int sTYPE_INFO = 7;
    /**
     * Created in init by both constructors, so putUsers never meets a null map.
     */
    private Map<String,UserInfo> infos;

    /**
     * Created lazily on the first addReplyList call and null until then.
     */
    private Map<String,ReplyToMeModel> post;

    /**
     * Merges into the existing map, so entries build up across calls and a duplicate key replaces
     * the earlier value. A null argument is ignored.
     */
    public void putUsers(Map<String, UserInfo> infos) {
        if (infos != null) {
            this.infos.putAll(infos);
        }
    }

    /**
     * The map is created before the input is checked, so after any call, even one with null or
     * empty input, this.post is non-null. Empty input then adds nothing.
     */
    public void addReplyList(Map<String,ReplyToMeModel> post){
        if (this.post == null) {
            this.post = new HashMap<>();
        }
        if (post == null || post.size() == 0) {
            return;
        }
        this.post.putAll(post);
    }

    /**
     * Leaves mType at its default of -1.
     */
    public MyQuestionProvider(Context context) {
        init(context);
    }

    private int mType = -1;
    public MyQuestionProvider(Context context, int type) {
        mType = type;
        init(context);
    }

    /**
     * Both constructors end here. It creates the user map and a SelectedPhotos dialog bound to the
     * same context.
     */
    private void init(Context context) {
        mCtx = context;
        infos = new HashMap<>();
        tipDialog = new SelectedPhotos(mCtx);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = inflater.inflate(R.layout.layout_my_question_item, parent, false);
        return new ViewHolder(itemView);
    }

    private SelectedPhotos tipDialog;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ForumTopicModel model) {
        holder.getAdapterPosition();
        // Only a value of exactly 1 counts as solved. Any other value, including 0, gets the
        // unsolved label and colour.
        if (model.getGood_answer() == 1) {
            //已解决
            holder.tvIsAnswer.setTextColor(Color.parseColor("#60d8af"));
            holder.tvIsAnswer.setText("已解决");
        } else {
            holder.tvIsAnswer.setTextColor(Color.parseColor("#ff2929"));
            holder.tvIsAnswer.setText("未解决");
        }

        final ForumTopicModel.TagModel tagModel = model.getUseTagModel();
        // The tag name is shown with a leading '#', so the name "Exam" displays as "#Exam". A
        // missing tag or empty name hides the title view.
        if (tagModel != null && !TextUtils.isEmpty(tagModel.getName())) {
            holder.title.setText("#"+tagModel.getName());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so a recycled row never opens an earlier model's
        // tag. The last argument is 0 for a solved topic and 1 otherwise.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCtx != null && tagModel != null) {
                    if (!TextUtils.isEmpty(tagModel.getRealId()) && !TextUtils.isEmpty(tagModel.getRealId())) {
                        QuestionLabelActivity.enter((Activity) mCtx, tagModel.getName(),
                                tagModel.getRealId(), (model.getGood_answer() == 1 ? 0 : 1));
                    }
                }
            }
        });

        holder.content.setText(getContentText(model));
        // last_post_time arrives as a string and is parsed to a long before relative formatting.
        holder.time.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(model.getLast_post_time())));
        holder.rightOne.setVisibility(View.VISIBLE);
        DensityUtils.applyDensity(mCtx, 1.0F);
        // The colour is set on every bind before the branch, and the not-liked branch overrides it
        // with gray, so a recycled row never keeps the previous row's colour.
        holder.rightOne.setTextColor(mCtx.getResources().getColor(R.color.color_72c843));
        if (model.getIs_admire() == 1) {
            holder.rightOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_good_dratetia, 0, 0, 0);
        } else {
            //点赞
            holder.rightOne.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_main_area_no_good_gray_dratetia, 0, 0, 0);
            holder.rightOne.setTextColor(mCtx.getResources().getColor(R.color.font_gray));
        }
        holder.rightOne.setText(model.getAdmires());

        holder.reply.setTextColor(mCtx.getResources().getColor(R.color.font_gray));
        holder.reply.setCompoundDrawablesWithIntrinsicBounds(R.drawable.forum_generic_reply_btnblue_icon_gray_dratetia, 0, 0, 0);
        holder.reply.setText(model.getPosts());

        // The top spacer is hidden for every row in this list.
        holder.tvTopSpace.setVisibility(View.GONE);

        holder.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleStat();
                joinForumSingle(model);
            }
        });
    }

    /**
     * Builds a one-line summary: the text first, then markers in a fixed order of picture, voice
     * and video. For example, content "How?" with two images and one video gives "How?[图片][视频]". A
     * topic with no text and no media gives "". The voice marker depends only on media being
     * non-null.
     */
    private String getContentText(ForumTopicModel model) {
        String content = model.getContent();
        StringBuilder sbContent = new StringBuilder();

        if (!TextUtils.isEmpty(content)) {
            sbContent.append(content);
        }

        if (model.getImg() != null && model.getImg().size() > 0) {
            sbContent.append("[图片]");
        }

        //语音
        if (model.getMedia() != null) {
            sbContent.append("[语音]");
        }

        //视频
        if (model.getLong_video() != null && model.getLong_video().size() > 0) {
            sbContent.append("[视频]");
        }
        return sbContent.toString();
    }


    private void handleStat() {
    }


    private void handleTitleAndContentJiWen(ForumTopicModel model, ViewHolder holder) {
        handleTitleAndContent(model, holder, -1);
    }

    /**
     * Fills the content view from the model. Content is passed through truncateText with a limit
     * of 100. Without a title, a type mark and a new-topic mark are added to the content. With a
     * title, content stays visible only when it is non-empty and has no images.
     */
    private void handleTitleAndContent(ForumTopicModel model, ViewHolder holder, int pId) {
        int type = ValueUtils.parseIntSafe(model.getType());

        // without a position, the 0x100 type flag is cleared
        if (pId == -1) {
            // With pId -1, a type of 0x104 (260) becomes 4 before it is used as the mark.
            type &= ~0x100;
        }

        if (!TextUtils.isEmpty(model.getAt_friend())) {
            holder.content.setAtSpan(AtFriendUtil.getAtMap(model.getAt_friend()));
        }

        if (!TextUtils.isEmpty(model.getContent())) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(TextHelper.truncateText(model.getContent(), 100));
        } else {
            holder.content.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(model.getTitle())) {
            RichTextExtra.addMark(holder.content, String.valueOf(type), pId);
            RichTextExtra.addNewTopicMark(holder.content, model.getIs_new());
        } else {
            if (TextUtils.isEmpty(model.getContent())) {
                holder.content.setVisibility(View.GONE);
            } else if (model.getImg() == null || model.getImg().size() == 0) {
                holder.content.setVisibility(View.VISIBLE);
            } else {
                holder.content.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stops with a centred toast instead of opening the detail screen. For example, type "6" gives
     * 6 & 4 = 4, so a toast is shown, while type "2" gives 0 and opens the screen. A null tid is
     * refused in the same way.
     */
    private void joinForumSingle(ForumTopicModel model) {

        int type = ValueUtils.parseIntSafe(model.getType());
        // type flag 4 marks a deleted topic
        if ((type & 4) == 4 ||
                model.getTid() == null) {
            ToastUtils.createCenterToast(mCtx, mCtx.getResources().getString(R.string.forum_is_delete));
            return;
        }

        String tid = model.getTid();
        QuestionDetailActivity.enter((Activity)mCtx,tid, fid, "", "",false);
    }

    /**
     * Passed unchanged as the third argument to QuestionDetailActivity.enter when a row opens.
     */
    private String fid;
}
