/*
 * Binds JsonNewCarRank list entries into rank rows that show an avatar, a small logo, a nickname,
 * an adopt count and a reply count. Tapping the avatar opens PersonCenterActivity for that entry's
 * uid. At bind time the logo is resized to a fixed 12dp height, with its width scaled to keep the
 * logo's own aspect ratio, and it is placed to the right of the name.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.multiType;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.widget.PersonHeadImageView;
import cn.branonex.wzsearch.ui.tab_forum.question.model.JsonNewCarRank;

import com.dratetia.libraries.clui.adapter.ItemAdapter;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.DipUtils;

public class NewCarRankViewProvider extends ItemAdapter<JsonNewCarRank.DataBean.ListBean, NewCarRankViewProvider.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.row_new_car_rank, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final JsonNewCarRank.DataBean.ListBean listBean) {
        // The second argument is true only when auth equals 1.
        holder.ivHead.setImageUrl(listBean.getAvatar(), listBean.getAuth() == 1);
        holder.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterActivity.enter(holder.itemView.getContext(), listBean.getUid());
            }
        });
        ImageLoader.displayImage(holder.itemView.getContext(), new ImageConfig.Builder()
                .url(listBean.getSmall_logo())
                .into(holder.ivLogo)
                .build());
        // This fixed pixel height is used both as the logo height and in the width formula below.
        int dip2px = DipUtils.dip2px(12.0F);
        // The width keeps the logo's width-to-height ratio at the fixed height. For example, at
        // density 3, 12dp is 36px, so an 80x40 logo gets (80 * 36) / 40 = 72px.
        int logoWidth = (int) ((float) listBean.getSmall_logo_w() * dip2px / listBean.getSmall_logo_h());
        // New params replace those from the XML, so the RIGHT_OF rule and the margins have to be
        // set again here on every bind.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(logoWidth, dip2px);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tvName);
        layoutParams.setMargins(DipUtils.dip2px(5.0F), DipUtils.dip2px(21.0F), 0, 0);
        holder.ivLogo.setLayoutParams(layoutParams);
        holder.tvAdoptNum.setText(listBean.getAdopts());
        holder.tvName.setText(listBean.getNick());
        // Formats the text as "回复了N次", with the post count inserted as N.
        holder.tvReply.setText("回复了" + listBean.getPosts() + "次");
    }

    /**
     * Caches the row's views once, when the row is created.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLogo;
        private final PersonHeadImageView ivHead;
        private final TextView tvName;
        private final TextView tvReply;
        private final TextView tvAdoptNum;

        ViewHolder(View itemView) {
            super(itemView);
            ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            ivHead = (PersonHeadImageView) itemView.findViewById(R.id.ivHead);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvReply = (TextView) itemView.findViewById(R.id.tvReply);
            tvAdoptNum = (TextView) itemView.findViewById(R.id.tvAdoptNum);
        }
    }
}
