/*
 * Helpers for ClToolbar menus and the toolbar's extra title view. Items backed by
 * ClTextMenuItemProvider draw their own action view, and these helpers route that view's click
 * back into the menu through performIdentifierAction, so it reaches the same handling as a plain
 * item tap. The extended-title helpers create a RichTextView on first use and return it. Callers
 * pass the returned view back in, so later calls update it instead of adding another.
 */
package cn.branonex.wzsearch.extra;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.widget.toolbar.ClTextMenuItemProvider;

import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;

public class ToolbarUtils {

    /**
     * 填充ClToobar
     */
    public static void inflateMenu(final ClToolbar toolbar, int menu) {
        toolbar.inflateMenu(menu);
        int size = toolbar.getMenu().size();
        for (int i = 0; i < size; i++) {
            final MenuItem item = toolbar.getMenu().getItem(i);
            ActionProvider provider = MenuItemCompat.getActionProvider(item);
            // Only items whose provider is a ClTextMenuItemProvider get this listener; other items
            // keep default click handling.
            if (provider != null && provider instanceof ClTextMenuItemProvider) {
                MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flags 0 runs the item's normal selection path, so the toolbar's
                        // menu-click handling sees the tap.
                        toolbar.getMenu().performIdentifierAction(item.getItemId(), 0);
                    }
                });
            }
        }
    }

    /**
     * 添加MenuItem
     */
    public static MenuItem addClTextMenuItem(final Menu menu, Context context, int groupId, int itemId, int order, CharSequence title) {
        final MenuItem item = menu.add(groupId, itemId, order, title);
        // The provider must be set before getActionView, which returns the view the provider
        // creates.
        MenuItemCompat.setActionProvider(item, new ClTextMenuItemProvider(context));
        MenuItemCompat.getActionView(item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(item.getItemId(), 0);
            }
        });
        // ALWAYS keeps the item in the bar, where its custom view is shown, instead of in the
        // overflow.
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);

        return item;
    }

    /**
     * 设置MenuItem的文字
     */
    public static void setMenuItemTitle(MenuItem item, CharSequence title) {
        item.setTitle(title);
        ActionProvider provider = MenuItemCompat.getActionProvider(item);
        if (provider != null && provider instanceof ClTextMenuItemProvider) {
            // Called after item.setTitle, so the helper finds the new title already on the item.
            ClTextMenuItemProvider.setTitle(item);
        }
    }

    public static void setMenuItemTitle(ClToolbar toolbar, @IdRes int id, CharSequence title) {
        // The id must exist in the menu, since findItem returns null for an unknown id.
        setMenuItemTitle(toolbar.getMenu().findItem(id), title);
    }

    /**
     * 设置MenuItem的文字颜色
     */
    public static void setMenuItemTitleColor(MenuItem item, int color) {
        ActionProvider provider = MenuItemCompat.getActionProvider(item);
        if (provider != null && provider instanceof ClTextMenuItemProvider) {
            ClTextMenuItemProvider.setTitleColor(item, color);
        }
    }

    /**
     * 设置扩展标题，修饰标题
     */
    public static TextView setExtendsTitle(Context context, ClToolbar toolbar, TextView titleView, String title) {
        if (TextUtils.isEmpty(title)) {
            // An empty title returns null and leaves any existing title view as it was.
            return null;
        }
        if (titleView == null) {
            titleView = (RichTextView) LayoutInflater.from(context).inflate(R.layout.widget_toolbar_title_view, toolbar, false);
        }
        titleView.setText(title);
        // A view that already has a parent is not added again, because adding it a second time
        // would throw.
        if (titleView.getParent() == null) {
            toolbar.addView2Toolbar(titleView);
        }

        return titleView;
    }

    /**
     * 设置扩展标题，修饰标题
     */
    public static TextView setExtendsTitle(Context context, ClToolbar toolbar, TextView titleView, String title, View.OnClickListener listener) {
        titleView = setExtendsTitle(context, toolbar, titleView, title);
        // The listener is attached only when a title view came back, that is, when the title was
        // non-empty.
        if (listener != null && titleView != null) {
            titleView.setOnClickListener(listener);
        }

        return titleView;
    }

    /**
     * 设置扩展标题的图标
     */
    public static TextView setExtendsTitleCompoundDrawables(Context context, ClToolbar toolbar, TextView titleView, int leftRes, int topRes, int rightRes, int bottomRes, int padding) {
        if (titleView == null) {
            titleView = (RichTextView) LayoutInflater.from(context).inflate(R.layout.widget_toolbar_title_view, toolbar, false);
        }
        titleView.setCompoundDrawablePadding(padding);
        // A resource id of 0 leaves that side without a drawable.
        titleView.setCompoundDrawablesWithIntrinsicBounds(leftRes, topRes, rightRes, bottomRes);
        if (titleView.getParent() == null) {
            toolbar.addView2Toolbar(titleView);
        }

        return titleView;
    }
}
