/*
 * Builds a tab item with a curve-drawing icon above a 10 sp label at tab position 4. Selecting
 * switches the icon image. The selected state also reaches the icon child, which then starts
 * tracing its curve. Deselecting restores the normal image.
 */
package cn.branonex.drivingtest.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.TabLabelHelper;

import com.baidu.wallet.core.utils.DisplayUtils;

public class UserSelectView extends FrameLayout {

	ImageView icon;

	public UserSelectView(Context context) {
		this(context, null);
	}

	public UserSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		setPadding(0, 0, 0, 10);
		FrameLayout iconContainer = new FrameLayout(getContext());
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		iconContainer.setPadding(0, 4, 0, 26);
		addView(iconContainer, lp);

		int size = DisplayUtils.dip2px(getContext(), 32);
		FrameLayout.LayoutParams iconParam = new LayoutParams(size, size);
		iconParam.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		// A CurvePathImageView, so the icon measures its curve while unselected and animates it
		// once selected.
		icon = new CurvePathImageView(getContext());
		iconContainer.addView(icon, iconParam);
		icon.setImageResource(R.drawable.tabbar_icon4_normal);

		TextView textView = new TextView(getContext());
		textView.setText(TabLabelHelper.getInstance().getTabTitle(4));
		textView.setTextColor(getResources().getColorStateList(R.color.selector_text_main_tab_color));
		textView.setTextSize(10);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(textView, lp);

	}

	@Override
	public void setSelected(boolean selected) {
		// The super call comes first, so the icon child is marked selected and starts its curve
		// before the image is swapped below.
		super.setSelected(selected);
		updateSelection(selected);
	}

	private void updateSelection(boolean selected) {
		if (selected) {
			icon.setImageResource(R.drawable.tabbar_icon4_ani);
		} else {
			icon.setImageResource(R.drawable.tabbar_icon4_normal);
		}
	}
}
