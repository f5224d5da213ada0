/*
 * Lists exam records with a score, time used, date and sync label. bindView derives the score and
 * date the same way as MockScoreAdapter. It then combines each record's sync status with a
 * list-wide syncState set through setSyncState, which redraws the rows.
 */
package cn.branonex.drivingtest.adapter.reply;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.common.adapter.BaseHolderAdapter;
import cn.branonex.common.annotation.ItemLayout;
import cn.branonex.common.annotation.ItemViewId;
import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.QuestionImages;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.question.BisExamRecord;
import cn.branonex.drivingtest.prefs.PrefsProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyScoreAdapter extends BaseHolderAdapter {
    // 用于比较模拟考试时间是否是今天的
    private Calendar recordCalendar = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * List-wide value, -1 until set. A value of 1 marks unsynced rows as in progress and 2 marks
     * every row synced; other values leave each record's own status in charge.
     */
    int syncState=-1;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());

    @Override
    public void populateHolder(int position, View view, ViewGroup parent, Object entity, Object holder) {
        bindView(position, view, parent, (BisExamRecord) entity, (MyScoreViewHolder) holder);
    }

    @ItemLayout(R.layout.item_my_score_list)
    public static class MyScoreViewHolder {

        @ItemViewId(R.id.item_my_coach_list_score)
        TextView scoreView;

        @ItemViewId(R.id.item_my_coach_list_time)
        TextView timeView;

        @ItemViewId(R.id.item_my_coach_list_date)
        TextView dateView;

        @ItemViewId(R.id.item_my_coach_list_sync)
        TextView syncView;
    }

    public MyScoreAdapter(Context context) {
        super(context, MyScoreViewHolder.class);
    }

    public void bindView(int position, View view, ViewGroup parent, BisExamRecord record, MyScoreViewHolder holder) {
        int rightQuestions = record.getRightQuestions();
        int id = PrefsProvider.getCoursePrefs().getCurrentSubject();

        // Special licenses show the stored exam score. Otherwise right answers are doubled for
        // current subject id 8 or Subject_4 records, so 45 becomes 90 and shows as 90分.
        if (QuestionImages.isSpecialLicense()) {
            rightQuestions = record.getExam_score();
        } else if (id == 8 || record.getCourse() == SubjectLevel.Subject_4.databaseValue()) {
            rightQuestions *= 2;
        }

        //是今天显示：今天，不是今天显示日期
        recordCalendar.setTime(new Date(record.getCreate() * 1000L));
        // A record counts as today only if its year and day of year match the day the adapter was
        // constructed.
        if (recordCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                && recordCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
            holder.dateView.setText("今天");
        } else {
            holder.dateView.setText(dateFormat.format(new Date(record.getCreate() * 1000L)));
        }


        // For example, 59 seconds shows 59秒 and 60 shows 1分0秒.
        if (record.getUserdTime() < 60) {
            holder.timeView.setText(String.format("%d秒", record.getUserdTime()));
        } else {
            int mins = record.getUserdTime() / 60;
            int sec = record.getUserdTime() % 60;
            holder.timeView.setText(String.format("%d分%d秒", mins, sec));
        }

        holder.scoreView.setText(rightQuestions+"分");
        holder.scoreView.setTextColor(getContext().getResources().getColor(R.color.blue_normal));

        // Any non-zero sync status counts as synced and shows gray. A zero status shows blue and
        // reads in progress only while syncState is 1.
        if (record.getSyncStatus()!=0){
            holder.syncView.setText("已同步");
            holder.syncView.setTextColor(ContextCompat.getColor(getContext(),R.color.font_gray));
        }else{
            if (syncState==1){
                holder.syncView.setText("同步中");
            }else {
                holder.syncView.setText("未同步");
            }
            holder.syncView.setTextColor(ContextCompat.getColor(getContext(),R.color.font_blue));
        }

        // Applied last, so syncState 2 overrides both branches above and labels every row synced
        // in gray.
        if (syncState==2){
            holder.syncView.setText("已同步");
            holder.syncView.setTextColor(ContextCompat.getColor(getContext(),R.color.font_gray));
        }

    }

    /**
     * notifyDataSetChanged rebinds the rows, which is how the new state reaches their labels.
     */
    public void setSyncState(int syncState){
        this.syncState=syncState;
        notifyDataSetChanged();
    }


}
