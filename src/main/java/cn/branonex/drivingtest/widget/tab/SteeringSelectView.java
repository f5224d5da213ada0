/*
 * Builds a tab item with one 32 dp icon above a 10 sp label. Selecting swaps in the selected image
 * and rocks it with a rotation, and deselecting restores the normal image.
 */
package cn.branonex.drivingtest.widget.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.TabLabelHelper;

import com.baidu.wallet.core.utils.DisplayUtils;

public class SteeringSelectView extends FrameLayout {

	ImageView icon;
	Animation rotateAnim;

	public SteeringSelectView(Context context) {
		this(context, null);
	}

	public SteeringSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SteeringSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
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

		icon = new ImageView(getContext());
		icon.setImageResource(R.drawable.tabbar_icon2_normal);
		iconContainer.addView(icon, iconParam);

		TextView textView = new TextView(getContext());
		// The label comes from tab position 2.
		textView.setText(TabLabelHelper.getInstance().getTabTitle(2));
		textView.setTextColor(getResources().getColorStateList(R.color.selector_text_main_tab_color));
		textView.setTextSize(10);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(textView, lp);

		// Swings from 20 to -20 degrees around the icon's centre.
		rotateAnim = new RotateAnimation(20, -20, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(100);
		// Three reversed repeats give four 100 ms swings: 20 to -20, back to 20, to -20 and back
		// to 20, about 400 ms. The icon then shows unrotated again, because a view animation does
		// not keep its end state by default.
		rotateAnim.setRepeatCount(3);
		rotateAnim.setRepeatMode(Animation.REVERSE);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		updateSelection(selected);
	}

	private void updateSelection(boolean selected) {
		if (selected) {
			icon.setImageResource(R.drawable.tabbar_icon2_ani);
			// Starting the animation again on each select restarts the swing from 20 degrees, even
			// if a swing is still under way.
			icon.startAnimation(rotateAnim);
		} else {
			icon.setImageResource(R.drawable.tabbar_icon2_normal);
		}
	}

}
