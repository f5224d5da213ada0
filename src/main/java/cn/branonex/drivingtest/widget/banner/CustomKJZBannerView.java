/*
 * Banner ad view that adds two callbacks and a size scale on top of AdBannerView. The scale is
 * read from the first attribute of the CustomKJZBannerView styleable when the view comes from XML.
 * It is pushed to setScale each time ids are set. Visibility changes and ad clicks reach the
 * optional listeners only after the base class has handled them.
 */
package cn.branonex.drivingtest.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;

import com.dratetia.support.clad.model.ClMsg;
import com.dratetia.support.clad.view.AdBannerView;

/**
 * Class:广告条
 */
public class CustomKJZBannerView extends AdBannerView {

    private VisibilityChangeListener visibilityListener;

    private AdClickListener clickListener;

    public CustomKJZBannerView(Context context) {
        this(context, null);
    }

    public CustomKJZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomKJZBannerView);
            // Field initializers run before this body, so the XML value (default 1.0) replaces the
            // initial 0; a view built in code keeps 0.
            bannerScale = typedArray.getFloat(0, 1.0f);
            typedArray.recycle();
        }
    }


    public void setBannerIds(String idString) {
        // Ids are applied only when shouldHideExplore() returns true; otherwise, and for a null or
        // empty string, nothing changes. For example "a,b" becomes two ids.
        if (!CustomApplication.getInstance().shouldHideExplore()) {
            return;
        }
        if (TextUtils.isEmpty(idString)) {
            return;
        }
        setIds(idString.split(","));
    }

    public void setOnVisibilityChangeListener(VisibilityChangeListener l) {
        visibilityListener = l;
    }

    public void setOnClickBannerListener(AdClickListener l) {
        clickListener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void clickAd(ClMsg data) {
        super.clickAd(data);
        if (clickListener != null) {
            // The boolean the listener returns is not used here.
            clickListener.onAdClick(data);
        }
    }

    public interface AdClickListener {
        /**
         * 点击事件
         */
        boolean onAdClick(ClMsg data);
    }


    public interface VisibilityChangeListener {
        /**
         * visibility change call back
         */
        void onVisibilityChanged(int visibility);
    }

    protected float bannerScale = 0;
    @Override
    public void setIds(String... ids) {
        // The current bannerScale goes to setScale before every id change, including those from
        // setBannerIds.
        setScale(bannerScale);
        super.setIds(ids);
    }
}
