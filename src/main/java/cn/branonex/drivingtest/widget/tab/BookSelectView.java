/*
 * Builds a tab item with one 32 dp icon above a 10 sp label and plays a frame animation when the
 * tab is selected. Selecting starts the animation. Deselecting posts updateTask, which checks
 * every 500 ms until the animation shows its last frame. It then sets the static image that
 * matches the current selected state and drops the animation. Detaching stops the animation and
 * removes any pending check.
 */
package cn.branonex.drivingtest.widget.tab;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.TabLabelHelper;

import com.baidu.wallet.core.utils.DisplayUtils;

public class BookSelectView extends FrameLayout {
	protected ImageView icon;
	/**
	 * Holds the frame animation while it plays; null means none is in progress, which is what lets
	 * startAnimation begin a new one.
	 */
	protected AnimationDrawable animation;

	public BookSelectView(Context context) {
		this(context, null);
	}

	public BookSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BookSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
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
		icon.setImageResource(R.drawable.tabbar_icon1_normal);
		iconContainer.addView(icon, iconParam);

		TextView textView = new TextView(getContext());
		textView.setText(TabLabelHelper.getInstance().getTabTitle(1));
		textView.setTextColor(getResources().getColorStateList(R.color.selector_text_main_tab_color));
		textView.setTextSize(10);
		lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		addView(textView, lp);
	}

	protected Runnable updateTask = new Runnable() {
		@Override
		public void run() {
			if (animation == null) {
				if (isSelected()) {
					icon.setImageResource(R.drawable.tabbar_icon1_ani1);
				} else {
					icon.setImageResource(R.drawable.tabbar_icon1_normal);
				}
			} else {
				// The last frame is recognised by identity, comparing the Drawable object shown
				// now with the final entry in the frame list.
				if (animation.getCurrent() == animation.getFrame(animation.getNumberOfFrames() - 1)) {
					if (isSelected()) {
						icon.setImageResource(R.drawable.tabbar_icon1_ani1);
					} else {
						icon.setImageResource(R.drawable.tabbar_icon1_normal);
					}
					animation = null;
					return;
				}
				// animation still running, check again later
				postUpdate();
			}
		}
	};

	private void postUpdate() {
		postDelayed(updateTask, 500);
	}

	public void startAnimation() {
		// While an animation is still held, a repeated select leaves it running instead of
		// restarting it.
		if (animation == null) {
			this.icon.setImageResource(R.drawable.book_animation);
			// Loading the animation resource as the image and reading the drawable back gives the
			// AnimationDrawable to start.
			Drawable background = this.icon.getDrawable();
			if (background != null && background instanceof AnimationDrawable) {
				animation = (AnimationDrawable) background;
			}
			animation.start();
		}
	}

	public void refreshIcon() {
		post(updateTask);
	}

	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		updateSelection(selected);
	}

	private void updateSelection(boolean selected) {
		if (selected) {
			startAnimation();
		} else {
			refreshIcon();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (animation != null) {
			animation.stop();
		}
		clearAnimation();
		// Pending checks are dropped so updateTask does not keep re-posting itself on a detached
		// view.
		removeCallbacks(updateTask);
	}
}
