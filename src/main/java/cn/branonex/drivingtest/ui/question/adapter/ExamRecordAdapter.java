/*
 * Binds exam-history rows showing when the attempt was made, how long it took, the score and a
 * rank title. BaseHolderAdapter builds ExamRecordHolder views from the layout and view-id
 * annotations and calls populateHolder for each row. populateHolder casts and forwards to
 * bindRecord. bindRecord derives the score from the cert type and subject, then picks the title
 * and colours from score bands.
 */
package cn.branonex.drivingtest.ui.question.adapter;

import android.app.Activity;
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
import cn.branonex.drivingtest.utils.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExamRecordAdapter extends BaseHolderAdapter {


	@ItemLayout(R.layout.row_exam_record_item)
	public static class ExamRecordHolder {
		@ItemViewId(R.id.exam_recore_item_title)
		TextView titleView;

		@ItemViewId(R.id.exam_recore_item_time)
		TextView timeView;

		@ItemViewId(R.id.exam_recore_item_used_time)
		TextView usedTimeView;

		@ItemViewId(R.id.exam_recore_item_score)
		TextView scoreView;
	}

	private Activity activity;

	private SimpleDateFormat dateFormat;

	private int paddingPx;

	public ExamRecordAdapter(Activity activity) {
		super(activity, ExamRecordHolder.class);
		this.activity = activity;
		this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		this.paddingPx = DensityUtils.dp2px(activity, 10.0F);
	}

	public void bindRecord(int position, View view, ViewGroup parent,
						   BisExamRecord record, ExamRecordHolder vh) {

		// The score starts as the number of right answers. Special licences use the stored exam
		// score instead. Cert type 8 or subject 4 doubles the count, so 47 right becomes 94. Any
		// other case uses the right count as it stands.
		int right = record.getRightQuestions();
		int courseType = PrefsProvider.getSettingsPrefs().getCertType();
		
		// 特殊驾照直接取考试分数，否则由答对题数换算分数
		if(QuestionImages.isSpecialLicense()){
			right = record.getExam_score();
		}else if(courseType == 8 || record.getCourse() == SubjectLevel.Subject_4.databaseValue()){
			right = right * 2;
		}
		
		// The creation time is stored in seconds; multiplying by the long 1000L avoids int
		// overflow before it becomes a Date.
		vh.timeView.setText(dateFormat.format(new Date(record.getCreate() * 1000L)));
		// Under a minute shows seconds only; 125 seconds shows "2分5秒".
		if (record.getUserdTime() < 60) {
			vh.usedTimeView.setText(String.format("%d秒", record.getUserdTime()));
		} else {
			int minute = record.getUserdTime() / 60;
			int second = record.getUserdTime() % 60;
			vh.usedTimeView.setText(String.format("%d分%d秒", minute, second));
		}
		vh.scoreView.setText(right + "");
		// Red is reset first so a recycled row that was green shows red again for a passing band.
		vh.titleView.setTextColor(getContext().getResources().getColor(R.color.font_red));
		vh.scoreView.setTextColor(getContext().getResources().getColor(R.color.font_red));
		// Bands are checked from the top: exactly 100, then 94 and up, then 90 and up; anything
		// lower turns the title and score green.
		if (right == 100) {
			vh.titleView.setText("驾考车神");
		} else if (right >= 94) {
			vh.titleView.setText("驾考达人");
		} else if (right >= 90) {
			vh.titleView.setText("驾考新秀");
		} else {
			vh.scoreView.setTextColor(getContext().getResources().getColor(R.color.font_green_light));
			vh.titleView.setTextColor(getContext().getResources().getColor(R.color.font_green_light));
			vh.titleView.setText("马路杀手");
		}

	}

	@Override
	public void populateHolder(int position, View view, ViewGroup parent,
			Object data, Object holder) {
		// The data for each row must be a BisExamRecord, or the cast throws.
		bindRecord(position, view, parent, (BisExamRecord) data, (ExamRecordHolder) holder);
	}
}
