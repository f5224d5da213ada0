/*
 * Builds a tab item whose two icons overlap in a 32 dp square above a 10 sp label at tab position
 * 3. On select, the base icon switches to its selected image, and the overlay icon gets an image
 * and a short rocking rotation. On deselect, the base icon returns to normal and the overlay is
 * cleared.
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

public class CarSelectView extends FrameLayout {
	ImageView animIcon;
	ImageView mainIcon;
	Animation rotateAnim;

	public CarSelectView(Context context) {
		this(context, null);
	}

	public CarSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CarSelectView(Context context, AttributeSet attrs, int defStyle) {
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

		mainIcon = new ImageView(getContext());
		animIcon = new ImageView(getContext());
		iconContainer.addView(mainIcon, iconParam);
		// Added second, so animIcon draws over mainIcon; both use the same LayoutParams object.
		iconContainer.addView(animIcon, iconParam);
		mainIcon.setImageResource(R.drawable.tabbar_icon3_normal);

		TextView textView = new TextView(getContext());
		textView.setText(TabLabelHelper.getInstance().getTabTitle(3));
		textView.setTextColor(getResources().getColorStateList(R.color.selector_text_main_tab_color));
		textView.setTextSize(10);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(textView, lp);
		// Rotates from 0 to 10 degrees around a pivot 72% across and 18% down the overlay icon.
		rotateAnim = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.72f, Animation.RELATIVE_TO_SELF, 0.18f);
		rotateAnim.setDuration(100);
		// Three reversed repeats give four 100 ms passes, 0 to 10, back to 0, to 10 and back to 0
		// degrees, about 400 ms in all, ending level.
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
			mainIcon.setImageResource(R.drawable.tabbar_icon3_ani1);
			animIcon.setImageResource(R.drawable.tabbar_icon3_ani2);
			animIcon.startAnimation(rotateAnim);
		} else {
			mainIcon.setImageResource(R.drawable.tabbar_icon3_normal);
			// Resource id 0 removes the overlay image, so only the normal base icon shows.
			animIcon.setImageResource(0);
		}
	}
}
