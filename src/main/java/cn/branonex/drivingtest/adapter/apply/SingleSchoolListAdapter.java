/*
 * Shows driving schools in a list, each row with icon, name plus tag icons, rating, enrolment
 * count, address line, badge and up to two class previews. getView recycles rows through a tagged
 * ViewHolder and resets every view it touches, since a reused row still holds the previous
 * school's state. trainingSite, searchKey and greenBadge are adapter-wide settings read during
 * binding; searchKey goes into the refer info that class previews and clicks pass on. Tapping the
 * row or its more link opens the school detail and sends a referral report with the row position.
 */
package cn.branonex.drivingtest.adapter.apply;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.adapter.BaseListAdapter;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.ReferMonitorRequest;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.ui.apply.SchoolDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.LocationManager;
import cn.branonex.drivingtest.widget.logic.ApplyClassItemView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.HashMap;

public class SingleSchoolListAdapter extends BaseListAdapter<School> {

	public SingleSchoolListAdapter(Context context) {
        super(context);
	}
	
	boolean highlighted = false;
	/**
	 * When false, the divider is always hidden and the class previews are never shown, whatever
	 * the school data.
	 */
	boolean showDivider = true;
    public SingleSchoolListAdapter(Context context,boolean showDivider) {
        super(context);
        this.showDivider = showDivider;
    }

	
	ViewGroup parentView;

	/**
	 * Fills one school row; visibility is set explicitly on each branch because rows are reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        School school = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_apply_school_item, null);
			holder = new ViewHolder(convertView);
			// The home-page flag is set once when the row is created; it stays on the views
			// through recycling.
			holder.class1.setIsFromHomePage(true);
			holder.class2.setIsFromHomePage(true);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(showDivider){
			// The last row hides its divider: with getCount 5, position 4 gets GONE and positions
			// 0 to 3 get VISIBLE.
			holder.divider.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
		}else {
			holder.divider.setVisibility(View.GONE);
		}
		holder.setPosition(position);
		ArrayList<ClassInfo> list = school.getClassList();
		// Both slots and the more link start hidden, then are revealed by class count. With three
		// classes, slot 1 and slot 2 show, slot 1's divider is on, and since 3 > 2 the more link
		// and slot 2's divider show too.
		if(list != null && showDivider){
			holder.class1.setPosition(position);
			holder.class2.setPosition(position);
			holder.class1.setRefer("homeSearch");
			holder.class2.setRefer("homeSearch");
			holder.class1.setReferInfo(buildReferInfo());
			holder.class2.setReferInfo(buildReferInfo());
			holder.class1.setVisibility(View.GONE);
			holder.class2.setVisibility(View.GONE);
			holder.class1.setDividerVisible(false);
			holder.class2.setDividerVisible(false);
			holder.more.setVisibility(View.GONE);
			if(list.size() > 0){
				holder.class1.setIsHotSchool(false);
				holder.class1.bindClassInfo(list.get(0));
				holder.class1.setVisibility(View.VISIBLE);
				holder.class2.setDividerVisible(false);
				// The more link also shows when the school has more classes than were sent: a list
				// of 2 with getClassCount 5 shows it.
				if(list.size() > 2 || school.getClassCount() > list.size()){
					holder.class2.setDividerVisible(true);
					holder.more.setVisibility(View.VISIBLE);
				}
				if(list.size() > 1){
					holder.class2.setIsHotSchool(false);
					holder.class2.bindClassInfo(list.get(1));
					holder.class2.setVisibility(View.VISIBLE);
					holder.class1.setDividerVisible(true);
				}
			}
		}else{
			holder.class2.setVisibility(View.GONE);
			holder.class1.setVisibility(View.GONE);
			holder.more.setVisibility(View.GONE);
		}
		// The icon URL gets the default suffix from ImageUrlHelper; default_school_cover is passed
		// as the fallback image.
		ImageLoaderHelper.displayImage3(ImageUrlHelper.appendDefaultSuffix(school.getIcon()), 
				holder.avatar, true, true, R.drawable.default_school_cover,null);



        // Each tag appends a one-character placeholder and covers just that character with an
        // image span, so the tag icons follow the name and a space in fixed order: fastest,
        // nearest, best, cheapest.
        SpannableStringBuilder ssb = new SpannableStringBuilder(school.getName());
        ssb.append(" ");
		if(school.isFastest()) {
			ssb.append("&");
			ImageSpan is = new ImageSpan(mContext,R.drawable.tag_fast,ImageSpan.ALIGN_BASELINE);
			// The span range from length minus 1 to length is exactly the placeholder just
			// appended, and EXCLUSIVE_EXCLUSIVE keeps later appends from being drawn inside it.
			ssb.setSpan(is, ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(school.isNearest()) {
			ssb.append("&");
			ImageSpan is = new ImageSpan(mContext,R.drawable.tag_nearest,ImageSpan.ALIGN_BASELINE);
			ssb.setSpan(is, ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(school.isBest()) {
			ssb.append("&");
			ImageSpan is = new ImageSpan(mContext,R.drawable.tag_best,ImageSpan.ALIGN_BASELINE);
			ssb.setSpan(is, ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if(school.isCheapest()) {
			ssb.append("&");
			ImageSpan is = new ImageSpan(mContext,R.drawable.tag_cheapest,ImageSpan.ALIGN_BASELINE);
			ssb.setSpan(is, ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
        holder.name.setText(ssb);
        holder.ratingBar.setRating(school.getStars());
		// The count line shows only for a positive enrolment count and is hidden otherwise so a
		// reused row does not keep an old number.
		if(school.getEnrolls() > 0) {
			holder.num.setText(school.getEnrolls() + "人已报名");
			holder.num.setVisibility(View.VISIBLE);
		}else {
			holder.num.setVisibility(View.GONE);
		}
		// The text tag needs both getHasLive and getLiveStatus to be positive.
		if(school.getHasLive() > 0 && school.getLiveStatus() > 0 ){
			holder.textTag.setVisibility(View.VISIBLE);
		}else{
			holder.textTag.setVisibility(View.GONE);
		}
		StringBuilder sb = new StringBuilder("最近训练场 ");
		// A distance is prefixed only once a training site with coordinates has been set; the
		// value itself comes from the school, scaled by 1000, so 1.5 becomes 1500 before
		// formatting.
		if(trainingSite != null && trainingSite.getLatLonPoint() != null) {
			String distance = null;
			try {
				// If formatting throws, the error is printed and the line falls back to the label
				// and district alone.
				distance = LocationManager.formatDistance((int)(school.getDistance() * 1000.0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(distance != null) sb.append(distance).append(" ");
		}
		sb.append(school.getDistrict());
        holder.address.setText(sb);

		// The badge is hidden first and re-shown only by the branches below.
		holder.hot.setVisibility(View.GONE);

		// A positive mode always shows the recommend badge; otherwise the popular badge, green or
		// red by greenBadge, shows only when getSpecialType is positive.
		if(school.getMode() > 0) {
			holder.hot.setImageResource(R.drawable.badge_recommend);
			holder.hot.setVisibility(View.VISIBLE);
		} else {
			if(greenBadge) {
				holder.hot.setImageResource(R.drawable.badge_popular_green);
				holder.hot.setVisibility(school.getSpecialType() <= 0 ? View.GONE : View.VISIBLE);
			} else {
				holder.hot.setImageResource(R.drawable.badge_popular_red);
				holder.hot.setVisibility(school.getSpecialType() <= 0 ? View.GONE : View.VISIBLE);
			}
		}

		// The holder keeps the school for the click handler, which falls back to id 0 if none is
		// set.
		holder.setSchool(school);
        return convertView;
	}

	/**
	 * Only checked for a non-null location to decide whether distances appear in the address line.
	 */
	PoiItem trainingSite;
    public PoiItem getTrainingSite() {
        return trainingSite;
    }

