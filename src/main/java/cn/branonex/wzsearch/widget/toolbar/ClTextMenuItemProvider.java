/*
 * Builds a text-only action view in code: a FrameLayout styled as an action button, holding a
 * centered AppCompatTextView that shows the item's title at 15dp with a pressed-state color list.
 * The static helpers find that text view again as child 0 of the item's action view, to rewrite
 * its title or its color after creation.
 */
package cn.branonex.wzsearch.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DensityUtils;

public class ClTextMenuItemProvider extends ActionProvider {

	public ClTextMenuItemProvider(Context context) {
		super(context);
	}

	@Override
	public View onCreateActionView() {
		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateActionView(MenuItem forItem) {
		
		FrameLayout frameLayout = new FrameLayout(getContext(), null, R.attr.actionButtonStyle);
		
		AppCompatTextView itemView = new AppCompatTextView(getContext(), null,
				R.attr.actionMenuTextAppearance);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		
		itemView.setLayoutParams(lp);
		// dip2px already returns pixels, so the size is set in PX units and the text stays at 15dp
		// on every screen density.
		itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(getContext(), 15));
		itemView.setText(forItem.getTitle());
		// The base padding is 2dp, so the text gets 8dp on the left, 2dp top and bottom, and none
		// on the right.
		int padding = DensityUtils.dip2px(getContext(), 2.0F);
		itemView.setPadding(padding * 4, padding, 0, padding);
		itemView.setTextColor(createTextColorStateList());
		
		frameLayout.addView(itemView);
		return frameLayout;
	}

	@Override
	public boolean onPerformDefaultAction() {
		return true;
	}
	
	private ColorStateList createTextColorStateList(){
		// The colors line up with the states below by index: light gray while pressed, otherwise
		// the font_dark resource color.
		final int[] pressedColors = new int[]{0xffdddddd, getContext().getResources().getColor(R.color.font_dark)};
        // The empty state set matches any state, so it must come last; if it came first, the
        // pressed color would never be chosen.
        final int[][] pressedStates = new int[][] {{android.R.attr.state_pressed}, new int[0]};
        
        return new ColorStateList(pressedStates, pressedColors);
	}
	
	
	private Drawable createBackground(){
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setCornerRadius(DensityUtils.dip2px(getContext(), 10.0F));
		gradientDrawable.setStroke(DensityUtils.dip2px(getContext(), 1.0F), Color.WHITE);
		gradientDrawable.setColor(Color.TRANSPARENT);
		return gradientDrawable;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		super.onPrepareSubMenu(subMenu);
	}
	
	public static void setTitle(MenuItem item){
		View view = MenuItemCompat.getActionView(item);
		if(view != null && view instanceof ViewGroup){
			TextView text = (TextView) ((ViewGroup) view).getChildAt(0);
			if(text != null){
				text.setText(item.getTitle());	
			}
			
		}
	}
	
	/**
	 * colorId is passed straight to setTextColor, which takes a packed ARGB color, so a resource
	 * id has to be resolved to a color first.
	 */
	public static void setTitleColor(MenuItem item, int colorId){
		View view = MenuItemCompat.getActionView(item);
		if(view != null && view instanceof ViewGroup){
			TextView text = (TextView) ((ViewGroup) view).getChildAt(0);
			if(text != null){
				text.setTextColor(colorId);
			}
		}
	}
}
