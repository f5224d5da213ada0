/*
 * Supplies the action view for a badged menu item by inflating clfb_badge_provider. It also lets
 * callers write text into that view's first child, which setBadgeText expects to be a TextView.
 */
package com.dratetia.module.feedback.widget.badge;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratetia.module.feedback.R;

public class BadgeActionProvider extends ActionProvider {

    private Context context;

    public BadgeActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        // The view is built in the MenuItem overload instead; this form returns none.
        return null;
    }

    @Override
    public View onCreateActionView(MenuItem forItem) {
        return View.inflate(getContext(), R.layout.clfb_badge_provider, null);
    }

    @Override
    public boolean onPerformDefaultAction() {
        // Returning true marks the action as handled, so the menu does no further default
        // processing for the item.
        return true;
    }

    public static void setBadgeText(MenuItem item, CharSequence badge){
        View badgeActionView = MenuItemCompat.getActionView(item);
        // Does nothing when the item has no action view, the view is not a ViewGroup, or the group
        // has no children.
        if(badgeActionView != null && badgeActionView instanceof ViewGroup){
            TextView badgeActionTv = (TextView) ((ViewGroup)badgeActionView).getChildAt(0);
            if(badgeActionTv != null){
                badgeActionTv.setText(badge);
            }
        }
    }
}
