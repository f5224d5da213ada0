/*
 * Shows a titled block holding one image loaded from a URL, and hides itself when the URL is
 * empty. Every constructor inflates the same layout into this view and sizes the image through
 * initView; setImageUrl then sets up the title and loads the image.
 */
package cn.branonex.drivingtest.widget.classdetail;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.DensityUtils2;
import cn.branonex.drivingtest.utils.ImageLoaderHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.widget.schooldetail.TitleView;

public class ServiceGuaranteeView extends LinearLayout {

    private ImageView guaranteeImage;
    private TitleView titleView;

    public ServiceGuaranteeView(Context context) {
        super(context);
        initView(context);
    }

    public ServiceGuaranteeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ServiceGuaranteeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = 21)
    public ServiceGuaranteeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * The context is cast to Activity to get the ratio layout parameters, so the view must be
     * created with an Activity context or the cast throws.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_serviceguarantee, this);
        titleView = (TitleView) findViewById(R.id.titleView);
        guaranteeImage = (ImageView) findViewById(R.id.iv_serviceguarantee);
        // FIT_XY stretches the image to the ratio-sized bounds whatever its own aspect.
        guaranteeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        guaranteeImage.setLayoutParams(DensityUtils2.createRatioLayoutParams((Activity)context, 0.4814815f, 0));
    }

    public void setImageUrl(String url) {
        titleView.setTitleType(6);
        titleView.hideLine();
        titleView.hideSpace();
        // The load is requested before the empty check, so a null or empty URL still reaches the
        // loader before the whole view is hidden.
        ImageLoaderHelper.displayImage9(url, guaranteeImage);
        if (TextHelper.isNullOrEmpty((CharSequence) url)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }
}
