/*
 * Thin static wrappers that build an ImageConfig from a URL and a target and pass it to
 * ImageLoader.displayImage, always asking for ARGB_8888 decoding. Each display style has a Context
 * and a Fragment overload that build the same config, so a change to one must be mirrored in the
 * other. Variants differ only in one builder step: a placeholder drawable, a placeholder resource
 * id, circular cropping, or bitmap delivery into a custom target.
 */
package com.dratetia.libraries.clwelfare.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;

public class ImageHelper {

    /**
     * Loads the URL as a Bitmap and delivers it to the given target rather than into an ImageView.
     */
    public static void displayBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        ImageLoader.displayImage(context, new ImageConfig.Builder()
                .url(url)
                .asBitmap()
                .into(target)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .build());
    }

    public static void displayWithPlaceholder(Context context, String url, ImageView imageView, Drawable placeholder) {

        // A null placeholder falls back to a solid-color drawable with the same value SortAdapter
        // passes, so callers may pass null.
        Drawable ph = placeholder == null ? new ColorDrawable(0xffe9e9e9) : placeholder;
        ImageLoader.displayImage(context, new ImageConfig.Builder()
                .url(url)
                .into(imageView)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .placeholder(ph)
                .build());
    }

    public static void displayWithPlaceholder(Fragment context, String url, ImageView imageView, Drawable placeholder) {

        // Same null fallback as the Context overload above.
        Drawable ph = placeholder == null ? new ColorDrawable(0xffe9e9e9) : placeholder;

        ImageLoader.displayImage(context, new ImageConfig.Builder()
                .url(url)
                .into(imageView)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .placeholder(ph)
                .build());
    }

    /**
     * placeholderRes is passed straight through with no fallback, unlike the Drawable variants.
     */
    public static void displayWithPlaceholderRes(Context context, String url, ImageView imageView, int placeholderRes) {

        ImageLoader.displayImage(context, new ImageConfig.Builder()
                .url(url)
                .into(imageView)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .placeholder(placeholderRes)
                .build());
    }

    public static void displayWithPlaceholderRes(Fragment context, String url, ImageView imageView, int placeholderRes) {

        ImageLoader.displayImage(context, new ImageConfig.Builder()
                .url(url)
                .into(imageView)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .placeholder(placeholderRes)
                .build());
    }

    public static void displayCircle(Context context, String url, ImageView imageView) {

        // isCircle asks the loader for a circular crop; no placeholder is set here.
        ImageLoader.displayImage(context, new ImageConfig.Builder()
                .url(url)
                .isCircle()
                .into(imageView)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .build());
    }

    public static void displayCircle(Fragment context, String url, ImageView imageView) {

        ImageLoader.displayImage(context, new ImageConfig.Builder()
                .url(url)
                .isCircle()
                .into(imageView)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888)
                .build());
    }

}
