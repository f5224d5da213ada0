/*
 * Binds each exam arrangement to a reusable row of four text fields: subject, time, exam field and
 * remark. A Holder stored as the row's tag keeps the four views, so ids are resolved only when a
 * row is first inflated.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.TestArrangeModel;

/**
 * 我的考试安排：科目、时间、考场和备注
 */
public class TestArrangeAdapter extends BaseListAdapter<TestArrangeModel> {

    public TestArrangeAdapter(Context context, List<TestArrangeModel> contents) {
        super(context, contents);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only rows made here carry a Holder tag, so any convertView passed back must come from
        // this method.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_test_arrange, parent, false);
            holder = new Holder();
            holder.subjectView = (TextView) convertView.findViewById(R.id.test_arrange_subject);
            holder.timeView = (TextView) convertView.findViewById(R.id.test_arrange_time);
            holder.fieldView = (TextView) convertView.findViewById(R.id.test_arrange_field);
            holder.remarkView = (TextView) convertView.findViewById(R.id.test_arrange_remark);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        TestArrangeModel item = getItem(position);
        // All four fields are set on every bind, so a recycled row never keeps text from the item
        // it showed before.
        holder.subjectView.setText(item.getSubject());
        holder.timeView.setText(item.getTestTime());
        holder.fieldView.setText(item.getFieldName());
        holder.remarkView.setText(item.getRemark());
        return convertView;
    }

    static class Holder {
        TextView subjectView;
        TextView timeView;
        TextView fieldView;
        TextView remarkView;
    }
}
