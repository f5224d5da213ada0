/*
 * A list adapter for FieldInfo rows that also carries the current filter state: type id, sort id,
 * selected tags and keyword. setFilter stores that state, and getView passes it, together with the
 * row's item and a flag set only for the first row, to ApplyFieldNewItemView.bindData.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.model.apply.FieldInfo;
import cn.branonex.drivingtest.widget.logic.ApplyFieldNewItemView;

import java.util.ArrayList;
import java.util.List;

public class FieldFilterAdapter extends BaseListAdapter<FieldInfo> {

	private int typeId;

	private int sortId;

	private ArrayList<String> selectedTags;

	private String keyword;

	public FieldFilterAdapter(Context context) {
		super(context);
	}

	public FieldFilterAdapter(Context context, List<FieldInfo> objects) {
		super(context, objects);
	}

	/**
	 * Keeps the tag list reference itself, so changes the caller makes to it later show up at the
	 * next bind. Setting a filter does not redraw rows that are already visible.
	 */
	public void setFilter(int typeId, int sortId, ArrayList<String> selectedTags, String keyword) {
		this.typeId = typeId;
		this.sortId = sortId;
		this.selectedTags = selectedTags;
		this.keyword = keyword;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final FieldInfo fieldInfo = getItem(position);
		if (convertView == null) {
			convertView = new ApplyFieldNewItemView(mContext);
		}

		final ApplyFieldNewItemView fieldInfoView = (ApplyFieldNewItemView) convertView;
		// Only the first row is bound with true, letting the item view treat it differently from
		// the rows below.
		if (position == 0) {
			fieldInfoView.bindData(fieldInfo, true, this.typeId, this.sortId, this.selectedTags, this.keyword);
		} else {
			fieldInfoView.bindData(fieldInfo, false, this.typeId, this.sortId, this.selectedTags, this.keyword);
		}

		return convertView;
	}

}
