/*
 * Full-screen pager of zoomable images. The URL list and the starting index come from the intent
 * extras. Each page is a PhotoView that Universal Image Loader fills with disc caching enabled.
 * The pager creates and removes pages on demand, and each view serves as its own page key. Tapping
 * any image finishes the activity with a fade transition.
 */
package cn.branonex.drivingtest.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ImageUrlHelper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SingleImageActivity extends Activity {

	public static final String EXTRA_URLS = "urls";
	public static final String EXTRA_POSITION = "position";

	ViewPager viewPager;
	ImagePagerAdapter adapter;
	ArrayList<String> urls;
	int position;

	DisplayImageOptions displayOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView, or the window feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_single_image);
		viewPager = (ViewPager) findViewById(R.id.single_image_viewpager);

		urls = this.getIntent().getStringArrayListExtra(EXTRA_URLS);
		position = this.getIntent().getIntExtra(EXTRA_POSITION, 0);
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.build();

		// A missing URL extra becomes an empty list, so getCount returns 0 and the pager shows
		// nothing instead of failing.
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		adapter = new ImagePagerAdapter();
		viewPager.setAdapter(adapter);
		// The index is not checked here; ViewPager clamps it to the range of available pages.
		viewPager.setCurrentItem(position);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity comparison matches a view
			// to its key.
			return view == object;
		}

		public View createPageView(ViewGroup container, int position) {
			PhotoView imageView = new PhotoView(container.getContext());
			imageView.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
			// Pinch zoom may scale the image up to 10 times.
			imageView.setMaximumScale(10);
			imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					finish();
				}
			});
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			// The URL is passed through ImageUrlHelper.appendSizeSuffix with argument 8 before
			// loading; both listener callbacks do nothing.
			ImageLoader.getInstance().displayImage(
					ImageUrlHelper.appendSizeSuffix(8,
							urls.get(position)), imageView, displayOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
						}
					});

			// The view has to be added to the container here for the pager to show it; destroyItem
			// removes it again.
			container.addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			return imageView;
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return this.createPageView(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			container.removeView((View) view);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// The fade animation applies to every finish, including the one started by a tap on an
		// image.
		this.overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}
}
