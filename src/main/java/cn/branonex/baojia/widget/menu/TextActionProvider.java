/*
 * Builds an action view that shows a menu item's title as text: a FrameLayout styled as an action
 * button, holding one centred AppCompatTextView. The text colour comes from a state list that
 * changes when pressed. The static helpers later find the text as child 0 of that layout to change
 * its text or colour.
 */
package cn.branonex.baojia.widget.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ActionProvider;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;

import com.dratetia.support.clutils.utils.DipUtils;

public class TextActionProvider extends ActionProvider {

    public TextActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateActionView(MenuItem item) {
        FrameLayout moreIcon = new FrameLayout(getContext(), null, R.attr.actionButtonStyle);

        AppCompatTextView textView = new AppCompatTextView(getContext(), null, R.attr.actionMenuTextAppearance);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        textView.setLayoutParams(lp);
        textView.setText(item.getTitle());
        // 2dp in pixels; the sides get four times that, so the text has 8dp left and right and 2dp
        // top and bottom.
        int padding = DipUtils.dip2px(2);
        textView.setPadding(padding * 4, padding, padding * 4, padding);
        textView.setTextColor(createTextColors());
        moreIcon.addView(textView);

        return moreIcon;
    }

    @Override
    public boolean onPerformDefaultAction() {
        return true;
    }

    private ColorStateList createTextColors() {
        // ColorStateList picks the first entry whose states match, so the pressed entry must come
        // before the empty state set, which matches any state and serves as the default.
        int[] colors = new int[]{0xffDDDDDD, 0xFF17B0FF};
        int[][] states = new int[][]{{android.R.attr.state_pressed}, new int[0]};
        return new ColorStateList(states, colors);
    }

    private Drawable createBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DipUtils.dip2px(10));
        drawable.setStroke(DipUtils.dip2px(1), Color.WHITE);
        drawable.setColor(Color.TRANSPARENT);
        return drawable;
    }


    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        super.onPrepareSubMenu(subMenu);
    }

    /**
     * Copies the item's current title into the text view, for use after the title has changed.
     */
    public static void setTitleText(MenuItem item) {
        View view = MenuItemCompat.getActionView(item);
        if (view != null && view instanceof ViewGroup) {
            TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
            if (textView != null) {
                textView.setText(item.getTitle());
            }
        }
    }

    public static void setTextColor(MenuItem item, int color) {
        View view = MenuItemCompat.getActionView(item);
        if (view != null && view instanceof ViewGroup) {
            TextView textView = (TextView) ((ViewGroup) view).getChildAt(0);
            if (textView != null) {
                // A plain colour replaces the state list set at creation, so the pressed colour no
                // longer applies afterwards.
                textView.setTextColor(color);
            }
        }
    }
}
