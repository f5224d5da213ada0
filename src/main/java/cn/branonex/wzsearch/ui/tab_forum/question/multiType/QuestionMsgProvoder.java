/*
 * Binds QuestionMessageModel items into message rows. Each row shows the intro plus its source
 * text, the asker's nickname, the topic content, a relative time, an adopted icon and a solved or
 * unsolved label. The nickname comes from a map keyed by topic uid, which is filled only through
 * putAllUsers. That map is read at bind time, so rows bound before users were added keep an empty
 * name until they are bound again. Tapping a row casts the row's Context to Activity and opens
 * QuestionDetailActivity with the message's tid.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.wzsearch.ui.tab_forum.question.QuestionDetailActivity;
import cn.branonex.wzsearch.ui.tab_forum.question.model.QuestionMessageModel;

import com.dratetia.libraries.clui.adapter.ItemAdapter;

import java.util.HashMap;
import java.util.Map;

public class QuestionMsgProvoder extends ItemAdapter<QuestionMessageModel, QuestionMsgProvoder.ViewHolder> {

    /**
     * Caches the row's views once per created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTopSpace;
        private LinearLayout rowItem;
        private TextView tvContent;
        private TextView tvQueNick;
        private TextView tvIsAnswer;
        private TextView tvQueContent;
        private TextView tvTime;
        private ImageView ivIsAdopt;

        public ViewHolder(View v) {
            super(v);
            tvTopSpace = (TextView) v.findViewById(R.id.tvTopSpace);
            rowItem = (LinearLayout) v.findViewById(R.id.row_item);
            tvContent = (TextView) v.findViewById(R.id.tvContent);
            tvQueNick = (TextView) v.findViewById(R.id.tvQueNick);
            tvIsAnswer = (TextView) v.findViewById(R.id.tvIsAnswer);
            tvQueContent = (TextView) v.findViewById(R.id.tvQueContent);
            tvTime = (TextView) v.findViewById(R.id.tvTime);
            ivIsAdopt = (ImageView) v.findViewById(R.id.ivIsAdopt);
        }
    }

    /**
     * Filled only through putAllUsers. A row whose topic uid is not in the map shows an empty
     * nickname.
     */
    private Map<String, UserInfo> userInfoMap = new HashMap<>();

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View v = inflater.inflate(R.layout.row_question_msg_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final QuestionMessageModel questionModel) {
        final Context context = holder.itemView.getContext();
        // A missing source text becomes "", so only the intro is shown.
        String sourceChar = !TextUtils.isEmpty(questionModel.getSource_char()) ? questionModel.getSource_char() : "";
        holder.tvContent.setText(questionModel.getIntro() + sourceChar);

        // When no user matches, the nickname is cleared so a recycled row does not keep the
        // previous user's name.
        UserInfo userInfo = userInfoMap.get(ValueUtils.emptyIfNull(questionModel.getTopic_uid()));
        if (userInfo != null) {
            // The display name is followed by ":" to lead into the topic content.
            holder.tvQueNick.setText(userInfo.getBeizName() + ":");
        } else {
            holder.tvQueNick.setText("");
        }

        holder.tvQueContent.setText(ValueUtils.emptyIfNull(questionModel.getTopic_content()));
        holder.tvTime.setText(TimeUtils.formatRelativeTime(ValueUtils.parseLongSafe(questionModel.getCtime())));

        ValueUtils.parseIntSafe(questionModel.getType());
        holder.rowItem.setVisibility(View.VISIBLE);
        // The adopted icon is shown only when adopt_pid is non-empty and equal to tid. For
        // example, adopt_pid "88" with tid "88" shows it, while an empty adopt_pid hides it.
        if (!TextUtils.isEmpty(questionModel.getAdopt_pid()) && questionModel.getAdopt_pid().equals(questionModel.getTid())) {
            holder.ivIsAdopt.setVisibility(View.VISIBLE);
        } else {
            holder.ivIsAdopt.setVisibility(View.GONE);
        }

        // Only a value of exactly 1 shows the solved label. Any other value shows the unsolved
        // one.
        if (questionModel.getResolved() == 1) {
            //已解决
            holder.tvIsAnswer.setTextColor(Color.parseColor("#60d8af"));
            holder.tvIsAnswer.setText("已解决");
        } else {
            holder.tvIsAnswer.setTextColor(Color.parseColor("#ff2929"));
            holder.tvIsAnswer.setText("未解决");
        }

        // The listener is set on every bind so a recycled row opens the current message's tid.
        // Empty strings and false fill the remaining arguments.
        holder.rowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里调用详情页
                QuestionDetailActivity.enter((Activity) context, questionModel.getTid(), "", "", "", false);
            }
        });
        // The top spacer is hidden for every message row.
        holder.tvTopSpace.setVisibility(View.GONE);

    }

    /**
     * A null map is ignored. Entries build up across calls, and a uid that is already present
     * takes the newer UserInfo. Rows already on screen show the change only after they are bound
     * again.
     */
    public void putAllUsers(Map<String, UserInfo> info) {
        if (info != null) {
            this.userInfoMap.putAll(info);
        }
    }
}
