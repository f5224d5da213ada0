/*
 * Binds a list footer whose filler view is either a fixed height from the model or a height that
 * shrinks as the list fills, with an optional tip line below it.
 */
package cn.branonex.wzsearch.ui.tab_forum.question.multiType;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.ui.tab_forum.question.model.FootHolderModel;

import com.dratetia.libraries.clui.multitype.ItemAdapter;
import com.dratetia.support.clutils.utils.DipUtils;

/**
 * Each bind recomputes both the height and the tip from the FootHolderModel, so a reused holder
 * never keeps an earlier size or text.
 */
public class FootHolderProvider extends ItemAdapter<FootHolderModel, FootHolderProvider.ViewHolder> {

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_tip_foot_holder, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder viewHolder, @NonNull FootHolderModel obj) {
        int viewHeight = DipUtils.dip2px(600);
        // Count of rows the list is still short of getMinNum.
        int dataSize = obj.getMinNum() - obj.getDataSize();
        LinearLayout.LayoutParams params;
        // A positive fixed height in the model takes precedence over the computed one.
        if (obj.height > 0) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, obj.height);
        } else {
            // Scales 600dp by the missing share: with getMinNum 10 and getDataSize 4, 600dp × 6/10
            // = 360dp; when the data size equals the minimum the filler gets height 0.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (viewHeight * (dataSize / (float) (obj.getMinNum()))));
        }
        viewHolder.view.setLayoutParams(params);

        // Null or empty text hides the tip with GONE, so it takes no space in the footer.
        if (!TextUtils.isEmpty(obj.text)) {
            viewHolder.textView.setText(obj.text);
            viewHolder.textView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.textView.setVisibility(View.GONE);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;
        private final View view;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tvTips);
            view = itemView.findViewById(R.id.view);
        }
    }
}
