/*
 * Creates menu items whose action view comes from BadgeActionProvider and always shows in the
 * action bar, and updates their title and badge, skipping items backed by any other provider.
 */
package cn.branonex.baojia.widget.menu;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

public class MenuItemHelper {

    public static MenuItem addActionItem(final Menu menu, Context context, int group, final int id, int order, CharSequence title) {
        final MenuItem item = menu.add(group, id, order, title);
        MenuItemCompat.setActionProvider(item, new BadgeActionProvider(context));
        // Clicks on the custom action view are passed to performIdentifierAction with the item's
        // id, so they go through the same handling as selecting the item from the menu.
        MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        // 设置为Action按钮
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    public static void setItemTitle(MenuItem item, CharSequence title) {
        // The item's own title always changes; the view text is updated only when the provider is
        // a BadgeActionProvider.
        item.setTitle(title);
        ActionProvider ap = MenuItemCompat.getActionProvider(item);
        if (ap == null || !(ap instanceof BadgeActionProvider)) {
            return;
        }
        BadgeActionProvider.setTitleText(item);
    }

    public static void setItemBadge(MenuItem item, int count) {
        ActionProvider ap = MenuItemCompat.getActionProvider(item);
        if (ap == null || !(ap instanceof BadgeActionProvider)) {
            return;
        }
        BadgeActionProvider.setBadgeCount(item, count);
    }
}
