/*
 * Extends a library toolbar with an extra title view and with menu items backed by the two action
 * providers. One RichTextView is inflated lazily, kept in a field and reused by the title methods,
 * and it is attached to the toolbar only while it has no parent, so repeated calls update the same
 * view. The menu-item methods attach a provider and make its action view forward clicks to
 * performIdentifierAction, so the menu's normal item handling still runs. Those items are always
 * shown. The color and badge setters check the provider type before delegating to its static
 * helpers.
 */
package cn.branonex.wzsearch.widget.toolbar;

import android.content.Context;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

import com.dratetia.libraries.clui.text.RichTextView;

public class ClToolbar extends com.dratetia.libraries.clui.toolbar.ClToolbar {

    public ClToolbar(Context context) {
        super(context);
    }

    public ClToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shared by the title and compound-drawable methods; it stays null until one of them first
     * inflates it.
     */
    private RichTextView textView;


    public TextView setExtendsTitle(String title) {
        // A null or empty title returns null and leaves any existing title view as it is.
        if (TextUtils.isEmpty(title)) {
            return null;
        } else {
            if (textView == null) {
                // Inflated with toolbar as the parent but not attached, so it gets the toolbar's
                // layout params and is added below only once.
                textView = (RichTextView) LayoutInflater.from(getContext()).
                        inflate(R.layout.widget_toolbar_title_view, toolbar, false);
            }
            textView.setText(title);
            if (textView != null && textView.getParent() == null) {
                addView2Toolbar(textView, 3);
            }
        }

        return textView;

    }

    public TextView setExtendsTitle(String title, View.OnClickListener listener) {
        // If the title was empty and no view exists yet, textView is still null, so the listener
        // is dropped and null is returned.
        setExtendsTitle(title);
        if (listener != null && textView != null) {
            textView.setOnClickListener(listener);
        }
        return textView;
    }

    public TextView setExtendsTitleCompoundDrawables(int left, int top, int right, int bottom, int padding) {
        if (textView == null) {
            textView = (RichTextView) LayoutInflater.from(getContext()).
                    inflate(R.layout.widget_toolbar_title_view, toolbar, false);
        }
        textView.setCompoundDrawablePadding(padding);
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        if (textView != null && textView.getParent() == null) {
            addView2Toolbar(textView);
        }
        return textView;

    }


    public MenuItem addTextMenuItem(CharSequence title) {
        // Every item added here gets id 0, so performIdentifierAction or findItem cannot tell
        // these items apart.
        MenuItem menuItem = getMenu().add(0, 0, 0, title);
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return menuItem;
    }

    public MenuItem addClTextMenuItem(CharSequence title) {
        return addClTextMenuItem(0, 0, 0, title);
    }

    public MenuItem addClTextMenuItem(int groupId, final int itemId, int order, CharSequence title) {
        final MenuItem menuItem = getMenu().add(groupId, itemId, order, title);

        // The provider must be set first: getActionView on the next line takes the view from it,
        // and a null view would throw at setOnClickListener.
        MenuItemCompat.setActionProvider(menuItem, new ClTextMenuItemProvider(getContext()));

        MenuItemCompat.getActionView(menuItem).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The custom action view takes the click itself, so this passes it back to the
                // menu as if the item had been selected.
                getMenu().performIdentifierAction(menuItem.getItemId(), 0);
            }
        });

        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return menuItem;
    }

    public void setMenuItemTitleColor(MenuItem item, int colorId) {
        android.support.v4.view.ActionProvider pro = MenuItemCompat.getActionProvider(item);
        // Only items backed by ClTextMenuItemProvider are touched; items of any other kind are
        // ignored.
        if (pro != null && pro instanceof ClTextMenuItemProvider) {
            ClTextMenuItemProvider.setTitleColor(item, colorId);
        }
    }

    public void setMenuItemBadge(MenuItem menuItem, int badgeNum) {
        android.support.v4.view.ActionProvider pro = MenuItemCompat.getActionProvider(menuItem);
        if (pro != null && pro instanceof ClTextBadgeMenuItemProvider) {
            ClTextBadgeMenuItemProvider.setBadge(menuItem, badgeNum);
        }
    }

    /**
     * Works like addClTextMenuItem, but on the menu and context it is given instead of this
     * toolbar's own.
     */
    public MenuItem addClBadgeMenuItem(final Menu menu, Context context, int groupId, final int itemId, int order, CharSequence title) {
        final MenuItem menuItem = menu.add(groupId, itemId, order, title);

        MenuItemCompat.setActionProvider(menuItem, new ClTextBadgeMenuItemProvider(context));

        MenuItemCompat.getActionView(menuItem).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                menu.performIdentifierAction(menuItem.getItemId(), 0);
            }
        });

        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        return menuItem;
    }
}
