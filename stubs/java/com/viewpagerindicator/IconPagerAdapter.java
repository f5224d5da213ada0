package com.viewpagerindicator;

/**
 * Stand-in for ViewPagerIndicator's IconPagerAdapter (2.4.1 is served only as an apklib, without a
 * jar): a pager adapter that names an icon for each page.
 */
public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
