/*
 * Adds and updates menu items that show a badge through BadgeActionProvider. addBadgeItem must run
 * first, because the provider's inflated layout supplies the fb_badge_record_iv image that
 * setBadgeVisible toggles. It also supplies the text view that setTitleWithBadge fills.
 */
package com.dratetia.module.feedback.widget.badge;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.dratetia.module.feedback.R;

public class BadgeMenuHelper {

    /**
     * 使用BadgeActionProvider来设置带有未读标识的ActionItem
     */
    public static MenuItem addBadgeItem(final Menu menu,
                                        Context ctx,
                                        int groupId,
                                        final int itemId,
                                        int order,
                                        CharSequence title) {
        final MenuItem item = menu.add(groupId, itemId, order, title);

        // MenuItem actionProvider
        BadgeActionProvider badgeActionProvider = new BadgeActionProvider(ctx);
        // Must come before getActionView, since the action view is created from the provider;
        // without it actionView would be null.
        MenuItemCompat.setActionProvider(item, badgeActionProvider);

        View actionView = MenuItemCompat.getActionView(item);
        // A custom action view takes the clicks itself, so they are routed back through
        // performIdentifierAction to trigger the menu's normal selection handling for this item
        // id.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        // Kept in the action bar so the badge view shows instead of sitting in the overflow menu.
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return item;
    }

    /**
     * 显示或者隐藏item的UnRead标志
     */
    public static void setBadgeVisible(MenuItem item, boolean visible){
        // Expects an item made by addBadgeItem, whose action view holds the fb_badge_record_iv
        // image.
        View actionView = MenuItemCompat.getActionView(item);
        final ImageView feedbackRecord = (ImageView)actionView.findViewById(R.id.fb_badge_record_iv);

        if(visible){
            feedbackRecord.setVisibility(View.VISIBLE);
        }else{
            // GONE rather than INVISIBLE, so the hidden badge takes no space.
            feedbackRecord.setVisibility(View.GONE);
        }

    }

    public static void setTitleWithBadge(MenuItem item, CharSequence title){
        // The menu title is always updated. The badge text changes only when the item's provider
        // is a BadgeActionProvider.
        item.setTitle(title);

        ActionProvider actionProvider = MenuItemCompat.getActionProvider(item);
        if(actionProvider != null &&
                actionProvider instanceof BadgeActionProvider){
            BadgeActionProvider.setBadgeText(item, title);
        }
    }
}
