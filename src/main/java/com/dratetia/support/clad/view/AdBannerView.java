package com.dratetia.support.clad.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 广告条 (an ad banner): the banner of ads whose height is bannerScale times its width when set.
 */
public class AdBannerView extends AdInfoBannerView {

    /** Height over width of the banner; 0 or less: the height of the ads. */
    protected float bannerScale;

    public AdBannerView(Context context) {
        super(context);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (scale <= 0 && bannerScale > 0) {
            setScale(bannerScale);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
