package cn.branonex.drivingtest.widget;

import android.view.View;
import android.widget.ImageView;

/**
 * A view that shows a loaded image: the ImageView to load into and the container shown once the
 * image is there.
 */
public interface ImageAwareView {

    ImageView getImageView();

    View getContainerView();
}
