/*
 * Defines the two operations an image-loading backend provides, display and download. Each one
 * accepts a Context, Fragment or FragmentActivity as its host, so ImageLoader can forward each
 * call unchanged.
 */
package com.dratetia.support.climageloader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;

/**
 * 图片加载器接口，抽象不同的图片加载框架，便于替换
 */
interface Loader {

    void displayImage(Context context, ImageConfig config);

    void displayImage(Fragment fragment, ImageConfig config);

    void displayImage(FragmentActivity activity, ImageConfig config);

    File downloadImage(Context context, ImageConfig config);

    File downloadImage(Fragment fragment, ImageConfig config);

    File downloadImage(FragmentActivity activity, ImageConfig config);
}
