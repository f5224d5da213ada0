/*
 * Process-wide holder of a Resources.Theme that resolves theme attributes into colors, dimensions
 * and resource ids. The first getInstance call fixes the context. setStyle builds the theme from
 * that context's theme on first use and layers each new style over it, and every resolve call
 * reads that theme. ThemeStyle maps stored numeric ids 1 to 9 to style resources, and release
 * drops the context and theme so the next getInstance starts over.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class ThemeManager {

	/**
	 * Nine styles in three families, each in small, normal and large sizes; ids 1 to 9 are the
	 * values fromId accepts.
	 */
	public enum ThemeStyle {

        DrivingTheme_Small(1, R.style.DrivingTheme_Small),
        DrivingTheme(2, R.style.DrivingTheme),
        DrivingTheme_Large(3, R.style.DrivingTheme_Large),

		DrivingTheme_ProtectEyes_Small(4, R.style.DrivingTheme_ProtectEyes_Small),
		DrivingTheme_ProtectEyes(5, R.style.DrivingTheme_ProtectEyes),
		DrivingTheme_ProtectEyes_Large(6, R.style.DrivingTheme_ProtectEyes_Large),

        DrivingTheme_Nightly_Small(7, R.style.DrivingTheme_Nightly_Small),
		DrivingTheme_Nightly(8, R.style.DrivingTheme_Nightly),
		DrivingTheme_Nightly_Large(9, R.style.DrivingTheme_Nightly_Large),
        ;

		int id;
		int styleResId;

		public int getId() {
			return id;
		}

		public int getStyleResId() {
			return styleResId;
		}

		private ThemeStyle(int id, int styleId) {
			this.id = id;
			this.styleResId = styleId;
		}

		/**
		 * Maps a stored id back to a style; any id outside 1 to 9, such as 0 or 10, falls back to
		 * DrivingTheme (id 2).
		 */
		public static ThemeStyle fromId(int id) {

			ThemeStyle themeStyle = ThemeStyle.DrivingTheme;
			switch (id) {
                case 1:
				themeStyle = DrivingTheme_Small;
				break;
                case 2:
				themeStyle = DrivingTheme;
				break;
                case 3:
				themeStyle = DrivingTheme_Large;
				break;

				case 4:
					themeStyle = DrivingTheme_ProtectEyes_Small;
					break;
				case 5:
					themeStyle = DrivingTheme_ProtectEyes;
					break;
				case 6:
					themeStyle = DrivingTheme_ProtectEyes_Large;
					break;

                case 7:
				themeStyle = DrivingTheme_Nightly_Small;
				break;
                case 8:
				themeStyle = DrivingTheme_Nightly;
				break;
                case 9:
				themeStyle = DrivingTheme_Nightly_Large;
				break;

                default:
                    themeStyle = DrivingTheme;
                    break;
			}

			return themeStyle;
		}
	}

	public static enum ThemeKind {
		Theme, FontSize,
	}

	ThemeKind kind = ThemeKind.Theme;
	Context context;
	private static ThemeManager instance;

	Resources.Theme theme;
	int styleResId;

	private ThemeManager(Context context) {
		this.context = context;
	}

	/**
	 * Not synchronized; the first context passed is kept, and later arguments are ignored until
	 * release clears the instance.
	 */
	public static ThemeManager getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeManager(context);
		}

		return instance;
	}

	/**
	 * Ignores 0 and a repeat of the current style. The first real call copies the context theme,
	 * and each later call applies the new style on top with force true. After setStyle(A) then
	 * setStyle(B), attributes that B defines take B's values and the rest keep A's.
	 */
	public void setStyle(int id) {
		if (id == styleResId || id == 0) {
			return;
		}
		styleResId = id;
		if (theme == null) {
			theme = context.getResources().newTheme();

			Resources.Theme cTheme = context.getTheme();
			if (cTheme != null) {
				theme.setTo(cTheme);
			}
		}

		theme.applyStyle(styleResId, true);
	}
	
	/**
	 * The kind is stored even when setStyle returns early for a zero or repeated id.
	 */
	public void setStyle(int styleId, ThemeKind kind) {
		this.kind = kind;
		setStyle(styleId);
	}
	
	public int getStyle() {
		return styleResId;
	}

	/**
	 * Resolves a theme attribute to the resource id it points to.
	 */
	public int resolveThemeAttr(int resId) {
        // Needs setStyle to have created theme. An attribute the theme does not define leaves
        // resourceId at 0, which callers treat as missing.
        TypedValue value = new TypedValue();
        theme.resolveAttribute(resId, value, true);
		return value.resourceId;
	}

	public int getAttrResourceId(int attr) {
		return resolveThemeAttr(attr);
	}


	/**
	 * Falls back to the font_gray_dark color when the attribute resolves to 0 or any other failure
	 * occurs, including a theme that was never created.
	 */
	public int getThemeColor(int resId) {
		try {
			return context.getResources().getColor(resolveThemeAttr(resId));

		} catch (Resources.NotFoundException e) {
			return context.getResources().getColor(R.color.font_gray_dark);
		} catch (Exception e) {
			return context.getResources().getColor(R.color.font_gray_dark);
		}
	}

	/**
	 * Same fallback pattern as getThemeColor, using the font_size_normal dimension in pixels.
	 */
	public int getThemeDimension(int resId) {
		try {
			return context.getResources().getDimensionPixelSize(resolveThemeAttr(resId));
		} catch (Resources.NotFoundException e) {
			return context.getResources().getDimensionPixelSize(R.dimen.font_size_normal);
		} catch (Exception e) {
			return context.getResources().getDimensionPixelSize(R.dimen.font_size_normal);
		}
	}
	public ThemeKind getKind() {
		return kind;
	}

	/**
	 * Setting a background resource can replace the view's padding with the drawable's padding, so
	 * the four values are saved and restored; res 0 leaves the view untouched.
	 */
	public static void setBackground(View v, int res) {
		if (res != 0) {
			int paddingLeft = v.getPaddingLeft();
			int paddingTop = v.getPaddingTop();
			int paddingRight = v.getPaddingRight();
			int paddingBottom = v.getPaddingBottom();
			v.setBackgroundResource(res);
			v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}

	/**
	 * res is a color resource id, not a theme attribute; 0 is skipped.
	 */
	public void setTextColor(TextView v, int res) {
		if (res != 0) {
			v.setTextColor(context.getResources().getColor(res));
		}
	}

	public void setThemeTextColor(TextView v, int attr) {

		// An unresolved attribute gives 0, which leaves the text color unchanged.
		int res = resolveThemeAttr(attr);
		if (res != 0) {

			v.setTextColor(context.getResources().getColor(res));

		}
	}

	/**
	 * After this, getInstance creates a new instance for the context it is given; any color or
	 * theme call on this instance will fail.
	 */
	public void release() {
		context = null;
		theme = null;
		if (instance == this) {
			instance = null;
		}
	}

}
