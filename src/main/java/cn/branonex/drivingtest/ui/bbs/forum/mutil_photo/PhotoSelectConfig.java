/*
 * Holds the multi-photo picker's shared constants and state: string keys for passing options, a
 * default handle type, the synchronized list of selected paths read by the adapters, and a single
 * set of image display options that is built lazily.
 */
package cn.branonex.drivingtest.ui.bbs.forum.mutil_photo;

import android.graphics.BitmapFactory;

import cn.branonex.drivingtest.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSelectConfig {
	public static final String limitSizeKey = "mutil_photo_limit_size";
	public static final String handleTypeKey = "mutil_photo_handle_type";
	public static final int defaultHandleType = 0;
	
	public static final String tagListUrlKey="tag_list_url";
	public static final String tagImgsNormalListKey="tag_imgs_normal_list";
	
	// 选择的图片
	protected static List<String> selectedPhotos = Collections.synchronizedList(new ArrayList<String>());

	private static Object lock = new Object();
	private static DisplayImageOptions displayOptions;

	public static DisplayImageOptions getDisplayOptions() {
		// The lock ensures the options are built only once, even when several threads ask at the
		// same time. Later calls return the same instance.
		synchronized (lock) {
			if (displayOptions == null) {
				// 显示图片的配置
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decoding at one eighth of the width and height (1/64 of the pixels) keeps the
				// thumbnails small. The placeholder drawable is shown while an image loads and
				// when it fails.
				options.inSampleSize = 8;
				options.inJustDecodeBounds = false;

				DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
				builder.decodingOptions(options).cacheInMemory(true).showImageOnLoading(R.drawable.photo_bg_icon)
				.showImageOnFail(R.drawable.photo_bg_icon);
				displayOptions = builder.build();
			}
			return displayOptions;
		}
	}
}
