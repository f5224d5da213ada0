/*
 * A newer class-offer row for the school detail page. It shows a coloured text icon taken from the
 * class name, a title, tags, a whole-number price, a struck original price when one exists, and a
 * divider. bindData stores the class, its source tag and page, the free flag and the full class
 * list. It also decides whether the title bar gets a "more" entry, comparing the list size with a
 * caller-supplied limit. Only the content container responds to taps. It opens ClassDetailActivity
 * with the stored values, including the free flag, and logs an analytics event. A null class or a
 * null list hides the row.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.ui.apply.ClassDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.TextHelper;

import com.baidu.wallet.core.utils.DisplayUtils;

import java.util.ArrayList;

public class HotSellingClassTypeNewItemView extends LinearLayout {
	/**
	 * Replaced by the list passed to bindData, so it may become null after binding.
	 */
	private ArrayList<ClassInfo> classList = new ArrayList<>();
	private ViewHolder viewHolder;
	private ClassInfo classInfo;
	private String sourceTag;
	private String sourcePage;
	private boolean isFree;
	/**
	 * Set when the bound list is longer than the limit; read only when the title bar is shown.
	 */
	private boolean hasMore;

	public HotSellingClassTypeNewItemView(Context context) {
		super(context);
		initView(context);
	}

	public HotSellingClassTypeNewItemView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	    initView(context);
	}

	public HotSellingClassTypeNewItemView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    initView(context);

	}

	@RequiresApi(api = 21)
	public HotSellingClassTypeNewItemView(Context context, AttributeSet attrs,
                                          int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	    initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_hotsellingclasstype_item_new, this);
		viewHolder = new ViewHolder(this);

		// The row itself stays clickable with no listener, so taps outside the content container
		// are absorbed without opening anything.
		this.setClickable(true);

		//点击跳到详细
		viewHolder.mContentContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//驾校详情页：点击具体班型
				if (classInfo!=null){
					// Unlike the older row, a free class still opens the detail screen, and the
					// free flag is passed along to it.
					ClassDetailActivity.startWithFreeFlag(getContext(), classInfo.getId(),false, sourceTag, sourcePage, isFree);
					Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "\u73ed\u578b");
				}
			}
		});
	}

	/**
	 * classLists is the full list the title bar may offer, and limit is the number of rows the
	 * caller shows. The row is shown only when both classInfo and classLists are non-null.
	 */
	public void bindData(ClassInfo classInfo, String sourceTag, String sourcePage, boolean showTitle, boolean showGap, ArrayList<ClassInfo> classLists, boolean isFree, int limit) {
		this.classList = classLists;
		this.classInfo = classInfo;
		this.sourceTag = sourceTag;
		this.sourcePage = sourcePage;
		this.isFree = isFree;
		// For example, 5 classes with a limit of 3 sets hasMore; 3 classes with a limit of 3 does
		// not.
		if (classLists != null && classLists.size() > limit){
			hasMore = true;
		}
		if (classLists !=null && classInfo!=null) {
			setVisibility(VISIBLE);

			{
				if (classInfo.getName()!=null ){
					if (classInfo.getCertType()!=null) {
						// The certificate type is appended in grey when present; otherwise only
						// the plain name is shown.
						viewHolder.mItemSchoolDetailClassTitle.setText(TextHelper.appendGrayText(classInfo.getName(), classInfo.getCertType()));
					}else {
						viewHolder.mItemSchoolDetailClassTitle.setText(classInfo.getName());
					}
				}
				// The icon's background drawable must be a GradientDrawable, or this cast throws.
				// Recolouring it tints the shape behind the icon text.
				GradientDrawable myGrad = (GradientDrawable) viewHolder.mItemSchoolDetailClassIcon.getBackground();
				myGrad.setColor(getContext().getResources().getColor(R.color.blue_normal));
				viewHolder.mItemSchoolDetailClassIcon.setText(classInfo.getName() != null ? getIconText(classInfo.getName()) : "");
			}
			{
				// The cast to int truncates the price, so 3999.9 is shown as ￥3999.
				viewHolder.mItemSchoolDetailClassPrice.setText("￥"+(int)classInfo.getPrice());
				// A zero or negative original price hides the struck-through price line.
				if (classInfo.getOrigPrice() > 0){
					viewHolder.mItemSchoolDetailClassOrignPrice.setVisibility(View.VISIBLE);
					viewHolder.mItemSchoolDetailClassOrignPrice.setText(classInfo.getPriceSpannableHorizontalLine());
				}else {
					viewHolder.mItemSchoolDetailClassOrignPrice.setVisibility(View.GONE);
				}
			}
			{
				// A null or empty tag list hides the tag container, so an earlier binding's tags
				// are not shown.
				if (classInfo.getClassTags()!=null && classInfo.getClassTags().size()>0) {
					viewHolder.mAutoBreak.setTextItems(classInfo.getClassTags(), 1, 3);
					viewHolder.mAutoBreak.setVisibility(View.VISIBLE);
				}else {
					viewHolder.mAutoBreak.setVisibility(View.GONE);
				}
			}

			// As in the older row, the divider's parent must be a LinearLayout for this cast, and
			// the showGap choice sets a margin of 0 or 12dp.
			LayoutParams layoutParams = (LayoutParams) viewHolder.mViewLineBanxingBottom.getLayoutParams();
			if (showGap) {
				if (layoutParams != null) {
					layoutParams.leftMargin = 0;
					viewHolder.mViewLineBanxingBottom.setLayoutParams(layoutParams);
				}
			}else {
				if (layoutParams != null) {
					layoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 12);
					viewHolder.mViewLineBanxingBottom.setLayoutParams(layoutParams);
				}
			}

			//title
			if (showTitle) {
				viewHolder.mTitleView.setVisibility(VISIBLE);
				viewHolder.mTitleView.setTitleType(1);

				// The title bar receives the whole list only when there are more classes than the
				// limit.
				if (hasMore) {
					viewHolder.mTitleView.setClassListVisible(classLists, this.sourceTag, sourcePage);
				}
			}else {
				viewHolder.mTitleView.setVisibility(GONE);

			}

		}else {
			setVisibility(GONE);
		}
	}

	/**
	 * 图标文字：名称含VIP时为VIP，否则取名称前两个字符
	 */
	public static String getIconText(String name) {
		// The name must be non-null and non-empty: with length 0 the last branch's substring
		// throws. Upper-casing first makes the match ignore case, so "vip班" gives "VIP".
		if (name.toUpperCase().contains("VIP")) {
			return "VIP";
		} else if (name.length() > 1) {
			// "ABC" gives "AB". A one-character name such as "A" falls to the branch below and
			// returns "A".
			return name.substring(0, 2);
		} else {
			return name.substring(0, 1);
		}
	}

	/**
	 * ButterKnife.bind fills these fields by id. The content container is named with its full
	 * class name, although it is the same LinearLayout type the row extends.
	 */
	static class ViewHolder {
		@Bind(R.id.titleView)TitleView mTitleView;
		@Bind(R.id.item_school_detail_class_icon)TextView mItemSchoolDetailClassIcon;
		@Bind(R.id.item_school_detail_class_title)TextView mItemSchoolDetailClassTitle;
		@Bind(R.id.autoBreak)AutoBreakLinearLayout mAutoBreak;
		@Bind(R.id.item_school_detail_class_price)TextView mItemSchoolDetailClassPrice;
		@Bind(R.id.item_school_detail_class_orign_price)TextView mItemSchoolDetailClassOrignPrice;
		@Bind(R.id.view_line_banxing_bottom)View mViewLineBanxingBottom;
		@Bind(R.id.content_container)android.widget.LinearLayout mContentContainer;

		public ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
