/*
 * A frame holding an image view that fills it with centre-crop scaling and, above it, a small
 * centred spinner that starts hidden. Callers load into getImageView() and toggle
 * getContainerView() to show loading.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * An image with its loading indicator: ImageLoaderHelper loads into getImageView() and shows the
 * container (a spinner) while the image loads.
 */
public class ImageAwareView extends FrameLayout {

    private final ImageView imageView;
    private final ProgressBar containerView;

    public ImageAwareView(Context context) {
        this(context, null);
    }

    public ImageAwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The spinner is added after the image, so the frame draws it on top. It starts GONE, and
        // nothing in this class shows it.
        containerView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        containerView.setVisibility(GONE);
        addView(containerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public View getContainerView() {
        return containerView;
    }
}
