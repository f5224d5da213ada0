/*
 * Answer-sheet adapter for GroupGridView that groups question cells under chapter headers.
 * getSectionId turns each question's chapter into a section id. getHeaderView renders a "第N章
 * title" label built with ChapterTitles and the cert type read at construction. getView renders
 * numbered cells coloured by answer state. getQuestion returns null instead of throwing at or past
 * the end of the list, and the views guard against that null.
 */
package cn.branonex.drivingtest.ui.question.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.question.BisQuestion;
import cn.branonex.drivingtest.model.question.ChapterTitles;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.ThemeManager;
import cn.branonex.drivingtest.widget.groupgrid.GroupGridHost;
import cn.branonex.drivingtest.widget.groupgrid.GroupGridView;

import java.util.List;

/***
 * 按章节分组的答题卡adapter
 *
 */
public class ChapterSheetAdapter extends BaseAdapter implements GroupGridHost {
	
	protected static final String TAG = GroupGridView.class.getSimpleName();
	
	Context context;
	private LayoutInflater inflater;
	private List<BisQuestion> questions;
	private int itemLayout;
	private int headerLayout;
	/**
	 * Read once in the constructor, so a cert-type change made later is not reflected in the
	 * header titles.
	 */
	private int courseType;
	
	
	public ChapterSheetAdapter(Context context, List<BisQuestion> q){
		initialize(context, q, R.layout.row_answer_sheet_head,
				R.layout.layout_sheet_grid_item);
		courseType = PrefsProvider.getSettingsPrefs().getCertType();
	}


	private void initialize(Context context, List<BisQuestion> q,
			int headerLayout, int itemLayout) {
		this.context = context;
		questions = q;
		this.headerLayout = headerLayout;
		this.itemLayout = itemLayout;
		// Inflating through a ContextThemeWrapper with the ThemeManager style lets cells and
		// headers resolve the current theme's attributes.
		this.inflater = LayoutInflater.from(new ContextThemeWrapper(context, ThemeManager.getInstance(context).getStyle()));
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Reports that not every item is enabled; isEnabled is not overridden here.
		return false;
	}

	@Override
	public int getCount() {
		if (questions == null || questions.size() == 0)
			return 0;
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return getQuestion(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public long getSectionId(int position) {
		// Questions in the same chapter share an id because the chapter is turned into a string
		// and hashed; chapter 3 gives "3".hashCode(), which is 51.
		BisQuestion q = getQuestion(position);
		CharSequence h = (q instanceof CharSequence) ? (CharSequence) q
				: String.valueOf(q.getChapter());
		return h.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemHolder holder;
		if (convertView == null) {
            view = inflater.inflate(itemLayout, parent, false);
			holder = new ItemHolder();
			holder.label = (TextView) view.findViewById(R.id.sheet_item);
			view.setTag(holder);
		} else {
			view = convertView;
			// If the recycled view's tag is not an ItemHolder, the cast fails, holder becomes
			// null, and the view is returned without being rebound.
			try {
				holder = (ItemHolder) view.getTag();
			} catch (Exception e) {
				e.printStackTrace();
				holder = null;
			}
        }
        BisQuestion q = getQuestion(position);
        if (holder != null) {
            if (q instanceof CharSequence) {
                holder.label.setText((CharSequence) q);
            } else {
                holder.label.setText(String.valueOf(position + 1));
            }
			// A null question, from a position past the end, falls to the grey unanswered style.
			if (q != null && q.isAnswered()) {
                holder.label.setTextColor(view.getContext().getResources().getColor(android.R.color.white));
				if (q.isRight()) {
					holder.label
                            .setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_green_btn);
                    holder.label.setTextColor(view.getContext().getResources().getColor(R.color.font_green_lighter));
				} else {
                    holder.label.setTextColor(view.getContext().getResources().getColor(R.color.font_red_light));
					holder.label
							.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_red_btn);
				}
            } else {
                holder.label.setTextColor(view.getContext().getResources().getColor(R.color.font_gray_dark));
				holder.label
						.setBackgroundResource(R.drawable.selector_exam_answer_sheet_grid_item_normal_btn);
            }
        }
        return view;
    }

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = null;
		HeaderHolder holder;
		if (convertView == null) {
            view = inflater.inflate(headerLayout, parent, false);
			holder = new HeaderHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.sheet_header_item);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (HeaderHolder) view.getTag();
		}

		// 主题属性取不到时保留默认背景
		try {
			ThemeManager.setBackground((View) holder.titleView,
					ThemeManager.getInstance(context).getAttrResourceId(R.attr.tSheetHeaderBg));
		} catch (Resources.NotFoundException e) {
		} catch (Exception e) {
		}

		BisQuestion q = getQuestion(position);
		CharSequence label = "";
		if (q instanceof CharSequence) {
			label = (CharSequence) q;
		} else if (q != null) {
			// With chapter index 2 and title T the header reads "第2章 T"; a null question leaves
			// the label empty.
			label = "第" + ChapterTitles.getChapterIndex(q.getChapter(), q.getCourse(),courseType)
					+ "章 "
					+ ChapterTitles.getChapterTitle(q.getChapter(), q.getCourse(),courseType);
		}
		holder.titleView.setText(label);
		return view;
	}
	
	public BisQuestion getQuestion(int position) {
		// A null list, or a position at or past the end, gives null; a negative position still
		// throws from get.
		BisQuestion q = questions != null && questions.size() > position ? questions
				.get(position) : null;
		return q;
	}

    protected class ItemHolder {
        public TextView label;
    }

	protected class HeaderHolder {
		public TextView titleView;
	}

}
