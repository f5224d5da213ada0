/*
 * Feeds an answer-sheet grid with one cell per question, labelled with its 1-based number and
 * coloured green for right, red for wrong, or grey for unanswered. Inflated cells keep a
 * ViewHolder in their tag, so recycled views skip findViewById.
 */
package cn.branonex.drivingtest.ui.question.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.question.BisQuestion;

import java.util.List;

public class AnswerSheetAdapter extends BaseAdapter{

	Context context; 
	LayoutInflater inflater;
	List<BisQuestion> questions;
	
	public AnswerSheetAdapter(Context c, List<BisQuestion> q){
		context = c;
		inflater = LayoutInflater.from(context);
		questions = q;
	}
	@Override
	public int getCount() {
		// A null or empty list gives 0, so the grid shows no cells.
		if(questions == null || questions.size() == 0) return 0;
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return getQuestion(position);
	}
	
	public BisQuestion getQuestion(int position) {
		// No bounds check here; a position outside the list throws.
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder;
		if(convertView == null){
			view = inflater.inflate(R.layout.layout_sheet_grid_item, parent, false);
			holder = new ViewHolder();
			holder.label = (TextView) view.findViewById(R.id.sheet_item);
			view.setTag(holder);
		}else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		BisQuestion q = getQuestion(position);
		// A question that is itself a CharSequence shows its own text; otherwise position 0 shows
		// "1".
		if(q instanceof CharSequence) {
			holder.label.setText((CharSequence)q);
		}else{
			holder.label.setText(String.valueOf(position + 1));
		}
		// Each branch sets both the text colour and the background, so a recycled cell never keeps
		// the previous question's state.
		if(q.isAnswered()) {
			if(q.isRight()) {
                holder.label.setTextColor(view.getContext().getResources().getColor(R.color.font_green_lighter));
				holder.label.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_green_btn);
			}else{
				holder.label.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_red_btn);
				holder.label.setTextColor(view.getContext().getResources().getColor(R.color.font_red_light));
			}
		}else{
            holder.label.setTextColor(view.getContext().getResources().getColor(R.color.font_gray_dark));
			holder.label.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_normal_btn);
		}
		
		return view;
	}
	
	class ViewHolder{
		public TextView label;
	}

}
