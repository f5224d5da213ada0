/*
 * Loads forum images into views and sizes those views to match the images. showImages and
 * showImagesInGrid choose by image count between one sized ImageView and a GridView backed by
 * ImageGridAdapter, and hide whichever is not used. The two load-and-resize methods set a view's
 * width from the loaded bitmap's aspect ratio at a fixed height. loadBlurredBackground turns a
 * loaded image, or a fallback icon, into a dimmed, blurred background. Two loaders are used: the
 * imported ImageLoader with its ImageConfig builder, and Universal Image Loader called by its full
 * class name. The remaining helpers are stateless checks and formatters for GIF URLs, thumbnails
 * and level badges.
 */
package cn.branonex.drivingtest.ui.bbs.forum.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.model.forum.ImageSize;
import cn.branonex.drivingtest.ui.bbs.forum.adapter.ImageGridAdapter;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.ImageOptions;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.ValueUtils;
import cn.branonex.drivingtest.widget.CustonGifImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.support.climageloader.CacheStrategy;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.helper.FastBlur;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

/**
 * Centralized image loading and sizing helpers for the forum.
 */
public class ForumImageHelper {

    /**
     * Callback for image size changes.
     */
    public interface SizeCallback {
        /**
         * Receives the pixel width that loadResizedBitmap computed and applied to the view, after
         * the bitmap is set; it is not called when the loaded resource is null.
         */
        void onSizeChanged(int width);
    }

    /**
     * Show topic images in single-image or grid mode without wrap-content sizing.
     */
    public static void showImages(ImageView singleImage, GridView gridView,
                                  List<ImageModel> images, int viewWidth) {
        // Passes isWrapContent as false, so grid cells are capped at 80dp wide.
        showImagesInGrid(singleImage, gridView, images, viewWidth, false);
    }

    /**
     * Show images in single-image or grid mode with dynamic sizing.
     */
    public static void showImagesInGrid(ImageView singleImageView, GridView gridView,
                                        List<ImageModel> images, int viewWidth,
                                        boolean isWrapContent) {
        // Both views are required because every branch below sets the visibility of each; if
        // either is null, nothing is changed.
        if (singleImageView == null || gridView == null) {
            return;
        }

        // Cap for grid cell width, used only in the multi-image branch and only when isWrapContent
        // is false.
        int maxWidth = DensityUtils.dipToPx(singleImageView.getContext(), 80);
        // A null or empty list hides both views and loads nothing.
        if (images == null || images.size() == 0) {
            singleImageView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        } else if (images.size() == 1) {
            singleImageView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            ImageModel image = images.get(0);
            // Width and height are stored as strings on the model and are parsed before sizing.
            int imageWidth = ValueUtils.parseIntSafe(image.getWidth());
            int imageHeight = ValueUtils.parseIntSafe(image.getHeight());

            // The 180×180 size and the parsed image size go to ImageUrlHelper.scaleToFit. Its
            // result sets the view's layout size and also picks the URL suffix, so the requested
            // image matches the box it is shown in.
            ImageSize imageSize = ImageUrlHelper.scaleToFit(singleImageView.getContext(),
                    new ImageSize(180, 180), new ImageSize(imageWidth, imageHeight), 1);

            ViewGroup.LayoutParams layoutParams = singleImageView.getLayoutParams();
            layoutParams.width = imageSize.width;
            layoutParams.height = imageSize.height;
            singleImageView.setLayoutParams(layoutParams);

            String url = ImageUrlHelper.appendSuffixForSize(imageSize, image.getUrl(), 1);

            ImageLoader.displayImage(singleImageView.getContext(), new ImageConfig.Builder()
                    .url(url).into(singleImageView)
                    .cacheStrategy(CacheStrategy.ALL)
                    .placeholder(new ColorDrawable(0xffe9e9e9))
                    .build());

            // Stores the sized URL on the model, so later readers of getThumb get the same URL
            // shown here.
            image.setThumb(url);

            // The GIF test uses the unsized URL. The flag is set in both branches so that a reused
            // CustonGifImageView does not keep the previous item's setting; other ImageView types
            // are left as they are.
            if (isGifUrl(image.getUrl())) {
                if (singleImageView instanceof CustonGifImageView) {
                    ((CustonGifImageView) singleImageView).setShowGif(true);
                }
            } else {
                if (singleImageView instanceof CustonGifImageView) {
                    ((CustonGifImageView) singleImageView).setShowGif(false);
                }
            }
        } else {
            singleImageView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // Cell width leaves room for two 5dp gaps between three columns. Example: with
            // viewWidth 1080px and 10dp as 30px, (1080 - 30) / 3 = 350px, which is capped to 80dp
            // (240px) unless isWrapContent is true.
            int imageWidth = (viewWidth - DensityUtils.dipToPx(singleImageView.getContext(), 10)) / 3;
            if (imageWidth > maxWidth && !isWrapContent) {
                imageWidth = maxWidth;
            }

            // An existing adapter is reused and cast to ImageGridAdapter, so it keeps the cell
            // width and wrap setting it was created with. Only a grid with no adapter gets a new
            // one built from the width computed here.
            ImageGridAdapter gridAdapter = null;
            if (gridView.getAdapter() != null) {
                gridAdapter = (ImageGridAdapter) gridView.getAdapter();
            } else {
                gridAdapter = new ImageGridAdapter(gridView.getContext(), imageWidth, isWrapContent);
            }

            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            // Two and four images use two columns, so four form a 2×2 block; any other count above
            // one uses three columns. With 240px cells and 5dp as 15px, two columns give 495px and
            // three give 750px.
            if (images.size() == 2) {
                layoutParams.width = imageWidth * 2 + DensityUtils.dipToPx(singleImageView.getContext(), 5);
                gridView.setNumColumns(images.size());
            } else if (images.size() == 4) {
                layoutParams.width = imageWidth * 2 + DensityUtils.dipToPx(singleImageView.getContext(), 5);
                gridView.setNumColumns(2);
            } else {
                layoutParams.width = imageWidth * 3 + DensityUtils.dipToPx(singleImageView.getContext(), 10);
                gridView.setNumColumns(3);
            }
            gridView.setLayoutParams(layoutParams);
            gridView.setAdapter(gridAdapter);
            // setImages runs on either the reused or the new adapter, so the grid always shows the
            // current list.
            gridAdapter.setImages(images);
        }
    }

