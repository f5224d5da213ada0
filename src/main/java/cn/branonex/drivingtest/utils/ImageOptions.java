/*
 * Supplies Universal Image Loader display options that cache in memory and on disk, differing in
 * the drawable shown while loading, for an empty URI and on failure.
 */
package cn.branonex.drivingtest.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import cn.branonex.drivingtest.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

	public final static Drawable placeholderColor = new ColorDrawable(0xffe9e9e9);

	/**
	 * 用户默认头像
	 */
	public static DisplayImageOptions getAvatarOptions() {
		// Builds new options on every call, unlike the default and info options.
		return new DisplayImageOptions.Builder()
				.cacheOnDisc(true)
				.cacheInMemory(true)
				.showImageForEmptyUri(R.drawable.generic_avatar_default)
				.showImageOnLoading(R.drawable.generic_avatar_default)
				.showImageOnFail(R.drawable.generic_avatar_default)
				.build();
	}

	/**
	 * 占位色
	 */
	public static DisplayImageOptions getColorOptions(){
		// Each call creates three new ColorDrawables in the same colour as placeholderColor
		// instead of reusing that field.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.showImageOnLoading(new ColorDrawable(0xffe9e9e9))
				.showImageForEmptyUri(new ColorDrawable(0xffe9e9e9))
				.showImageOnFail(new ColorDrawable(0xffe9e9e9))
				.cacheOnDisc(true)
				.build();
	}

	private static DisplayImageOptions defaultOptions;

	/**
	 * 缓存到内存，缓存到磁盘，全局共用图片Options
	 */
	public static DisplayImageOptions getDefaultOptions(){
		// Builds the options on the first call and returns the same instance on every later call.
		if(defaultOptions == null){
			defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.build();
		}
		return defaultOptions;
	}



	private static DisplayImageOptions infoOptions;

	public static DisplayImageOptions getInfoOptions() {
		// Uses the same build-once pattern as getDefaultOptions, with the information icon for all
		// three placeholders.
		if(infoOptions == null) {
			infoOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.showImageForEmptyUri(R.drawable.information_no_care_icon)
					.showImageOnLoading(R.drawable.information_no_care_icon)
					.showImageOnFail(R.drawable.information_no_care_icon)
					.build();
		}
		return infoOptions;
	}
}
