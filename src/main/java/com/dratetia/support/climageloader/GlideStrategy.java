/*
 * Turns an ImageConfig into a Glide request. The three displayImage and three downloadImage
 * overloads only pick the RequestManager scope (context, fragment or activity) and pass on to
 * display or download. display chooses a gif, bitmap or drawable request, then adds crop,
 * placeholder, disk cache, size and animation options, and loads into the target or the image
 * view. Circle, rounded, blur and gray options are drawn by one EffectTransformation, placed after
 * any crop.
 */
package com.dratetia.support.climageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.dratetia.support.clutils.helper.FastBlur;

import java.io.File;

/**
 * Glide 加载框架: the {@link Loader} that ImageLoader uses by default.
 */
class GlideStrategy implements Loader {

    @Override
    public void displayImage(Context context, ImageConfig config) {
        display(context, Glide.with(context), config);
    }

    @Override
    public void displayImage(Fragment fragment, ImageConfig config) {
        // The fragment's activity is the context for the crop and effect transformations, while
        // the request follows the fragment's life cycle.
        display(fragment.getActivity(), Glide.with(fragment), config);
    }

    @Override
    public void displayImage(FragmentActivity activity, ImageConfig config) {
        display(activity, Glide.with(activity), config);
    }

    @Override
    public File downloadImage(Context context, ImageConfig config) {
        return download(Glide.with(context), config);
    }

    @Override
    public File downloadImage(Fragment fragment, ImageConfig config) {
        return download(Glide.with(fragment), config);
    }

    @Override
    public File downloadImage(FragmentActivity activity, ImageConfig config) {
        return download(Glide.with(activity), config);
    }

    /** Blocks until the original is on disk; null when it can't be had. Not on the main thread. */
    private File download(RequestManager manager, ImageConfig config) {
        try {
            // A width or height of 0 or less asks for the original size in that direction.
            int w = config.width > 0 ? config.width : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
            int h = config.height > 0 ? config.height : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;
            // get waits for the file on the calling thread; load failures and interrupts land in
            // the catch.
            return manager.load(config.url).downloadOnly(w, h).get();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private void display(Context context, RequestManager manager, ImageConfig config) {
        // Only fetches the file into Glide's cache: no view is loaded and none of the options
        // below apply.
        if (config.isDownloadOnly) {
            manager.load(config.url).downloadOnly(
                    config.width > 0 ? config.width : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL,
                    config.height > 0 ? config.height : com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
            return;
        }
        BitmapTransformation effect = needsEffect(config) ? new EffectTransformation(context, config) : null;
        GenericRequestBuilder builder;
        // A gif request wins over a bitmap one, and it takes no crop, format or effect.
        if (config.isAsGif) {
            builder = manager.load(config.url).asGif();
        } else if (config.isAsBitmap) {
            BitmapRequestBuilder<String, Bitmap> bitmap = manager.load(config.url).asBitmap();
            if (config.decodeFormat != null) bitmap.format(config.decodeFormat);
            if (config.isCenterCrop) bitmap.centerCrop();
            if (config.isFitCenter) bitmap.fitCenter();
            // withCrop puts the crop ahead of the effect, so blur, gray and rounding draw on the
            // cropped bitmap.
            if (effect != null) bitmap.transform(withCrop(context, config, effect));
            builder = bitmap;
        } else {
            DrawableRequestBuilder<String> drawable = manager.load(config.url);
            if (config.isCenterCrop) drawable.centerCrop();
            if (config.isFitCenter) drawable.fitCenter();
            if (effect != null) drawable.bitmapTransform(withCrop(context, config, effect));
            builder = drawable;
        }
        // A placeholder drawable wins over a resource id, and id 0 means none.
        if (config.placeholder != null) {
            builder.placeholder(config.placeholder);
        } else if (config.holderResourceId != 0) {
            builder.placeholder(config.holderResourceId);
        }
        // Null leaves Glide's own disk cache default.
        if (config.cacheStrategy != null) {
            builder.diskCacheStrategy(toDiskCacheStrategy(config.cacheStrategy));
        }
        // A fixed size is set only when both sides are positive; a single positive side is ignored
        // here.
        if (config.width > 0 && config.height > 0) {
            builder.override(config.width, config.height);
        }
        if (!config.isAnimate) {
            builder.dontAnimate();
        }
        // The custom target wins over the image view; with neither, into is never called and no
        // load starts.
        if (config.target != null) {
            builder.into(config.target);
        } else if (config.iv != null) {
            builder.into(config.iv);
        }
    }

    private static BitmapTransformation[] withCrop(Context context, ImageConfig config, BitmapTransformation effect) {
        // When both crops are set, fit-center is the one applied.
        if (config.isFitCenter) return new BitmapTransformation[]{new FitCenter(context), effect};
        if (config.isCenterCrop) return new BitmapTransformation[]{new CenterCrop(context), effect};
        return new BitmapTransformation[]{effect};
    }

    private static boolean needsEffect(ImageConfig config) {
        // Any one of these makes display build the effect.
        return config.isCircle || config.roundRadius > 0 || config.isBlur || config.isGray;
    }

    private static DiskCacheStrategy toDiskCacheStrategy(CacheStrategy strategy) {
        switch (strategy) {
            case NONE:
                return DiskCacheStrategy.NONE;
            case SOURCE:
                return DiskCacheStrategy.SOURCE;
            case RESULT:
                return DiskCacheStrategy.RESULT;
            default:
                return DiskCacheStrategy.ALL;
        }
    }

    /**
     * Blur, gray, then a circle or rounded corners (all corners), in that order.
     */
    private static class EffectTransformation extends BitmapTransformation {
        private final ImageConfig config;

        EffectTransformation(Context context, ImageConfig config) {
            super(context);
            this.config = config;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap source = toTransform;
            // The blurred bitmap is scaled back to the input's size, so the later steps use the
            // original dimensions.
            if (config.isBlur) {
                Bitmap blurred = FastBlur.sacleBlur(source);
                source = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
            }
            // A circle uses a square of the shorter side, and the other shapes keep the full size.
            int size = Math.min(source.getWidth(), source.getHeight());
            int w = config.isCircle ? size : source.getWidth();
            int h = config.isCircle ? size : source.getHeight();
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (config.isCircle) {
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                // Centres the square on the source: a 300x200 bitmap gives size 200 and a shift of
                // -50 across and 0 down, so the middle 200x200 is drawn.
                matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            if (config.isGray) {
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 drops all colour and leaves only luminance.
                matrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            }
            if (config.isCircle) {
                canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
            } else if (config.roundRadius > 0) {
                // roundRadius is used directly as the corner radius, in the result bitmap's
                // pixels.
                canvas.drawRoundRect(new RectF(0, 0, w, h), config.roundRadius, config.roundRadius, paint);
            } else {
                // Gray or blur alone still copy the whole image through the paint.
                canvas.drawRect(0, 0, w, h, paint);
            }
            // The result is a new bitmap, not one taken from the pool.
            return result;
        }

        @Override
        public String getId() {
            // Glide keys transformed results by this id, so each mix of options gets its own
            // entry: circle off, radius 8, blur on and gray off give
            // climageloader.effect:false8truefalse.
            return "climageloader.effect:" + config.isCircle + config.roundRadius + config.isBlur + config.isGray;
        }
    }
}
