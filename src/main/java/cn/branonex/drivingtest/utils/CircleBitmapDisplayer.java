/*
 * Supplies a Universal Image Loader displayer that shows each loaded bitmap clipped to the shape
 * of a bundled background drawable. display passes the bitmap to createCircleBitmap, which loads
 * that drawable as a mask and picks the size. drawCircularImage then composites mask and bitmap on
 * a square canvas.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import cn.branonex.drivingtest.R;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 圆形BitmapDisplayer
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {
	Context context;
	/**
	 * Side length in pixels of the output; zero or less means the mask's own width is used.
	 */
	int size;

	public CircleBitmapDisplayer(Context context, int size) {
		this.context = context;
		this.size = size;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Only ImageView-backed targets are accepted; any other ImageAware throws instead of being
		// drawn.
		if (imageAware instanceof ImageViewAware) {
			imageAware.setImageBitmap(createCircleBitmap(context, bitmap, size));
		} else {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
	}

	public static Bitmap createCircleBitmap(Context context, Bitmap bitmap, int size) {
		Bitmap bm = null;
		if (bitmap == null) {
			return null;
		}
		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.testingcircle_default_bg);
		if (size <= 0) {
			size = bg.getWidth();
		}
		bm = drawCircularImage(context, bitmap, bg, size);
		return bm;
	}

	

	public static Bitmap drawCircularImage(Context context, Bitmap bitmap, Bitmap mask, int size) {
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, size, size);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);// 对位图进行滤波处理
		// The mask is drawn first so that SRC_IN keeps the bitmap's pixels only where the mask is
		// opaque. Both are stretched to fill the size-by-size square.
		canvas.drawBitmap(mask, null, rect, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
		return output;
	}

}
