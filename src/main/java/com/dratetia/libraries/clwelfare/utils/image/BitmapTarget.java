/*
 * Adapts a Glide load to a two-method callback. It reports the width and height given at
 * construction as its size, casts a ready resource to Bitmap and hands it to onBitmapReady, and
 * turns a failed load into onFailure. Lifecycle, placeholder and clear events are ignored, and no
 * Request is kept.
 */
package com.dratetia.libraries.clwelfare.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public class BitmapTarget implements Target {

    private BitmapCallback callback;

    private int width;
    private int height;

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        // The cast assumes the load was requested as a bitmap; any other resource type throws
        // ClassCastException here.
        deliverBitmap((Bitmap) resource, glideAnimation);
    }

    public interface BitmapCallback {

        void onFailure();

        void onBitmapReady(Bitmap bitmap);
    }

    /**
     * callback is invoked without a null check, so it must be non-null.
     */
    public BitmapTarget(int width, int height, BitmapCallback callback) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {

        callback.onFailure();
    }

    public void deliverBitmap(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        callback.onBitmapReady(bitmap);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(width, height);
    }

    @Override
    public void setRequest(Request request) {
    }

    @Override
    public Request getRequest() {
        return null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }
}
