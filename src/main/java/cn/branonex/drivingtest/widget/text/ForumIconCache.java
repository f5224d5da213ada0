/*
 * Keeps one shared, size-limited set of decoded forum icon bitmaps, loaded from assets at
 * forum_icon/<name>.png or from drawable resources and handed out wrapped in new BitmapDrawables.
 * Callers reach it through getInstance; init stores the application context, and each loader falls
 * back to the app's context if init was never called. Asset and resource keys carry different
 * prefixes, so both sources share one map without colliding. Both loaders are synchronized on the
 * instance.
 */
package cn.branonex.drivingtest.widget.text;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.app.CustomApplication;

import com.dratetia.support.clutils.utils.L;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ForumIconCache {
	private static final Object LOCK = new Object();
	/**
	 * Asset source type: the only type loadAssetBitmap decodes, and the middle part of asset keys,
	 * e.g. "assets-1-name".
	 */
	private final static int instance = 1;
	private static final int MAX_SIZE = 120;
	private static ForumIconCache instance2;
	/**
	 * Access-ordered, so each get moves a key to the end; the put that makes the size 121 evicts
	 * the least recently used bitmap.
	 */
	private static final Map<String, Bitmap> cache = 
			new LinkedHashMap<String, Bitmap>(MAX_SIZE + 60, .7f, true) {

		private static final long serialVersionUID = 4616919256086501893L;

		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > MAX_SIZE;
		};
	};

	private Context context;
	
	private ForumIconCache() {

	}

	public static ForumIconCache getInstance() {
		if (instance2 == null) {
			synchronized (LOCK) {
				if (instance2 == null) {
					instance2 = new ForumIconCache();
				}
			}
		}
		return instance2;
	}
	
	public void init(Context baseContext) {
		this.context = baseContext.getApplicationContext();
	}
	
	public Drawable getResourceDrawable(int resourceId) {
		Bitmap bm = loadResourceBitmap(resourceId);
		return new BitmapDrawable(context.getResources(), bm);
	}

	public Drawable getAssetDrawable(String name) {
		Bitmap bm = loadAssetBitmap(instance, name);
		return new BitmapDrawable(context.getResources(), bm);
	}

	private synchronized Bitmap loadAssetBitmap(int type, String fileName) {
		Bitmap bitmap = null;
		if (context == null) {
			context = CustomApplication.getAppContext();
		}

		String key = cacheKey(type, fileName);
		// Only successful decodes are cached; a failed one returns null and is tried again on the
		// next request.
		if (cache.containsKey(key)) {
			bitmap = cache.get(key);
		} else if (type == instance) {
			try {
				String path = "forum_icon/" + fileName + ".png";

				InputStream is = context.getAssets().open(path);
				bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					cache.put(key, bitmap);
				}
			} catch (Exception e) {
				L.e(e);
			} 
		}
		return bitmap;
	}
	
	private synchronized Bitmap loadResourceBitmap(int resourceId) {
		if (context == null) {
			context = CustomApplication.getAppContext();
		}

		String key = "res-" + resourceId;
		Bitmap bitmap = null;
		if (cache.containsKey(key)) {
			bitmap = cache.get(key);
		} else {
			try {
				bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
				if (bitmap != null) {
					cache.put(key, bitmap);
				}
			} catch (Exception e) {
				L.e(e);
			}
		}
		return bitmap;
	}
	
	public Drawable getLinkBackground() {
		Resources res = context == null ?
								CustomApplication.getAppContext().getResources() :
								context.getResources();
		return res.getDrawable(R.drawable.selector_generic_forumtext_link);
	}

	public void clear() {
		try {
			// Bitmaps are recycled, not just dropped, so drawables built from them earlier must
			// not be drawn after clear.
			for (Bitmap hex : cache.values()) {
				if (hex != null && !hex.isRecycled()) {
					hex.recycle();
				}
			}

			cache.clear();
		} catch (Exception e) {
			L.e(e);
		}
	}

	private String cacheKey(int type, String fileName) {
		return "assets-" + type + "-" + fileName;
	}
}
