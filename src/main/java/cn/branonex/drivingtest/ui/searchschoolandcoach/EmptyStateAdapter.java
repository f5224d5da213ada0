/*
 * Shows a single "nothing found" row in the search list. It inflates layout_coachorschoolempty and
 * picks the message from emptyType when the row is bound. The EmptyStateItem model carries no
 * data, so the message depends only on this adapter's state.
 */
package cn.branonex.drivingtest.ui.searchschoolandcoach;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

import com.dratetia.libraries.clui.adapter.ItemViewProvider;

public class EmptyStateAdapter extends ItemViewProvider {
	
	public static final int TYPE_SCHOOL = 1;
	public static final int TYPE_COACH = 2;
	public static final int TYPE_BOTH = 3;
	/**
	 * Public and read at bind time, so it must be set before the row is bound or rebound; the
	 * default gives the school-only message.
	 */
	public int emptyType = TYPE_SCHOOL;
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createEmptyHolder(inflater, parent);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object model) {
		// The model is cast and null-checked but never read.
		bindEmpty((EmptyViewHolder) holder, (EmptyStateItem) model);
	}

	@NonNull
	protected EmptyViewHolder createEmptyHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return new EmptyViewHolder(inflater.inflate(R.layout.layout_coachorschoolempty, parent, false));
	}

	protected void bindEmpty(@NonNull EmptyViewHolder schoolHolder, @NonNull EmptyStateItem school) {
		if (school != null && schoolHolder != null) {
			// Any value other than the three constants leaves the text as the layout or an earlier
			// bind set it.
			if(emptyType == TYPE_SCHOOL){
				schoolHolder.emptyText.setText("没有找到匹配的驾校");
			}else if(emptyType == TYPE_COACH){
				schoolHolder.emptyText.setText("没有找到匹配的教练");
			}else if(emptyType == TYPE_BOTH){
				schoolHolder.emptyText.setText("没有找到匹配的驾校和教练");
			}
		}
	}

	class EmptyViewHolder extends RecyclerView.ViewHolder {
		TextView emptyText;

		public EmptyViewHolder(View itemView) {
			super(itemView);

			emptyText = (TextView) itemView.findViewById(R.id.tvEmpty);
		}
	}
	
}
