/*
 * Lists VIP lessons as numbered rows whose look depends on whether each lesson is finished, and
 * lets the user open a lesson's practice screen in order. getView reuses a CourseViewHolder tag,
 * colors the row, writes the lesson number and answered/total progress, and shows a spacer only
 * under the last row. The click handler reads the previous item at the moment of the click, so it
 * uses the current content rather than the state at bind time.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.vip.VipLesson;
import cn.branonex.drivingtest.ui.question.vip.VipSubjectPracticeActivity;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.vip.VipExamManager;

public class VipCourseAdapter extends BaseListAdapter<VipLesson> {
    public VipCourseAdapter(Context context){
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CourseViewHolder vh;
        if (convertView == null) {
            vh = new CourseViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_basicclass, null);
            vh.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            vh.seqView = (TextView) convertView.findViewById(R.id.tv_seqcourse);
            vh.progressView = (TextView) convertView.findViewById(R.id.tv_progress);
            vh.gotoView = (TextView) convertView.findViewById(R.id.tv_gotocourse);
            vh.spaceView = (TextView) convertView.findViewById(R.id.tv_space);
            convertView.setTag(vh);
        } else {
            vh = (CourseViewHolder) convertView.getTag();
        }
        // Used without a null check, so the position must be within the content.
        final VipLesson lesson = getItem(position);

        // Finished lessons get the stage-1 icon and dark text. Others get the stage-2 icon, gray
        // text and a gray button.
        if (lesson.isFinished()) {
            vh.iconView.setImageResource(R.drawable.vip_icon_stage_1);
            vh.seqView.setTextColor(mContext.getResources().getColor(R.color.font_dark));
            vh.progressView.setTextColor(mContext.getResources().getColor(R.color.font_dark));
            vh.gotoView.setBackgroundResource(R.drawable.bg_btn_gotocourse);
            vh.gotoView.setTextColor(mContext.getResources().getColor(R.color.color_e3bb67));
        } else {
            vh.iconView.setImageResource(R.drawable.vip_icon_stage_2);
            vh.seqView.setTextColor(mContext.getResources().getColor(R.color.font_gray));
            vh.progressView.setTextColor(mContext.getResources().getColor(R.color.font_gray));
            vh.gotoView.setBackgroundResource(R.drawable.bg_btn_gotocourse_gray);
            vh.gotoView.setTextColor(mContext.getResources().getColor(R.color.white));
        }

        // Numbers are one-based, so position 0 is shown as lesson 1.
        vh.seqView.setText(String.format("第%s课", position+1));
        // Progress shows the answered count over the lesson size, so 3 answered of 20 shows 3/20.
        vh.progressView.setText(lesson.answer_count + "/" + lesson.getSize());
        // With 5 lessons only position 4 shows the spacer. Every other row hides it, which also
        // resets recycled rows.
        boolean asLast = position == getCount() - 1;
        if (asLast) {
            vh.spaceView.setVisibility(View.VISIBLE);
        } else {
            vh.spaceView.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so that it captures this row's position and lesson,
        // not those of a recycled row.
        vh.gotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first lesson is always open, and a later one opens once the lesson before it
                // is finished; otherwise a toast asks the user to finish the previous lesson first.
                if (position == 0 || getItem(position - 1).isFinished()) {
                    // The question ids are joined with commas and passed along with the current
                    // exam type and the lesson's position.
                    VipSubjectPracticeActivity.start(mContext, TextUtils.join(",", lesson.ids), VipExamManager.getInstance().getExamType(), position);
                } else {
                    ToastUtils.createCustomToast("请按顺序，先完成上一节课哟");
                }
            }
        });
        return convertView;
    }

    class CourseViewHolder {
        ImageView iconView;
        TextView seqView;
        TextView progressView;
        TextView gotoView;
        TextView spaceView;
    }
}
