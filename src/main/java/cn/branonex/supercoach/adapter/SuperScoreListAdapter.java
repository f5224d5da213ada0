/*
 * Shows score records, each with a score, elapsed time, date and sync label. getView recycles rows
 * through a ViewHolder tag and formats each record. setData stores the list and setStatus records
 * a sync state that can override each record's label; both refresh the list.
 */
package cn.branonex.supercoach.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DateFormatUtils;
import cn.branonex.supercoach.jsonbean.SuperMyCoach;

import java.util.List;

public class SuperScoreListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SuperMyCoach.ScoreListEntity.ScoreEntity> mData;
    /**
     * Sync state from setStatus: 1 shows 同步中 on unsynced rows, 2 shows 已同步 on every row, and any
     * other value, including the starting -1, uses each record's needSyn.
     */
    int curStatus = -1;

    public SuperScoreListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SuperMyCoach.ScoreListEntity.ScoreEntity getItem(int position) {
        // Assumes setData has been called; a null list throws here.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_score_list, null);
            holder.score = (TextView) convertView.findViewById(R.id.item_my_coach_list_score);
            holder.time = (TextView) convertView.findViewById(R.id.item_my_coach_list_time);
            holder.date = (TextView) convertView.findViewById(R.id.item_my_coach_list_date);
            holder.sync = (TextView) convertView.findViewById(R.id.item_my_coach_list_sync);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SuperMyCoach.ScoreListEntity.ScoreEntity item = getItem(position);
        holder.score.setText(item.score+"分");
        // Example: 45 shows 45秒, and 125 shows 2分5秒.
        if (item.time < 60) {
            holder.time.setText(String.format("%d秒", item.time));
        } else {
            int min = item.time / 60;
            int sec = item.time % 60;
            holder.time.setText(String.format("%d分%d秒", min, sec));
        }
        // addtime is divided by 1000 before being formatted as month and day.
        holder.date.setText(DateFormatUtils.formatTime(item.addtime / 1000, "MM月dd日"));
        if (!item.needSyn) {
            holder.sync.setText("已同步");
            holder.sync.setTextColor(ContextCompat.getColor(mContext,R.color.font_gray));
        } else {
            if (curStatus == 1) {
                holder.sync.setText("同步中");
            } else {
                holder.sync.setText("未同步");
            }
            holder.sync.setTextColor(ContextCompat.getColor(mContext,R.color.font_blue));
        }

        // Runs after the per-record branch, so status 2 overrides it on every row.
        if (curStatus == 2) {
            holder.sync.setText("已同步");
            holder.sync.setTextColor(ContextCompat.getColor(mContext,R.color.font_gray));
        }


        return convertView;
    }

    private static class ViewHolder {
        TextView score;
        TextView time;
        TextView date;
        TextView sync;
    }

    public void setData(List<SuperMyCoach.ScoreListEntity.ScoreEntity> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setStatus(int status) {
        curStatus = status;
        notifyDataSetChanged();
    }
}
