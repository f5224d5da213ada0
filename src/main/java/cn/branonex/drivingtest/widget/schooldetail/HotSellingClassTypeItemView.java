/*
 * A LinearLayout row that shows one class offer on the school detail page: its icon, name with
 * certificate type, price, sign-up button, optional title bar, festival badge and consult count.
 * Every constructor inflates the layout into this view and binds a ViewHolder to it. bindData
 * stores the ClassInfo, source tag, source page and free flag in fields. The two click listeners
 * read those fields only when clicked, so a click before bindData, or after binding null, does
 * nothing. Both listeners open ClassDetailActivity for the stored class id and record the same
 * analytics event.
 */
package cn.branonex.drivingtest.widget.schooldetail;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.ui.apply.ClassDetailActivity;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;

import com.baidu.wallet.core.utils.DisplayUtils;

public class HotSellingClassTypeItemView extends LinearLayout {
	private ViewHolder viewHolder;
	/**
	 * Null until bindData supplies a class; both click handlers check it before opening the detail
	 * screen.
	 */
	private ClassInfo classInfo;
	private String sourceTag;
	private String sourcePage;
	/**
	 * When true, row clicks are ignored and bindData hides the sign-up button.
	 */
	private boolean isFree;

	public HotSellingClassTypeItemView(Context context) {
		super(context);
		initView(context);
	}

	public HotSellingClassTypeItemView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	    initView(context);
	}

	public HotSellingClassTypeItemView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    initView(context);

	}

	@RequiresApi(api = 21)
	public HotSellingClassTypeItemView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	    initView(context);
	}

	/**
	 * The layout is inflated with this as its root, so its children are attached directly to this
	 * row; the ViewHolder must be created afterwards because binding looks the ids up inside this
	 * view.
	 */
	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_hotsellingclasstype_itemview, this);
		viewHolder = new ViewHolder(this);

		//点击跳到详细
		this.setClickable(true);
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//驾校详情页：点击具体班型
				if (classInfo!=null && !isFree){
					// Passing false and the stored source tag and page lets the detail screen know
					// where the user came from.
					ClassDetailActivity.start(getContext(), classInfo.getId(),false, sourceTag, sourcePage);
					Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "\u73ed\u578b");
				}
			}
		});
		//报名
		viewHolder.btnSignup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//驾校详情页：我要报名按钮
				if (classInfo!=null){
					// This button has no isFree check of its own; for free classes bindData hides
					// the button instead.
					ClassDetailActivity.start(getContext(), classInfo.getId(),false, sourceTag, sourcePage);
					Analytics.trackEvent(CustomApplication.getInstance(), "644_internet_school_detail", "\u73ed\u578b");
				}
			}
		});

	}

	/**
	 * showTitle controls the title bar above the row, and showGap chooses between a full-width and
	 * an indented bottom divider. A null classInfo hides the whole row and leaves its child views
	 * unchanged.
	 */
	public void bindData(ClassInfo classInfo, String sourceTag, String sourcePage, boolean showTitle, boolean showGap, boolean isFree) {
		this.classInfo = classInfo;
		this.sourceTag = sourceTag;
		this.sourcePage = sourcePage;
		this.isFree = isFree;
		if (classInfo!=null) {
			setVisibility(VISIBLE);
			{//banxing icon
				// A fee type of 1 is checked before the class type, and every branch sets an icon
				// resource, so a reused row never keeps the previous binding's image.
				if (classInfo.getFeeType()==1){
					viewHolder.ivIcon.setImageResource(R.drawable.school_icon_class_type);
				}else if (!TextUtils.isEmpty(classInfo.getClassType())){
					// A switch on a String compares with equals; the isEmpty check above
					// guarantees a non-null value here.
					switch (classInfo.getClassType()){
						case "1":{
							viewHolder.ivIcon.setImageResource(R.drawable.school_icon_class_type);
							break;
						}
						case "2":{
							viewHolder.ivIcon.setImageResource(R.drawable.school_icon_class_type);
							break;
						}
						case "3":{
							viewHolder.ivIcon.setImageResource(R.drawable.school_icon_class_type);
							break;
						}
						default:{
							viewHolder.ivIcon.setImageResource(R.drawable.school_icon_class_type);
							break;
						}
					}
				}else {
					viewHolder.ivIcon.setImageResource(R.drawable.school_icon_class_type);
				}
			}

			// If the name or the certificate type is null, tvName keeps whatever text it had
			// before.
			if(classInfo.getName()!=null && classInfo.getCertType()!=null){
				viewHolder.tvName.setText(TextHelper.appendGrayText(classInfo.getName(), classInfo.getCertType()));
			}
			viewHolder.tvPrice.setText(classInfo.getPriceSpannableShort());

			// The cast to LinearLayout.LayoutParams requires the divider's parent in the layout to
			// be a LinearLayout.
			LayoutParams layoutParams = (LayoutParams) viewHolder.line.getLayoutParams();
			// With a gap the divider spans the full width; without one it is inset by 12dp, which
			// is 24px on a density-2.0 screen.
			if (showGap) {
				if (layoutParams != null) {
					layoutParams.leftMargin = 0;
					viewHolder.line.setLayoutParams(layoutParams);
				}
			}else {
				if (layoutParams != null) {
					layoutParams.leftMargin = DisplayUtils.dip2px(getContext(), 12);
					viewHolder.line.setLayoutParams(layoutParams);
				}
			}

			//title
			if (showTitle) {
				viewHolder.titleView.setVisibility(VISIBLE);
				viewHolder.titleView.setTitleType(1);
			}else {
				viewHolder.titleView.setVisibility(GONE);

			}

			// Both branches hide tvFreeDetail; only the sign-up button's visibility depends on
			// isFree.
			if (isFree){
				viewHolder.tvFreeDetail.setVisibility(GONE);
				viewHolder.btnSignup.setVisibility(GONE);
			}else {
				viewHolder.tvFreeDetail.setVisibility(GONE);
				viewHolder.btnSignup.setVisibility(VISIBLE);
			}
			//学车节图标
			if (classInfo.getXueCheFestival() ==1){
				viewHolder.ivCarFestival.setVisibility(View.VISIBLE);
				ImageLoaderHelper.displayImage3(classInfo.getFestival_icon(), viewHolder.ivCarFestival,true, true, R.drawable.label_xueche, null);
			}else {
				viewHolder.ivCarFestival.setVisibility(View.GONE);
			}
			//咨询人数
			if (!TextUtils.isEmpty(classInfo.getConsultNum())){
				viewHolder.mTvZixun.setText("已有"+classInfo.getConsultNum()+"人咨询");
			}
		}else {
			setVisibility(GONE);
		}
	}

	/**
	 * ButterKnife.bind fills these annotated fields by resource id. They stay package-private so
	 * the binder class in this package can assign them.
	 */
	static class ViewHolder {
		@Bind(R.id.iv_icon)ImageView ivIcon;
		@Bind(R.id.tv_name)TextView tvName;
		@Bind(R.id.tv_price)TextView tvPrice;
		@Bind(R.id.btn_signup)Button btnSignup;
		@Bind(R.id.view_line_banxing_bottom)View line;
		@Bind(R.id.tv_freedetail)TextView tvFreeDetail;
		@Bind(R.id.iv_car_festival)ImageView ivCarFestival;
		@Bind(R.id.titleView)TitleView titleView;
		@Bind(R.id.tv_zixun)TextView mTvZixun;

		public ViewHolder(View view) {
			ButterKnife.bind(this,view);
		}
	}
}
