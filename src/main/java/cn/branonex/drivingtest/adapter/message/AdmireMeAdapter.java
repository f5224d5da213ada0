/*
 * Renders each "admired me" notice as a list row showing the admirer's avatar and name, the
 * admired topic's title, the time and the forum name, and makes the avatar and the row clickable.
 * User and topic details come from two maps that callers fill through addUserInfos and addTopics
 * before rows are bound. The superclass calls populateHolder for each row, and populateHolder
 * hands the row to bindView. bindView only reads the maps, so a missing entry gives a null lookup.
 */
package cn.branonex.drivingtest.adapter.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.AdmireMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.ui.bbs.widget.TopicUserView;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TimeUtils2;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.drivingtest.widget.text.ForumTextView;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;

import java.util.HashMap;

public class AdmireMeAdapter extends BaseHolderAdapter {
    /**
     * Keyed by the admirer's uid as returned by getAdmire_uid; the topics map below is keyed by
     * the notice's tid.
     */
    private HashMap<String, UserInfo> userInfos = new HashMap<>();
    private HashMap<String, ForumTopicModel> topics = new HashMap<>();

    /**
     * putAll merges the maps, so a uid that is already present is overwritten by the newer
     * UserInfo; addTopics behaves the same way for tids.
     */
    public void addUserInfos(HashMap<String, UserInfo> users) {
        this.userInfos.putAll(users);
    }

    public void addTopics(HashMap<String, ForumTopicModel> topics) {
        this.topics.putAll(topics);
    }

    public AdmireMeAdapter(Context context) {
        this(context, AdmireMeHolder.class);
    }

    /**
     * The holder class passed to the superclass carries the annotations that name the row layout
     * and each of its views.
     */
    public AdmireMeAdapter(Context context, Class C) {
        super(context, C);

    }

    @ItemLayout(value = R.layout.row_message_admire_me)
    public static class AdmireMeHolder {
        /**
         * 行布局
         */
        @ItemViewId(value = R.id.row_tem)
        public View rowLayout ;
        /**
         * 用户头像
         */
        @ItemViewId(value = R.id.uimg)
        public RoundedImageView avatarImage;

        /**
         * 用户信息
         */
        @ItemViewId(value = R.id.user_info)
        public TopicUserView userInfoView;

        /**
         * 标题
         */
        @ItemViewId(value = R.id.title)
        public ForumTextView titleText;

        /**
         * 时间
         */
        @ItemViewId(value = R.id.left_one_tv)
        public TextView leftOneText;

        @ItemViewId(value = R.id.left_two_tv)
        public TextView leftTwoText;

        @ItemViewId(value = R.id.content)
        public TextView contentText;

        /**
         * 版块名称
         */
        @ItemViewId(value = R.id.left_tv)
        public TextView leftText;
    }

    @Override
    public void populateHolder(int position, View convertView, ViewGroup parent, Object data, Object holder) {
        // The casts require the superclass to supply an AdmireMeModel as the data and an
        // AdmireMeHolder as the holder.
        bindView(position, convertView, parent,
                (AdmireMeModel) data, (AdmireMeHolder) holder);

    }

    /**
     * bind data to row holder
     */
    public void bindView(int position, View convertView, ViewGroup parent,
                         AdmireMeModel admireMeModel, AdmireMeHolder holder) {
        // Either lookup returns null when the map has no entry for the id. Only the user is
        // checked for null below.
        final UserInfo userInfo = this.userInfos.get(admireMeModel.getAdmire_uid());
        final ForumTopicModel topic = this.topics.get(admireMeModel.getTid());

        holder.userInfoView.setUser(userInfo);
        // The user view's extra part is hidden on every row, whatever its user.
        holder.userInfoView.extraView.setVisibility(View.GONE);

        // With no user, the avatar shows the default image and its click listener is cleared.
        if (userInfo != null) {
            // The avatar URL gets size suffix 4, and the default avatar drawable is the fallback
            // image.
            ImageLoaderHelper.displayImage3(ImageUrlHelper.appendSizeSuffix(4,
                            userInfo.getAvatar()), holder.avatarImage, true, true,
                    R.drawable.exam_avatar_default, null);

            holder.avatarImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PersonCenterActivity.enter(getContext(), userInfo.getUid());
                }
            });
        } else {
            holder.avatarImage.setImageResource(R.drawable.exam_avatar_default);
            holder.avatarImage.setOnClickListener(null);
        }
        // TextUtils.isEmpty treats null and "" alike, so a topic with no title shows its content
        // instead.
        if (TextUtils.isEmpty(topic.getTitle())) {
            holder.titleText.setText(topic.getContent());
        } else {
            holder.titleText.setText(topic.getTitle());
        }


        // ctime must be a decimal millisecond string, because Long.parseLong throws
        // NumberFormatException otherwise. It is shown as month-day hour:minute.
        holder.leftOneText.setText(TimeUtils2.formatTime(Long.parseLong(admireMeModel.getCtime()), "MM-dd HH:mm"));

        // A null forum name is written as "" so that a recycled row does not keep the previous
        // row's name.
        holder.leftText.setText(topic.getForum_name() == null ? "" : topic.getForum_name());

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The deleted bit is tested before the type. Type "6" gives 6 & 4 = 4 and a toast,
                // "256" gives 0 and the question screen, and "0" opens the forum topic. Type "260"
                // also only toasts, because 260 & 4 = 4. A non-numeric type makes parseInt throw.
                if ((Integer.parseInt(topic.getType()) & 0x04) == 0x04) {
                    ToastUtils.createCenterToast("该话题已被删除");
                } else if ("256".equals(topic.getType())) {
                    // The cast requires the adapter's context to be an Activity.
                    QuestionDetailActivity.enter((Activity) getContext(), topic.getTid(), topic.getFid(),
                            "", "", false);
                } else {
                    Intent intent = new Intent(getContext(), ForumSingleActivity.class);
                    // The topic screen receives the notice's own tid under the extra key
                    // "tag_tiezi_id".
                    intent.putExtra("tag_tiezi_id", admireMeModel.getTid());
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
