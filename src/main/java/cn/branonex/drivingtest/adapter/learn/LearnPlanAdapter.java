/*
 * Shows a learning plan as a list of title rows and text rows held by BaseListAdapter. Each row's
 * background is chosen by its kind, and position 0 always takes the start background. Text rows
 * show a number counted back to the nearest title above them.
 */
package cn.branonex.drivingtest.adapter.learn;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.learn.LearnDataObj;

import java.util.List;

public class LearnPlanAdapter extends BaseListAdapter<LearnDataObj> {

    public LearnPlanAdapter(Context context) {
        super(context);
    }

    public LearnPlanAdapter(Context context, List<LearnDataObj> list) {
        super(context, list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_learn_plan_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LearnDataObj dataObj = getItem(position);
        bindItem(dataObj, holder, position);
        return convertView;
    }

    private void bindItem(LearnDataObj data, ViewHolder holder, int idx){

        // bg
        if (idx == 0) {
            holder.layoutLearnPlanBg.setBackgroundResource(R.drawable.learnplan_bg_item_title_start);
        } else {
            if (data.isTitle()) {
                holder.layoutLearnPlanBg.setBackgroundResource(R.drawable.learnplan_bg_item_title);
            } else {
                holder.layoutLearnPlanBg.setBackgroundResource(R.drawable.learnplan_bg_text_item);
            }
        }

        // tag
        holder.layoutLearnPlanTag.setVisibility(data.isTitle() ? View.GONE : View.VISIBLE);
        // Title rows also get a number, always 0 for them, but their tag is hidden.
        holder.layoutLearnPlanTag.setText(String.valueOf(planIndexAt(idx)));
        holder.layoutLearnPlanText.setText(data.getText());

    }

    /**
     * Running number of the text row within its section, worked out from the row's position: a
     * title resets the count, so the next text row shows 1.
     */
    private int planIndexAt(int idx) {
        // Walks backwards from idx, so each row costs as many steps as it lies below its title.
        // For [title, a, b, title, c], b gets 2 and c gets 1. Position 0 is never counted, so a
        // text row there shows 0.
        int count = 0;
        for (int i = idx; i > 0 && !getItem(i).isTitle(); i--) {
            count++;
        }
        return count;
    }

    static class ViewHolder {
        @Bind(R.id.layout_learn_plan_bg)
        LinearLayout layoutLearnPlanBg;
        @Bind(R.id.layout_learn_plan_tag)
        TextView layoutLearnPlanTag;
        @Bind(R.id.layout_learn_plan_text)
        TextView layoutLearnPlanText;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
