/*
 * Binds a list of sprint-test results to list view rows, reusing recycled row views through a
 * holder stored in each view's tag. Each row shows the answer date as month/day, the time used as
 * minutes and seconds, and the score coloured by pass or fail. Only the last row shows its spacer
 * view.
 */
package cn.branonex.drivingtest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.drivingtest.model.vip.SprintTestItemModle;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.drivingtest.utils.TextHelper;

import java.util.List;

public class SprintTestAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing list, kept by reference; the count, the items and the last-row check all read it
     * directly, so it must not be null.
     */
    private List<SprintTestItemModle> items;

    public SprintTestAdapter(Context context, List<SprintTestItemModle> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated and its four text views are looked up once and stored in the tag;
        // recycled rows take the holder from the tag instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_sprinttest, null);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.scoreView = (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.spaceView = (TextView) convertView.findViewById(R.id.tv_space);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.dateView.setText(DateFormatUtils.formatTime(items.get(position).getAnswer_time(), "MM/dd"));
        viewHolder.timeView.setText(DateFormatUtils.formatMinutesSeconds(items.get(position).getUsed_time()));
        // A score of 90 or more gets the blue font colour: 90 is blue, 89 gets the other colour.
        if (items.get(position).getScore() >= 90) {//90分及格
            viewHolder.scoreView.setTextColor(context.getResources().getColor(R.color.font_blue));
        } else {
            viewHolder.scoreView.setTextColor(context.getResources().getColor(R.color.color_fc3670));
        }
        String score = items.get(position).getScore() + "分";
        // For "95分" the length is 3, so index 2 marks the final suffix character, and sizes 18 and
        // 11 are passed for the two parts.
        TextHelper.setTwoSizeText(context, viewHolder.scoreView, score, score.length() - 1, 18, 11);
        // Visibility is set on every bind because a recycled view may still carry the state set
        // for another position.
        if (position == items.size() - 1) {
            viewHolder.spaceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spaceView.setVisibility(View.GONE);
        }

        return convertView;
    }


    class ViewHolder {
        TextView dateView;
        TextView timeView;
        TextView scoreView;
        TextView spaceView;
    }

}
