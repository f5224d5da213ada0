/*
 * Shows the mock exam ranking rows. BaseHolderAdapter hands each RankItem and its
 * ExamResultViewHolder to populateHolder, which forwards them to bindItemView. Names and avatars
 * come from the uid-to-UserInfo map and the default bitmap given to setUserData. The signed-in
 * user's row gets a share button and other rows a PK button, and both report to the
 * RankChartListener passed at construction.
 */
package cn.branonex.drivingtest.adapter.reply;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.PkData;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.rank.RankItem;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.fragment.exam.ExamResultChartsFragment;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TimeUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * 模拟考试结果排行榜
 */
public class ExamResultAdapter extends BaseHolderAdapter {
    private DisplayImageOptions imageOptions = ImageOptions.getAvatarOptions();
    /**
     * Looked up by each RankItem's uid; while it is null, every row uses the placeholder layout.
     */
    private Map<String, UserInfo> userInfoMap;
    private Bitmap defaultAvatar;
    /**
     * Stays null unless the listener constructor is used, and then clicks on either button do
     * nothing.
     */
    private ExamResultChartsFragment.RankChartListener pkCallback;

    @ItemLayout(R.layout.row_exam_result)
    public static class ExamResultViewHolder {
        @ItemViewId(R.id.ranking)
        TextView rankView;
        @ItemViewId(R.id.time)
        TextView timeView;
        @ItemViewId(R.id.uimg)
        ImageView avatarView;
        @ItemViewId(R.id.uname)
        TextView nameView;
        @ItemViewId(R.id.score)
        TextView scoreView;
        @ItemViewId(R.id.btnPK)
        TextView pkButton;
    }

    @Override
    public void populateHolder(int position, View view, ViewGroup parent,
                               Object entity, Object holder) {
        bindItemView(position, view, parent, (RankItem) entity,
                (ExamResultViewHolder) holder);
    }

    public void setUserData(Map<String, UserInfo> userInfoMap, Bitmap defaultAvatar) {
        this.userInfoMap = userInfoMap;
        this.defaultAvatar = defaultAvatar;
    }

    public ExamResultAdapter(Context context) {
        this(context, ExamResultViewHolder.class);
    }

    public ExamResultAdapter(Context context, ExamResultChartsFragment.RankChartListener listener) {
        this(context, ExamResultViewHolder.class);
        pkCallback = listener;
    }

    public ExamResultAdapter(Context context, Class holderClass) {
        super(context, holderClass);
    }

    /**
     * The map is the same object passed to setUserData, so the caller's map is emptied too. Rows
     * bound afterwards find no UserInfo and hide the PK button.
     */
    @Override
    public void clear() {
        if (userInfoMap != null) {
            userInfoMap.clear();
        }
        super.clear();
    }

    public void bindItemView(int position, View view, ViewGroup parent, final RankItem entity,
                             final ExamResultViewHolder holder) {
        // With no map or no uid, the row shows a placeholder name and the default avatar. The
        // score appears without units and the time goes in the separate time view.
        if (userInfoMap == null || TextUtils.isEmpty(entity.getUid())) {
            holder.timeView.setText(TimeUtils.formatMinutesSeconds(entity.getUsed_time()));
            holder.avatarView.setImageBitmap(defaultAvatar);
            holder.nameView.setText("虚以待位");
            holder.scoreView.setText(entity.getScore());
            holder.pkButton.setVisibility(View.GONE);
        } else {
            final UserInfo userInfo = userInfoMap.get(entity.getUid());
            if (userInfo != null) {
                // A null avatar skips loading and shows the default avatar instead.
                if (userInfo.getAvatar() != null) {
                    ImageLoader.getInstance().displayImage(
                            ImageUrlHelper.appendSizeSuffix(4,
                                    userInfo.getAvatar()), holder.avatarView,
                            imageOptions);
                } else {
                    // Cancelling any pending load keeps an avatar requested for this recycled view
                    // from replacing the default later.
                    ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
                    holder.avatarView.setImageBitmap(defaultAvatar);
                }
                holder.nameView.setText(userInfo.getNick());
                // In this branch the score and used time share one view, for example 92分 followed
                // by two spaces and the formatted time.
                holder.scoreView.setText(entity.getScore() + "分  " + TimeUtils.formatMinutesSeconds(entity.getUsed_time()));
                String sex = userInfo.getSex();
                if ("0".equals(sex)) {
                } else if ("1".equals(sex)) {
                }
                // A row belongs to the signed-in user when its UserInfo uid equals the stored user
                // id, and that row offers sharing instead of a challenge.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid()) && userInfo.getUid().equals(PrefsProvider.getUserPrefs().getUserId())) {
                    holder.pkButton.setBackgroundResource(R.drawable.bg_pk_stroker_blue);
                    holder.pkButton.setTextColor(Color.parseColor("#0094f1"));
                    holder.pkButton.setText("去分享");
                } else {
                    holder.pkButton.setBackgroundResource(R.drawable.bg_pk_stroker_pink);
                    holder.pkButton.setTextColor(Color.parseColor("#fc3670"));
                    holder.pkButton.setText("去PK");
                }
                holder.pkButton.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, so the captured userInfo and entity match
                // the row now shown.
                holder.pkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The branch is picked from the button's text, so this string must stay
                        // identical to the one set for the signed-in user's row.
                        if ("去分享".equals(holder.pkButton.getText().toString().trim())) {
                            if (pkCallback != null) {
                                pkCallback.onShare();
                            }
                        } else {
                            if (pkCallback != null && userInfo != null && entity != null) {
                                // The challenge data copies the ranked user's id, nickname,
                                // avatar, score and used time.
                                PkData pkData = PkData.getPKDataModel(userInfo.getUid(), userInfo.getNick(), userInfo.getAvatar(), entity.getScore(), entity.getUsed_time());
                                pkCallback.onPk(pkData);
                            }
                        }
                    }
                });
            } else {
                // A uid missing from the map only hides the PK button.
                holder.pkButton.setVisibility(View.GONE);
            }
        }


        // 列表中的排名从第 4 名开始
        int ranking = 1 + 3 + position;
        // Rank is position plus 4, so position 0 shows 4 and position 6 shows 10.
        holder.rankView.setTextSize(28);
        if (ranking >= 10) {
            holder.rankView.setTextSize(24);
            if (ranking <= 100)
                holder.rankView.setTextSize(20);
        }
        holder.rankView.setVisibility(View.VISIBLE);
        holder.rankView.setText(""+ranking);
    }
}
