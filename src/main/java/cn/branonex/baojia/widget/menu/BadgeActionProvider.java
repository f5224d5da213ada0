/*
 * Supplies a menu action view inflated from a layout, plus static helpers that edit that view by
 * child position: child 0 holds the title text or the icon, and child 1 holds the badge count.
 * setTitleText casts child 0 to TextView and setIconResource casts it to ImageView, so each fits
 * only a layout whose first child has that type.
 */
package cn.branonex.baojia.widget.menu;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;

public class BadgeActionProvider extends ActionProvider {
    public BadgeActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        // The MenuItem overload below is the one that builds the view; this one returns none.
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem item) {
        return View.inflate(getContext(), R.layout.bj_detail_title_garage, null);
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Returning true reports the default action as handled.
        return true;
    }

    public static void setTitleText(MenuItem item) {
        View view = MenuItemCompat.getActionView(item);
        if (view != null && view instanceof ViewGroup) {
            TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
            if (textView != null) {
                textView.setText(item.getTitle());
            }
        }
    }

    public static void setIconResource(MenuItem item, int iconRes) {
        View view = MenuItemCompat.getActionView(item);
        if (view != null && view instanceof ViewGroup) {
            ImageView textView = (ImageView) ((ViewGroup) view).getChildAt(0);
            if (textView != null) {
                // The bitmap is decoded from the resource on every call.
                textView.setImageBitmap(BitmapFactory.decodeResource(textView.getResources(), iconRes));
            }
        }
    }

    public static void setBadgeCount(MenuItem item, int count) {
        View view = MenuItemCompat.getActionView(item);
        if (view != null && view instanceof ViewGroup) {
            TextView textView = (TextView) ((ViewGroup) view).getChildAt(1);
            if (textView != null) {
                // A count of zero or less hides the badge with INVISIBLE, so it keeps its space;
                // larger counts are capped, so 150 shows as 99.
                if (count <= 0) {
                    textView.setVisibility(View.INVISIBLE);
                } else {
                    if (count > 99) {
                        count = 99;
                    }
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(String.valueOf(count));
                }
            }
        }
    }

    public static View getBadgeView(MenuItem item) {
        View view = MenuItemCompat.getActionView(item);
        if (view != null && view instanceof ViewGroup) {
            // Returns child 1, the badge, or null when the item has no action view or the view is
            // not a ViewGroup.
            return ((ViewGroup) view).getChildAt(1);
        }
        return null;
    }
}
