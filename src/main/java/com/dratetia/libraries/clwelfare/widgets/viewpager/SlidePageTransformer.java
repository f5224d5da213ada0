/*
 * Shifts each page sideways by 70dp per unit of position, against its offset; position 1 moves it
 * 70dp left, and -0.5 moves it 35dp right.
 */
package com.dratetia.libraries.clwelfare.widgets.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dratetia.support.clutils.utils.DipUtils;

public class SlidePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {

        float transationX = -DipUtils.dip2px(70) * position;
        page.setTranslationX(transationX);
    }
}
