/*
 * Builds and fills one row of a driving-school search result list through the ItemViewProvider
 * hooks, inflating item_list_school into a SchoolViewHolder and binding a School model. The
 * isFirst, isTuijian, isShowMore and isLast flags on the model control the section heading, the
 * "more" footer and the trailing spacer. The school's own details are drawn by
 * SchoolItemView.bind. Tapping the school opens its detail screen, and tapping the footer opens
 * the full school search with the keyword held here; the footer tap casts the context to Activity.
 */
package cn.branonex.drivingtest.ui.searchschoolandcoach;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.widget.SchoolItemView;

import com.dratetia.libraries.clui.adapter.ItemViewProvider;

public class SchoolAdapter extends ItemViewProvider {

	private Context context;
	/**
	 * Read when the footer is tapped, so the value current at that moment is used.
	 */
	private String keyword;

	public SchoolAdapter(Context context) {
		this.context = context;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return createSchoolHolder(inflater, parent);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object model) {
		// Throws ClassCastException for any model that is not a School.
		bindSchool((SchoolViewHolder) holder, (School) model);
	}
	
	public void setKeyword(String keyword){
		this.keyword = keyword;
	}

	@NonNull
	protected SchoolViewHolder createSchoolHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		return new SchoolViewHolder(inflater.inflate(R.layout.item_list_school, parent, false));
	}

	protected void bindSchool(@NonNull final SchoolViewHolder schoolHolder, @NonNull final School school) {
		if (school != null && schoolHolder != null) {
			// Hidden before the flags are applied because holders are recycled between first,
			// middle and last rows; otherwise a reused row could keep a stale heading or footer.
			schoolHolder.titleLayout.setVisibility(View.GONE);
			schoolHolder.moreLayout.setVisibility(View.GONE);
			schoolHolder.spaceView.setVisibility(View.GONE);
			
			// Only a section's first row shows the heading, and isTuijian switches it to the
			// suggestion wording.
			if (school.isFirst) {
				schoolHolder.titleLayout.setVisibility(View.VISIBLE);
				if (school.isTuijian) {
					schoolHolder.titleText.setText("以下驾校您可能会感兴趣");
				} else {
					schoolHolder.titleText.setText("驾校");
				}
			}
			
			if(school.isShowMore){
				schoolHolder.moreLayout.setVisibility(View.VISIBLE);
			}
			if(school.isLast){
				schoolHolder.spaceView.setVisibility(View.VISIBLE);
			}
			
			// The listener is replaced on each bind, so it always opens the school this recycled
			// holder now shows.
			schoolHolder.schoolItemView.bind(school);
			schoolHolder.schoolItemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Analytics.trackEvent(CustomApplication.getInstance(), "685_enroll_search_click", "点击驾校");
					// The context is passed here without a cast, unlike the footer tap below,
					// which needs an Activity.
					SchoolDetailActivity.start(context, school == null ? "0" : school.getId(), "homeFeature", "");
				}
			});
			
			schoolHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Analytics.trackEvent(CustomApplication.getInstance(), "685_enroll_search_click", "更多驾校");
					// Passes search type 1, where the coach footer passes 2.
					SearchAllSchoolOrCoachActivity.start((Activity)context, 1, keyword);
				}
			});
		}
	}

	/**
	 * Looks up its five views once per inflated row; the detailed school content is left entirely
	 * to schoolItemView.
	 */
	class SchoolViewHolder extends RecyclerView.ViewHolder {

		LinearLayout titleLayout;
		TextView titleText;
		LinearLayout moreLayout;
		SchoolItemView schoolItemView;
		TextView spaceView;

		public SchoolViewHolder(View itemView) {
			super(itemView);

			titleLayout = (LinearLayout) itemView.findViewById(R.id.llTitle);
			titleText = (TextView) itemView.findViewById(R.id.tvTitle);
			moreLayout = (LinearLayout) itemView.findViewById(R.id.llMore);
			schoolItemView = (SchoolItemView) itemView.findViewById(R.id.schoolItemView);
			spaceView = (TextView) itemView.findViewById(R.id.tvSpace);
		}
	}
}
