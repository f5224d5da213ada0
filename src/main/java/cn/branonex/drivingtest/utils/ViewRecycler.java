package cn.branonex.drivingtest.utils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Lets go of the pictures of a screen's views when it closes: image views under the view are
 * emptied, so their bitmaps can be freed.
 */
public class ViewRecycler {

    public static void recycle(View view) {
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            ((ImageView) view).setImageDrawable(null);
            if (drawable instanceof BitmapDrawable) {
                drawable.setCallback(null);
            }
        } else if (view instanceof ViewGroup && !(view instanceof android.widget.AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                recycle(group.getChildAt(i));
            }
        } else if (view instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                recycle(list.getChildAt(i));
            }
        }
    }
}
