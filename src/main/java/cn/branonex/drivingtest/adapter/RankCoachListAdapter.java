/*
 * Renders a ranked list of coaches. Each row shows the avatar, the name with a VIP icon when auth
 * is 1, the school, and the student, comment and star counts as styled spans. The rank marker is a
 * medal icon for the first three positions and a number for the others. Items are supplied through
 * BaseListAdapter, and the holder is cached in the row's tag. buildLabelSpan styles the value
 * after a label. buildStyledSpan applies an optional size and color, plus bold 18dip, to a chosen
 * range.
 */
package cn.branonex.drivingtest.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.CoachInfo;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;

import de.hdodenhof.circleimageview.CircleImageView;

public class RankCoachListAdapter extends BaseListAdapter<CoachInfo> {

	/**
	 * Indexed directly by list position, so it covers only positions 0 to 2, which the switch
	 * below restricts it to.
	 */
	public static final Integer[] RANK_ICONS = new Integer[] { R.drawable.rank_icon1, R.drawable.rank_icon2,
			R.drawable.rank_icon3 };

	public RankCoachListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_coach_list_item, null);
			holder = new ItemViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		CoachInfo item = getItem(position);
		// When getItem returns null, the row is returned unchanged, so a recycled view keeps
		// whatever it showed before.
		if (item != null) {
			ImageLoaderHelper.displayImage(item.getFaceurl(), holder.face, true, true, R.drawable.exam_avatar_default,
					null);
			String score = null;
			SpannableString spannableString = null;
			score = String.valueOf(item.getPoint());
			// Size and color -1 skip those spans, and bold adds 18dip. For example, point 95 gives
			// "95分" with the range 0 to 2 (the digits) in bold font_blue.
			spannableString = buildStyledSpan(String.format("%s分", score),
					ContextCompat.getColor(mContext, R.color.font_blue), 0, score.length(), -1, true);
			holder.scoreView.setText(spannableString);
			holder.scoreView.setVisibility(View.GONE);
			if (item.getAuth() == 1) {
				Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.apply_coach_icon_vip);
				// setCompoundDrawables uses the drawable's bounds as given, so the bounds are set
				// to its minimum size first or it would draw with no area.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.nameView.setCompoundDrawables(null, null, drawable, null);
			} else {
				// Cleared explicitly so a recycled row from a VIP coach does not keep the icon.
				holder.nameView.setCompoundDrawables(null, null, null, null);
			}
			holder.nameView.setText(item.getName());
			holder.schoolView.setText(item.getSchoolName());
			// "" + value turns the number into text. For example, 12 students gives "学员 12", with
			// the value styled from index 3, the prefix length.
			spannableString = buildLabelSpan("学员 ", "" + item.getStuNum());
			holder.studentView.setText(spannableString);
			spannableString = buildLabelSpan("评价 ", "" + item.getCommentNum());
			holder.appraiseView.setText(spannableString);
			spannableString = buildLabelSpan("星级 ", "" + item.getStar());
			holder.starView.setText(spannableString);
			// Positions 0 to 2 show the medal image and hide the number, and other positions do
			// the reverse. Both views are toggled every time because rows are recycled.
			switch (position) {
			case 0:
			case 1:
			case 2:
				holder.positionView.setVisibility(View.GONE);
				holder.imageView.setVisibility(View.VISIBLE);
				holder.imageView.setImageResource(RANK_ICONS[position]);
				break;
			default:
				holder.positionView.setVisibility(View.VISIBLE);
				holder.imageView.setVisibility(View.GONE);
				// Evaluated left to right, so the addition happens before the concatenation:
				// position 3 shows "4", not "31".
				holder.positionView.setText(position + 1 + "");

			}
		}
		return convertView;
	}
	
	/**
	 * Styles only the part after the prefix, from prefix.length() to the end, at 12dip (the true
	 * flag means dip units) in color_666666; the prefix keeps the view's own style.
	 */
	public SpannableString buildLabelSpan(String prefix, String suffix) {
		String targetString = prefix + suffix;
		SpannableString spannableString = new SpannableString(targetString);
		spannableString.setSpan(new AbsoluteSizeSpan(12, true), prefix.length(), targetString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_666666)),
				prefix.length(), targetString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannableString;
	}

	/**
	 * start and end must lie within text. A size or color of -1 means that span is skipped; since
	 * -1 is also the int for opaque white, that color cannot be applied through this parameter.
	 */
	public SpannableString buildStyledSpan(String text, int color, int start, int end, int size, boolean isBold) {

		SpannableString spanString = new SpannableString(text);
		if (size != -1) {
			spanString.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if (color != -1) {
			spanString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// Bold also adds an 18dip size span over the same range, so bold text is always enlarged,
		// whatever size was requested.
		if (isBold) {
			// 加粗
			spanString.setSpan(new StyleSpan(Typeface.BOLD), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// 加大
			spanString.setSpan(new AbsoluteSizeSpan(18, true), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spanString;
	}

	/**
	 * Static, so it holds no reference to the adapter; its fields are filled when ButterKnife.bind
	 * runs in the constructor.
	 */
	public static class ItemViewHolder {
		@Bind(R.id.image_view)
		ImageView imageView;
		@Bind(R.id.face)
		CircleImageView face;
		@Bind(R.id.name_view)
		TextView nameView;
		@Bind(R.id.school_view)
		TextView schoolView;
		@Bind(R.id.score_view)
		TextView scoreView;
		@Bind(R.id.position_view)
		TextView positionView;
		@Bind(R.id.student_view)
		TextView studentView;
		@Bind(R.id.appraise_view)
		TextView appraiseView;
		@Bind(R.id.star_view)
		TextView starView;

		public ItemViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

}
