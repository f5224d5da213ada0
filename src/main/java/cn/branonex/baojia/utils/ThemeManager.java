/*
 * Keeps one process-wide Resources.Theme, built from the first context's theme plus the styles
 * applied by setStyle. It resolves theme attributes to colours and dimensions. setStyle must run
 * before any resolve call, since the theme is created there. mode is only stored and returned.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class ThemeManager {

    private static ThemeManager instance;
    ThemeMode mode = ThemeMode.Theme;
    Context context;
    int styleResId;
    Resources.Theme theme;

    private ThemeManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the singleton, and later contexts are
     * ignored. Creation is not synchronized.
     */
    public static ThemeManager getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeManager(context);
        }
        return instance;
    }

    public void setStyle(int resId) {
        // Reapplying the current id is skipped. A new id is layered onto the same theme with
        // force=true, so its attributes override those of earlier styles.
        if (resId != styleResId) {
            styleResId = resId;
            if (theme == null) {
                theme = context.getResources().newTheme();
                Resources.Theme themeFrom = context.getTheme();
                if (themeFrom != null) {
                    theme.setTo(themeFrom);
                }
            }
            theme.applyStyle(styleResId, true);
        }
    }

    public void setStyle(int resId, ThemeMode mode) {
        this.mode = mode;
        setStyle(resId);
    }

    public int getStyleResId() {
        return styleResId;
    }

    public int resolveResourceId(int id) {
        TypedValue value = new TypedValue();
        // resolveAttribute with resolveRefs true follows references, so resourceId is the final
        // resource, or 0 when the attribute is unset.
        theme.resolveAttribute(id, value, true);
        return value.resourceId;
    }

    public int getColorFor(int id) {
        return context.getResources().getColor(resolveResourceId(id));
    }

    public int getDimensionFor(int id) {
        return context.getResources().getDimensionPixelSize(resolveResourceId(id));
    }

    public ThemeMode getMode() {
        return mode;
    }

    public static void setBackgroundKeepPadding(View view, int resId) {
        // setBackgroundResource may replace the view's padding with the drawable's own, so all
        // four values are saved first and restored afterwards.
        int paddingLeft = view.getPaddingLeft();
        int paddingTop = view.getPaddingTop();
        int paddingRight = view.getPaddingRight();

        int paddingBottom = view.getPaddingBottom();

        view.setBackgroundResource(resId);
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public enum ThemeMode {
        Theme,
        FontSize
    }
}
