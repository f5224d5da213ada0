/*
 * Lets a user of LQRNineGridImageView decide how each image view is made and how a data item is
 * loaded into it.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.widget.ImageView;

/**
 * LQRNineGridImageView的图片绑定：为每条数据建一个ImageView（createImageView）并加载图片（bind）。
 */
public abstract class ImageBinder<T> {

    protected abstract void bind(Context context, ImageView imageView, T data);

    /**
     * By default this makes a plain image view with centre-crop scaling.
     */
    protected ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
