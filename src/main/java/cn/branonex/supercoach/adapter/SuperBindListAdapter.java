/*
 * Binds a list of SuperCoachInfo records to item_bind_coach rows, each with avatar, name, school,
 * mobile, student count and a bind button. getView reuses recycled rows through a ViewHolder
 * stored in the row's tag. It attaches fresh click listeners on every call, since a recycled row
 * may now show another position. The bind button opens SuperBindCoachActivity with the coach id
 * and logs an analytics event, while tapping elsewhere on the row opens the coach's visiting card.
 * The list starts as null, is supplied by setData, extended by addData and emptied by clearData.
 */
package cn.branonex.supercoach.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.widget.roundimg.RoundedImageView;
import cn.branonex.supercoach.jsonbean.SuperCoachInfo;
import cn.branonex.supercoach.ui.SuperBindCoachActivity;
import cn.branonex.supercoach.ui.SuperVisitingCardActivity;

import java.util.List;

public class SuperBindListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's own list, held by reference from setData, so addData and clearData change that
     * same list. It is null until setData, and getCount then reports 0.
     */
    private List<SuperCoachInfo> mData;

    public SuperBindListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public SuperCoachInfo getItem(int position) {
        // Assumes setData has been called and position is below getCount; a null list throws here.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against parent without attaching lets the row take its layout params from
            // the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bind_coach, parent, false);
            holder.image = (RoundedImageView) convertView.findViewById(R.id.item_bind_coach_image);
            holder.name = (TextView) convertView.findViewById(R.id.item_bind_coach_name);
            holder.school = (TextView) convertView.findViewById(R.id.item_bind_coach_school);
            holder.mobile = (TextView) convertView.findViewById(R.id.item_bind_coach_mobile);
            holder.student = (TextView) convertView.findViewById(R.id.item_bind_coach_student);
            holder.bind = (TextView) convertView.findViewById(R.id.item_bind_coach_bind);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SuperCoachInfo item = getItem(position);
        // A null avatar shows the default picture; the loader also drops the row's pending load.
        ImageLoaderHelper.displayImage3(item.avatar, holder.image, true, true, R.drawable.exam_avatar_default, null);
        holder.name.setText(item.name == null ? "" : item.name);
        // Example: school name X shows as (X). Null fields are set to blank so recycled rows don't
        // keep old text.
        holder.school.setText(item.schoolname == null ? "" : ("("+item.schoolname+")"));
        holder.mobile.setText(item.getMobile() == null ? "" : item.getMobile());
        // A student count of 12 shows 12 名学员, and 0 shows nothing.
        holder.student.setText(item.stuCount == 0 ? "" : (item.stuCount+" 名学员"));
        holder.bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SuperBindCoachActivity.class);
                // The item is looked up again at click time by the captured position, so it
                // reflects the list as it is then.
                intent.putExtra("coachid",getItem(position).cid);
                mContext.startActivity(intent);
                Analytics.trackEvent(CustomApplication.getInstance(), "666_bind_coach", "点击绑定");
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperCoachInfo info = getItem(position);
                if (info != null && mContext != null) {
                    // mContext must be an Activity for this cast; the adapter keeps whatever
                    // Context the caller passed.
                    SuperVisitingCardActivity.enter((Activity) mContext, info.getRealmobile(), info);
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        RoundedImageView image;
        TextView name;
        TextView school;
        TextView mobile;
        TextView student;
        TextView bind;
    }

    public void addData(List<SuperCoachInfo> data) {
        // Requires a prior setData with a mutable list; without one, mData is null and this
        // throws.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setData(List<SuperCoachInfo> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void clearData() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
