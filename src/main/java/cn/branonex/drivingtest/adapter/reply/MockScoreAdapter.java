/*
 * Lists the user's mock exam records. For each BisExamRecord, bindView derives a displayed score
 * and shows 今天 or a month-day date. It also formats the time used and picks a rank badge and text
 * color from the score. The two Calendar fields and the date format are reused across binds
 * instead of being created per row.
 */
package cn.branonex.drivingtest.adapter.reply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * 模拟考试记录列表
 */
public class MockScoreAdapter extends BaseHolderAdapter {
    // 用于比较模拟考试时间是否是今天的
    private Calendar recordCalendar = Calendar.getInstance();
    /**
     * Captures the moment the adapter is constructed, and every record is compared with that day.
     */
    private Calendar todayCalendar = Calendar.getInstance();

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.getDefault());

    @Override
    public void populateHolder(int position, View view, ViewGroup parent, Object entity, Object holder) {
        bindView(position, view, parent, (BisExamRecord) entity, (MockScoreViewHolder) holder);
    }

    @ItemLayout(R.layout.item_mock_score)
    public static class MockScoreViewHolder {

        @ItemViewId(R.id.item_mock_score_title)
        ImageView rankImage;

        @ItemViewId(R.id.item_mock_score_score)
        TextView scoreView;

        @ItemViewId(R.id.item_mock_score_unit)
        TextView unitView;

        @ItemViewId(R.id.item_mock_score_time)
        TextView timeView;

        @ItemViewId(R.id.item_mock_score_used_time)
        TextView usedTimeView;
    }

    public MockScoreAdapter(Context context) {
        super(context, MockScoreViewHolder.class);
    }

    public void bindView(int position, View view, ViewGroup parent, BisExamRecord record, MockScoreViewHolder holder) {
        int rightQuestions = record.getRightQuestions();
        int id = PrefsProvider.getCoursePrefs().getCurrentSubject();

        // Special licenses show the stored exam score. Otherwise the number of right answers is
        // doubled when the current subject id is 8 or the record's course is Subject_4, so 47
        // right becomes 94.
        if (QuestionImages.isSpecialLicense()) {
            rightQuestions = record.getExam_score();
        } else if (id == 8 || record.getCourse() == SubjectLevel.Subject_4.databaseValue()) {
            rightQuestions *= 2;
        }

        //是今天显示：今天，不是今天显示日期
        recordCalendar.setTime(new Date(record.getCreate() * 1000L));
        // The create time is in seconds and the 1000L factor makes milliseconds as a long. Both
        // year and day of year must match, since day of year alone repeats every year.
        if (recordCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)
                && recordCalendar.get(Calendar.DAY_OF_YEAR) == todayCalendar.get(Calendar.DAY_OF_YEAR)) {
            holder.timeView.setText("今天");
        } else {
            holder.timeView.setText(dateFormat.format(new Date(record.getCreate() * 1000L)));
        }


        // Under a minute shows seconds only, while 125 seconds becomes 2分5秒.
        if (record.getUserdTime() < 60) {
            holder.usedTimeView.setText(String.format("%d秒", record.getUserdTime()));
        } else {
            int mins = record.getUserdTime() / 60;
            int sec = record.getUserdTime() % 60;
            holder.usedTimeView.setText(String.format("%d分%d秒", mins, sec));
        }

        holder.scoreView.setText(String.valueOf(rightQuestions));
        holder.scoreView.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
        holder.rankImage.setImageResource(rankDrawable(rightQuestions));

        // Scores of 90 or below turn red, so a 90 gets the badge for 90 and above yet still shows
        // red text.
        if (rightQuestions <= 90)
            holder.scoreView.setTextColor(getContext().getResources().getColor(R.color.font_red_light));

        //保持一致的颜色
        holder.unitView.setTextColor(holder.scoreView.getTextColors());
    }

    /**
     * Picks a badge for exactly 100, then 94 or more, then 90 or more, then anything lower; the 94
     * from the example above gets the second badge.
     */
    private int rankDrawable(int grade) {
        if (grade == 100) return R.drawable.test_records_name_god;
        else if (grade >= 94) return R.drawable.test_records_name_expert;
        else if (grade >= 90) return R.drawable.test_records_name_rookie;
        else return R.drawable.test_records_name_killer;
    }

}
