/*
 * Binds each appointment entity to a reusable row of three text fields: coach with subject, then
 * date, weekday and time range, then place. Rows are recycled through a Holder kept as the view's
 * tag, so views are looked up by id only when a row is first inflated.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.DateCarOrderList;

/**
 * 我的预约：教练、科目、日期时段和地点
 */
public class AppointmentAdapter extends BaseListAdapter<DateCarOrderList.ListEntity> {

    public AppointmentAdapter(Context context, List<DateCarOrderList.ListEntity> contents) {
        super(context, contents);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a fresh row; otherwise the Holder tag set below is reused. Any
        // row passed back must therefore have been made by this method.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_appointment, parent, false);
            holder = new Holder();
            holder.coachView = (TextView) convertView.findViewById(R.id.appointment_coach);
            holder.timeView = (TextView) convertView.findViewById(R.id.appointment_time);
            holder.placeView = (TextView) convertView.findViewById(R.id.appointment_place);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        DateCarOrderList.ListEntity item = getItem(position);
        // Two spaces separate the coach name from the subject.
        holder.coachView.setText(item.getCoachname() + "  " + item.getSubject());
        // For date D, weekday W, start 08:00 and end 10:00 the line reads "D W 08:00-10:00". Java
        // string concatenation prints a null field as "null".
        holder.timeView.setText(item.getOrderdate() + " " + item.getWeek() + " "
                + item.getOrderstarttime() + "-" + item.getOrderendtime());
        holder.placeView.setText(item.getPlace());
        return convertView;
    }

    static class Holder {
        TextView coachView;
        TextView timeView;
        TextView placeView;
    }
}
