/*
 * Builds a tab item with two overlapping 32 dp icons in an inner FrameLayout at the top and a 10
 * sp label at the bottom. Selecting the view swaps both icons to their selected images. A
 * ViewGroup passes its selected state down to its children, so the same call also starts the
 * second icon's shake, since it is a ShakeImageView, and switches the label colour through its
 * colour selector.
 */
package cn.branonex.drivingtest.widget.tab;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.TabLabelHelper;

import com.baidu.wallet.core.utils.DisplayUtils;

public class BMSelectView extends FrameLayout {
	ImageView firstIcon;
	ImageView secondIcon;

	public BMSelectView(Context context) {
		super(context);
		initView(context);
	}

	public BMSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public BMSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@RequiresApi(api = 21)
	public BMSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	private void initView(Context context) {
		// Padding values here and on the inner container are raw pixels, unlike the icon size
		// below, which is converted from dp.
		setPadding(0, 0, 0, 10);
		FrameLayout iconContainer = new FrameLayout(getContext());
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		iconContainer.setPadding(0, 4, 0, 26);
		addView(iconContainer, lp);

		// 32 dp converted to pixels for the screen density; both icons use this square size.
		int size = DisplayUtils.dip2px(getContext(), 32);
		FrameLayout.LayoutParams iconParam = new LayoutParams(size, size);
		iconParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		firstIcon = new ImageView(getContext());
		iconContainer.addView(firstIcon, iconParam);
		firstIcon.setImageResource(R.drawable.tabbar_icon5_normal1);

		// Added after the first icon with the same gravity, so it draws on top of it at the same
		// spot.
		secondIcon = new ShakeImageView(getContext());
		FrameLayout.LayoutParams secondParams = new FrameLayout.LayoutParams(size, size);
		secondParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		iconContainer.addView(secondIcon, secondParams);
		secondIcon.setImageResource(R.drawable.tabbar_icon5_normal2);

		TextView textView = new TextView(getContext());
		LayoutParams textParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The label text is looked up by tab position, 0 for this tab.
		textView.setText(TabLabelHelper.getInstance().getTabTitle(0));
		textView.setTextColor(getResources().getColorStateList(R.color.selector_text_main_tab_color));
		textView.setTextSize(10);
		textParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(textView, textParam);
	}

	@Override
	public void setSelected(boolean selected) {
		// Calling super records the selected state and hands it to every child, which is what
		// drives the shake and the label colour; updateIcons only changes images.
		super.setSelected(selected);
		updateIcons(selected);
	}

	private void updateIcons(boolean selected) {
		if (selected){
			firstIcon.setImageResource(R.drawable.tabbar_icon5_ani1);
			secondIcon.setImageResource(R.drawable.tabbar_icon5_ani2);
		}else {
			firstIcon.setImageResource(R.drawable.tabbar_icon5_normal1);
			secondIcon.setImageResource(R.drawable.tabbar_icon5_normal2);
		}
	}
}
