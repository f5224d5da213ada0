/*
 * Supplies a toolbar action view inflated from a layout, with static helpers that find that view
 * through its menu item and update its children by position. Child 0 gets either the title text or
 * an image, and child 1 is a badge holding a count.
 */
package cn.branonex.wzsearch.widget.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class ClTextBadgeMenuItemProvider extends ActionProvider {

	public ClTextBadgeMenuItemProvider(Context context) {
		super(context);
	}

	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public View onCreateActionView(MenuItem forItem) {
		// Inflated without a parent, so the layout's root takes default layout params until the
		// toolbar adds it.
		return View.inflate(getContext(), R.layout.pk_badge_provider, null);
	}

	@Override
	public boolean onPerformDefaultAction() {
		return true;
	}
	
	public static void setTitle(MenuItem item){
		View view = MenuItemCompat.getActionView(item);
		if(view != null && view instanceof ViewGroup){
			// Child 0 is cast to TextView here but to ImageView in the overload below, so it must
			// be the matching type for whichever helper is called.
			TextView text = (TextView) ((ViewGroup) view).getChildAt(0);
			if(text != null){
				text.setText(item.getTitle());	
			}
			
		}
	}
	
	public static void setTitle(MenuItem item, int resImg){
		View view = MenuItemCompat.getActionView(item);
		if(view != null && view instanceof ViewGroup){
			ImageView img = (ImageView) ((ViewGroup) view).getChildAt(0);
			if(img != null){
				Bitmap bitmap = BitmapFactory.decodeResource(img.getResources(),
						resImg);
				img.setImageBitmap(bitmap);
			}
			
		}
	}
	
	public static void setBadge(MenuItem item, int num){
		View view = MenuItemCompat.getActionView(item);
		if(view != null && view instanceof ViewGroup){
			TextView msg = (TextView) ((ViewGroup) view).getChildAt(1);
			if(msg != null){
				// Zero or negative hides the badge with INVISIBLE, so it keeps its space and the
				// item's width does not jump.
				if(num <= 0){
					msg.setVisibility(View.INVISIBLE);
				}else{
					// Counts are capped for display, so 150 shows as "99".
					if(num > 99){
						num = 99;
					}
					msg.setVisibility(View.VISIBLE);
					msg.setText(String.valueOf(num));
				}
			}
		}
	}
	
	public static View getBadgeView(MenuItem item){
		View view = MenuItemCompat.getActionView(item);
		if(view != null && view instanceof ViewGroup){
			return ((ViewGroup) view).getChildAt(1);
		}
		return null;
	}
}