    /**
     * Load scaled image via UIL.
     */
    public static void loadScaledImage(ImageView imageView, String imageUrl, int fixedHeight) {
        // Loads through Universal Image Loader with the default options, then the listener
        // overrides the view size from the bitmap's aspect ratio. Example: a 400×300 bitmap with
        // fixedHeight 150 gives a width of (400/300)·150 = 200. A null bitmap leaves the view's
        // size and content unchanged.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, imageView,
                ImageOptions.getDefaultOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            float scale = (float) loadedImage.getWidth() / loadedImage.getHeight();
                            int newWidth = (int) (scale * fixedHeight);

                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = newWidth;
                            layoutParams.height = fixedHeight;
                            imageView.setLayoutParams(layoutParams);
                            imageView.setImageBitmap(loadedImage);
                        }
                    }
                });
    }

    /**
     * Load image asynchronously as a bitmap with callback for size adjustment.
     */
    public static void loadResizedBitmap(final ImageView imageView, final boolean isVisible,
                                         final String url, final float fixedHeight,
                                         final SizeCallback callback) {
        // A null view returns at once. An empty url, or isVisible set to false, hides the view
        // instead of loading.
        if (imageView == null) {
            return;
        }

        if (!TextUtils.isEmpty(url) && isVisible) {
            imageView.setVisibility(View.VISIBLE);

            // Loads as a Bitmap into a SimpleTarget rather than into the view, so the target must
            // set the bitmap itself after resizing. The placeholder is the same light grey colour
            // used in showImagesInGrid.
            ImageLoader.displayImage(imageView.getContext(), new ImageConfig.Builder()
                    .url(url).asBitmap().into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource,
                                                    com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                            // The raw resource is cast to Bitmap. applyBitmap then does the same
                            // aspect-ratio sizing as loadScaledImage, with the float height
                            // truncated to int, and reports the new width to the callback.
                            applyBitmap((Bitmap) resource, glideAnimation);
                        }

                        public void applyBitmap(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                            if (resource != null) {
                                float scale = (float) resource.getWidth() / resource.getHeight();
                                int newWidth = (int) (scale * fixedHeight);

                                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                                layoutParams.width = newWidth;
                                layoutParams.height = (int) fixedHeight;
                                imageView.setLayoutParams(layoutParams);
                                imageView.setImageBitmap(resource);

                                if (callback != null) {
                                    callback.onSizeChanged(newWidth);
                                }
                            }
                        }
                    }).placeholder(new ColorDrawable(0xffe9e9e9)).build());
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Load a blurred background image into the target view.
     */
    public static void loadBlurredBackground(final Context context, String imageUrl, final View targetView) {
        if (targetView == null) {
            return;
        }

        // The image is fetched without a target view, so the listener has to set the background on
        // targetView itself.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(imageUrl,
                new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (context != null && targetView != null) {
                    if (loadedImage != null) {
                        // On success the bitmap is blurred and a translucent black layer (alpha
                        // 0x50) is stacked over it, so the background is both blurred and dimmed.
                        Bitmap blurBitmap = FastBlur.sacleBlur(loadedImage);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), blurBitmap);
                        LayerDrawable layerDrawable = new LayerDrawable(
                                new Drawable[]{bitmapDrawable, new ColorDrawable(0x50000000)});
                        if (targetView != null) {
                            targetView.setBackgroundDrawable(layerDrawable);
                        }
                    } else {
                        // A null bitmap on completion falls back to blurring the app's launcher
                        // icon. If decoding that resource gives null, a flat translucent dark
                        // colour is set instead.
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ic_launcher);
                        Bitmap blurBitmap2 = FastBlur.sacleBlur(bitmap);
                        BitmapDrawable bitmapDrawable2 = new BitmapDrawable(context.getResources(), blurBitmap2);
                        if (bitmap != null) {
                            LayerDrawable layer2 = new LayerDrawable(
                                    new Drawable[]{bitmapDrawable2, new ColorDrawable(0x50000000)});
                            if (targetView != null) {
                                targetView.setBackgroundDrawable(layer2);
                            }
                        } else {
                            targetView.setBackgroundColor(0x50222222);
                        }
                    }
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (context != null && targetView != null) {
                    super.onLoadingFailed(imageUri, view, failReason);

                    // A failed load uses the same launcher-icon fallback, and the same flat-colour
                    // last resort, as a null bitmap on completion.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_launcher);
                    Bitmap blurBitmap = FastBlur.sacleBlur(bitmap);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), blurBitmap);
                    if (bitmap != null) {
                        LayerDrawable layerDrawable = new LayerDrawable(
                                new Drawable[]{bitmapDrawable, new ColorDrawable(0x50000000)});
                        if (targetView != null) {
                            targetView.setBackgroundDrawable(layerDrawable);
                        }
                    } else {
                        targetView.setBackgroundColor(0x50222222);
                    }
                }
            }
        });
    }

    /**
     * Check if a URL points to a GIF.
     */
    public static boolean isGifUrl(String url) {
        // Case-insensitive suffix test on the whole string: "a.GIF" matches, but "a.gif?x=1" does
        // not, and null or empty input gives false.
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
    }

    /**
     * Load a small thumbnail.
     */
    public static void loadThumbnail(ImageView imageView, String imageUrl) {
        if (imageView == null) {
            return;
        }
        // Asks ImageUrlHelper for a URL sized to 50dp in pixels, then loads it through Universal
        // Image Loader with the avatar options.
        String scaledUrl = ImageUrlHelper.appendHttpSuffix(imageView.getContext(), imageUrl,
                DensityUtils.dipToPx(imageView.getContext(), 50));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(scaledUrl, imageView,
                ImageOptions.getAvatarOptions());
    }

    /**
     * Set level badge background and text based on level.
     */
    public static void setLevelIcon(TextView levelView, int level) {
        if (levelView == null) {
            return;
        }

        // The ranges are 1–3, 4–5, 6–8 and above 8. Values below 1 fail the first test and land in
        // the second branch, so level 0 gets level_icon_two.
        if (level >= 1 && level <= 3) {
            levelView.setBackgroundResource(R.drawable.level_icon_one);
        } else if (level <= 5) {
            levelView.setBackgroundResource(R.drawable.level_icon_two);
        } else if (level <= 8) {
            levelView.setBackgroundResource(R.drawable.level_icon_three);
        } else {
            levelView.setBackgroundResource(R.drawable.level_icon_four);
        }

        // The text is the level number itself, whatever the range.
        levelView.setText(String.valueOf(level));
    }
}
