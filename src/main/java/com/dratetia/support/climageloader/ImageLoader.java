/*
 * Gives app code static entry points that forward each display or download request, together with
 * its ImageConfig, to one shared Loader. That Loader starts as a GlideStrategy and can be replaced
 * with setImageStrategy. A replacement affects every later static call, because all of them read
 * the same field on the single instance.
 */
package com.dratetia.support.climageloader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;

/**
 * 图片加载框架
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded, and the single instance created, only on the first use of
     * getInstance() or of one of the static methods.
     */
    private static class SingletonHolder {
        private static final ImageLoader INSTANCE = new ImageLoader();
    }

    private Loader mLoader = new GlideStrategy();

    /**
     * 设置图片加载框架，使用前需要自行在项目中引入对应的加载框架
     *
     * @param mLoader 加载框架，默认为Glide加载框架
     */
    public void setImageStrategy(Loader mLoader) {
        // This must not be null, because every static display and download method calls straight
        // into this field.
        this.mLoader = mLoader;
    }

    /**
     * 获得加载框架
     *
     * @return 实现{@link Loader}接口的图片加载框架
     */
    private Loader getImageLoader() {
        return this.mLoader;
    }

    public static void displayImage(Context context, ImageConfig config) {
        SingletonHolder.INSTANCE.getImageLoader().displayImage(context, config);
    }

    public static void displayImage(Fragment fragment, ImageConfig config) {
        SingletonHolder.INSTANCE.getImageLoader().displayImage(fragment, config);
    }

    public static void displayImage(FragmentActivity activity, ImageConfig config) {
        SingletonHolder.INSTANCE.getImageLoader().displayImage(activity, config);
    }

    public static File downloadImage(Context context, ImageConfig config) {
        return SingletonHolder.INSTANCE.getImageLoader().downloadImage(context, config);
    }

    public static File downloadImage(Fragment fragment, ImageConfig config) {
        return SingletonHolder.INSTANCE.getImageLoader().downloadImage(fragment, config);
    }

    public static File downloadImage(FragmentActivity activity, ImageConfig config) {
        return SingletonHolder.INSTANCE.getImageLoader().downloadImage(activity, config);
    }

}