    public void setTrainingSite(PoiItem trainingSite) {
        this.trainingSite = trainingSite;
    }

    String searchKey;
    boolean greenBadge;
    /**
     * Packs the current searchKey into a map under the key searchKey and turns it into a string
     * with ReferMonitorRequest.mapToString; it is rebuilt on each call, so a changed searchKey
     * applies to the next bind or click.
     */
    public String buildReferInfo(){
        HashMap<String,String> map = new HashMap<>();
        map.put("searchKey",searchKey);
        return ReferMonitorRequest.mapToString(map);
    }

    public void setSearchKey(String searchKey){
        this.searchKey = searchKey;
    }

	class ViewHolder {

		School school;

		@Bind(R.id.apply_school_item_container)
		View schoolContainer;

		@Bind(R.id.apply_school_item_img)
		ImageView avatar;

		@Bind(R.id.apply_school_item_name)
		TextView name;

		@Bind(R.id.apply_school_item_rating)
		RatingBar ratingBar;

		@Bind(R.id.apply_school_item_num)
		TextView num;

		@Bind(R.id.apply_school_item_address)
		TextView address;

		@Bind(R.id.apply_school_item_hot)
		ImageView hot;

		@Bind(R.id.apply_school_item_class_1)
		ApplyClassItemView class1;

		@Bind(R.id.apply_school_item_class_2)
		ApplyClassItemView class2;

		@Bind(R.id.apply_school_item_divider)
		View divider;

		@Bind(R.id.class_more_container)
		View more;

		@Bind(R.id.apply_school_item_text_tag)
		TextView textTag;

		int position;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}

		public void setSchool(School school) {
			this.school = school;
		}

		public void setPosition(int position){
			this.position = position;
		}

		/**
		 * Shared by the row container and the more link; it opens the detail screen, logs an
		 * analytics event, then sends a referral report.
		 */
		@OnClick({R.id.apply_school_item_container,R.id.class_more_container})
		public void onSchoolClick() {
			SchoolDetailActivity.start(mContext, school == null ? "0" : school.getId(),"homeSearch",buildReferInfo());
			Analytics.trackEvent(CustomApplication.getInstance(), "600_bm_index_clicks", "驾校");

			// The report carries the row's list position, set in getView, the same school id used
			// to open the detail, and the same refer and refer info.
			ReferMonitorRequest request = new ReferMonitorRequest(ReferMonitorRequest.ReferAction.getSchoolByID);
			request.setPos(position);
			request.setSchoolId(school == null ? "0" : school.getId());
			request.setRefer("homeSearch");
			request.setReferInfo(buildReferInfo());
			request.send();
		}

	}

}
