/*
 * Wraps Universal Image Loader's singleton with option presets so callers can show an image from a
 * path or URL in one call. Each display method builds DisplayImageOptions from its caching, bitmap
 * config, reset and displayer arguments. It passes the path through toImageUri and hands it to
 * ImageLoader.getInstance(), which has to be initialized before any call. Shorter overloads fill
 * in defaults and delegate to the longest forms. displayImageWithLoadingView also swaps an
 * ImageAwareView's image view and loading container as loading starts and ends.
 */
package cn.branonex.drivingtest.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.branonex.drivingtest.widget.ImageAwareView;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageLoaderHelper {

	/**
	 * Names disk cache files by the URI's hash code, so the same URI maps to the same file name on
	 * each run.
	 */
	public static FileNameGenerator createFileNameGenerator() {
		return new HashCodeFileNameGenerator();
	}

	/**
	 * Unlike the display methods, it samples down with IN_SAMPLE_INT rather than powers of two,
	 * and it always resets the view and uses RGB_565. A null displayer leaves the library's
	 * default displayer in place.
	 */
	public static DisplayImageOptions createDisplayOptions(
			boolean cacheInMemory, boolean cacheOnDisc,
			BitmapDisplayer displayBitmapDisplayer) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).cacheInMemory(cacheInMemory)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheOnDisc(cacheOnDisc).bitmapConfig(Bitmap.Config.RGB_565);
		if (displayBitmapDisplayer != null) {
			builder.displayer(displayBitmapDisplayer);
		}
		return builder.build();
	}
	
	/**
	 * Defaults to RGB_565, which stores 2 bytes per pixel and has no alpha channel, so transparent
	 * areas are not kept.
	 */
	public static void displayImageWithLoadingView(String imageLoaderUri,
			ImageAwareView imageView, boolean cacheInMemory,
			boolean cacheOnDisc, BitmapDisplayer displayBitmapDisplayer) {
		displayImageWithLoadingView(imageLoaderUri, imageView, cacheInMemory, cacheOnDisc,  Bitmap.Config.RGB_565, displayBitmapDisplayer);
	}
	
	public static void displayImageWithLoadingView(String imageLoaderUri,
			ImageAwareView imageView, boolean cacheInMemory,
			boolean cacheOnDisc, Bitmap.Config config, BitmapDisplayer displayBitmapDisplayer) {
		// The view is reset before loading unless the caller picks the longer overload.
		displayImageWithLoadingView(imageLoaderUri, imageView, cacheInMemory,
				cacheOnDisc, true, config, displayBitmapDisplayer);
	}
	
	public static void displayImageWithLoadingView(String imageLoaderUri,
			final ImageAwareView imageAware, boolean cacheInMemory,
			boolean cacheOnDisc, boolean resetViewBeforeLoading,
			Bitmap.Config config, BitmapDisplayer displayBitmapDisplayer) {
		displayImageWithLoadingView(imageLoaderUri, imageAware, cacheInMemory, cacheOnDisc, resetViewBeforeLoading, config, displayBitmapDisplayer, null);
	}


	public static void displayImageWithLoadingView(String imageLoaderUri,
                                                   final ImageAwareView imageAware, boolean cacheInMemory,
                                                   boolean cacheOnDisc, boolean resetViewBeforeLoading,
                                                   Bitmap.Config config, BitmapDisplayer displayBitmapDisplayer, final ImageLoadingListener l) {
        // Power-of-two sampling is the default here. For example, a 4000-pixel-wide image shown in
        // a 900-pixel view is halved twice and decodes at 1000 pixels, since one more halving
        // would drop below the target.
        displayImageWithLoadingView(imageLoaderUri, imageAware, cacheInMemory, cacheOnDisc, resetViewBeforeLoading, config, displayBitmapDisplayer, l, ImageScaleType.IN_SAMPLE_POWER_OF_2);
    }


    /**
     * Builds options without placeholder images. It then wraps the caller's listener l so that its
     * own view switching runs first, and l, when not null, is called afterwards with the same
     * arguments.
     */
    public static void displayImageWithLoadingView(String imageLoaderUri,
                                                   final ImageAwareView imageAware, boolean cacheInMemory,
                                                   boolean cacheOnDisc, boolean resetViewBeforeLoading,
                                                   Bitmap.Config config, BitmapDisplayer displayBitmapDisplayer, final ImageLoadingListener l, ImageScaleType scaleType) {

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.imageScaleType(scaleType).cacheInMemory(cacheInMemory)
                .cacheOnDisc(cacheOnDisc).bitmapConfig(config)
                .resetViewBeforeLoading(resetViewBeforeLoading);

        if (displayBitmapDisplayer != null) {
            builder.displayer(displayBitmapDisplayer);
        }

        DisplayImageOptions options = builder.build();

        ImageLoader.getInstance().displayImage(toImageUri(imageLoaderUri),
                imageAware.getImageView(), options,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // On success the image shows and the loading container hides. This is the
                        // only callback that hides the container.
                        imageAware.getImageView().setVisibility(View.VISIBLE);
                        if (imageAware.getContainerView() != null) {
                            imageAware.getContainerView().setVisibility(
                                    View.GONE);
                        }
                        if (l != null) {
                            l.onLoadingComplete(imageUri, view, loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        // The image is hidden while loading and the container is shown. A
                        // ProgressBar container is set back to 0 so progress from an earlier load
                        // into the same view does not carry over.
                        imageAware.getImageView().setVisibility(View.GONE);
                        if (imageAware.getContainerView() != null) {
                            imageAware.getContainerView().setVisibility(
                                    View.VISIBLE);
                            if (imageAware.getContainerView() instanceof ProgressBar) {
                                ((ProgressBar) imageAware.getContainerView())
                                        .setProgress(0);
                            }
                        }
                        if (l != null) {
                            l.onLoadingStarted(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        // Cancellation changes neither view and only forwards to l.
                        super.onLoadingCancelled(imageUri, view);

                        if (l != null) {
                            l.onLoadingCancelled(imageUri, view);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);

                        // Failure makes the image view visible again but does not hide the
                        // container.
                        imageAware.getImageView().setVisibility(View.VISIBLE);
                        if (l != null) {
                            l.onLoadingFailed(imageUri, view, failReason);
                        }
                    }

                },
                new ImageLoadingProgressListener() {

                    @Override
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {
                        // Updates are throttled: the bar moves only when the bytes since its shown
                        // value exceed a fifteenth of the total. With a total of 15000 the
                        // threshold is 1000, so current 1200 after 0 moves the bar, but 2000 after
                        // 1200 does not. The max is set only when the bar moves.
                        if (imageAware.getContainerView() instanceof ProgressBar) {
                            ProgressBar progressBar = (ProgressBar) imageAware
                                    .getContainerView();
                            if (progressBar != null) {
                                int progress = current - progressBar.getProgress();
                                if (progress > total / 15) {
                                    progressBar.setMax(total);
                                    progressBar.setProgress(current);
                                }
                            }
                        }
                    }
                });
    }

	public static void displayImage(String url, ImageView imageView) {
		// Shortest form: memory and disk caching on, RGB_565, view reset, no displayer and no
		// listener.
		displayImage(url, imageView, true, true, Bitmap.Config.RGB_565, null);
	}

	public static void displayImage(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc,
			BitmapDisplayer displayBitmapDisplayer) {
		displayImage(url, imageView, cacheInMemory, cacheOnDisc, Bitmap.Config.RGB_565, displayBitmapDisplayer);
	}
	
	public static void displayImage(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc, int defaultResId,
			BitmapDisplayer displayBitmapDisplayer) {
		// Routes to the form that shows defaultResId while loading, for an empty URI and on
		// failure.
		displayImage(url, imageView, cacheInMemory, cacheOnDisc, defaultResId, true, Bitmap.Config.RGB_565, displayBitmapDisplayer, null);
	}
	
	public static void displayImage(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc, Bitmap.Config config,
			BitmapDisplayer displayBitmapDisplayer) {
		displayImage(url, imageView, cacheInMemory, cacheOnDisc, true, config, displayBitmapDisplayer);
	}

	public static void displayImage(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc,
			boolean resetViewBeforeLoading, Bitmap.Config config,
			BitmapDisplayer displayBitmapDisplayer) {
		displayImage(url, imageView, cacheInMemory, cacheOnDisc, resetViewBeforeLoading, config, displayBitmapDisplayer, null);
	}

    /**
     * ImageScaleType.NONE decodes at full size whatever the view size, so large images cost more
     * memory. Otherwise it matches displayImage(url, imageView).
     */
    public static void displayNoScale(String url, ImageView imageView) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.NONE).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
        ImageLoader.getInstance().displayImage(toImageUri(url), imageView,
                options, null);
    }

	/**
	 * Main form for plain ImageViews: no placeholders, power-of-two sampling, and the listener
	 * passed straight to the loader.
	 */
	public static void displayImage(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc,
			boolean resetViewBeforeLoading, Bitmap.Config config,
			BitmapDisplayer displayBitmapDisplayer,
			ImageLoadingListener loadingListener) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.cacheInMemory(cacheInMemory)
		.cacheOnDisc(cacheOnDisc).bitmapConfig(config)
		.resetViewBeforeLoading(resetViewBeforeLoading);

		if (displayBitmapDisplayer != null) {
			builder.displayer(displayBitmapDisplayer);
		}

		DisplayImageOptions options = builder.build();
		ImageLoader.getInstance().displayImage(toImageUri(url), imageView,
				options, loadingListener);
	}

	public static void displayImage(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc, int defaultResId,
			boolean resetViewBeforeLoading, Bitmap.Config config,
			BitmapDisplayer displayBitmapDisplayer,
			ImageLoadingListener loadingListener) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		// One resource id serves all three placeholder states: empty URI, failure and loading.
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(cacheInMemory).cacheOnDisc(cacheOnDisc)
				.bitmapConfig(config).showImageOnLoading(defaultResId)
				.resetViewBeforeLoading(resetViewBeforeLoading);

		if (displayBitmapDisplayer != null) {
			builder.displayer(displayBitmapDisplayer);
		}

		DisplayImageOptions options = builder.build();
		ImageLoader.getInstance().displayImage(toImageUri(url), imageView,
				options, loadingListener);
	}

	public static void displayImage(String imageLoaderUri,
			final ImageView imageView, boolean cacheInMemory,
			boolean cacheOnDisc, boolean resetViewBeforeLoading,
			Bitmap.Config config, BitmapDisplayer displayBitmapDisplayer,
			ImageLoadingListener loadingListener,
			ImageLoadingProgressListener progressListener) {
		// Both branches build the same options except the displayer, which is set only when not
		// null. This is the only form here where the caller supplies a progress listener.
		DisplayImageOptions options = displayBitmapDisplayer != null ? new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.cacheInMemory(cacheInMemory).cacheOnDisc(cacheOnDisc)
				.bitmapConfig(config)
				.resetViewBeforeLoading(resetViewBeforeLoading)
				.displayer(displayBitmapDisplayer).build()
				: new DisplayImageOptions.Builder()
						.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.cacheInMemory(cacheInMemory).cacheOnDisc(cacheOnDisc)
						.bitmapConfig(config)
						.resetViewBeforeLoading(resetViewBeforeLoading)
						.build();

		ImageLoader.getInstance().displayImage(toImageUri(imageLoaderUri),
				imageView, options, loadingListener, progressListener);
	}

	public static String toImageUri(String url) {
		if (url == null) {
			url = null;
		} else if (!(url.startsWith("http://") || url.startsWith("https://"))
				&& !url.startsWith("file://")
				&& !url.startsWith("drawable://")
				&& !url.startsWith("assets:/")
				&& !url.startsWith("content://")) {
			url = "file://" + url;
		}
		return url;
	}

	public static boolean isHttpUrl(String url) {
		return (url != null && (url.startsWith("http://") || url
				.startsWith("https://")));
	}

	// Other names that callers use for the displayImage forms above.

	public static void displayImage9(String url, ImageView imageView) {
		displayImage(url, imageView);
	}

	public static void loadImage(String url, ImageView imageView) {
		displayImage(url, imageView);
	}

	public static void displayImage8(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc,
			BitmapDisplayer displayBitmapDisplayer) {
		displayImage(url, imageView, cacheInMemory, cacheOnDisc, displayBitmapDisplayer);
	}

	public static void displayImageWithOptions(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc,
			BitmapDisplayer displayBitmapDisplayer) {
		displayImage(url, imageView, cacheInMemory, cacheOnDisc, displayBitmapDisplayer);
	}

	public static void displayImage3(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc, int defaultResId,
			BitmapDisplayer displayBitmapDisplayer) {
		// Reaches the placeholder form through the defaultResId overload, like
		// displayImageWithDefault below.
		displayImage(url, imageView, cacheInMemory, cacheOnDisc, defaultResId, displayBitmapDisplayer);
	}

	public static void displayImageWithDefault(String url, ImageView imageView,
			boolean cacheInMemory, boolean cacheOnDisc, int defaultResId,
			BitmapDisplayer displayBitmapDisplayer) {
		displayImage(url, imageView, cacheInMemory, cacheOnDisc, defaultResId, displayBitmapDisplayer);
	}

	public static void displayImageNoScale(String url, ImageView imageView) {
		// Goes through displayNoScale, so the image is decoded without downsampling.
		displayNoScale(url, imageView);
	}
}
