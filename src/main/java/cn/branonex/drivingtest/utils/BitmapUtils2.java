/*
 * Static helpers that shrink, rotate, stack, gray out and re-encode Android bitmaps, sharing no
 * mutable state beyond two size bounds. compressToFile hands a path to loadScaledStream, which
 * reads only the image bounds, picks a size within 960x1920, applies the EXIF angle from
 * readExifRotation through rotateBitmap or rotateAndScaleBitmap, and returns JPEG bytes in memory
 * that are then copied to a cache file. The three compose methods and stackBitmapsToFile size
 * their parts with scaleBitmap or Rect mapping, draw them top to bottom on one Canvas, pass the
 * canvas through resampleBitmap with sample size 2, and write a JPEG to dst.
 */
package cn.branonex.drivingtest.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.dratetia.support.clutils.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils2 {
	
	/**
	 * Bounds used only by loadScaledStream; an image exceeding either one is shrunk by whichever
	 * ratio is larger, so the result fits both.
	 */
	static final int MAX_WIDTH = 960;
	static final int MAX_HEIGHT = 1920;
	
	/**
	 * Returns null when src is null or missing, when loadScaledStream yields null, or when the
	 * copy throws; the finally block closes both streams on every one of these paths after the
	 * streams exist.
	 */
	public static File compressToFile(Context context, File src) {
		if (src != null && src.exists()) {
			InputStream ins = loadScaledStream(context, src.getAbsolutePath());
			if (ins == null) {
				return null;
			}
			File dst = CacheDirs.createTempFile(context);
			
			FileOutputStream fos = null;
			
			try {
				fos = new FileOutputStream(dst);
				IOUtils.copy(ins, fos);
				fos.flush();
			} catch (IOException e) {
				return null;
			} finally {
				IOUtils.closeQuietly(ins);
				IOUtils.closeQuietly(fos);
			}
			
			return dst;
		}
		
		return null;
	}

	/**
	 * Any exception is swallowed, so a caller sees a null stream rather than an error. Small
	 * unrotated images come back as the original file bytes; all other cases are re-encoded as
	 * JPEG at quality 90.
	 */
	public static InputStream loadScaledStream(Context context, String src) {
		InputStream inputStream = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel
			// memory is allocated.
			BitmapFactory.decodeFile(src, options);

			int outWidth = 0;
			int outHeight = 0;
			boolean reify = false;

			int rawWidth = options.outWidth;
			int rawHeight = options.outHeight;

			float widthScale = 1.0f;
			float heightScale = 1.0f;
			float scaleFactor = 0.0f;

			// Example: a 3000x4000 image gives widthScale 3.125 and heightScale about 2.083, so
			// width wins and the target becomes 960x1280 (4000 / 3.125).
			if (rawWidth > MAX_WIDTH || rawHeight > MAX_HEIGHT) {
				reify = true;

				widthScale = rawWidth * 1.0f / MAX_WIDTH;
				heightScale = rawHeight * 1.0f / MAX_HEIGHT;

				if (widthScale > heightScale) {
					scaleFactor = widthScale;
					outWidth = MAX_WIDTH;
					outHeight = (int) (rawHeight / scaleFactor);

				} else {
					scaleFactor = heightScale;
					outHeight = MAX_HEIGHT;
					outWidth = (int) (rawWidth / scaleFactor);
				}

			} else {
				outWidth = rawWidth;
				outHeight = rawHeight;
			}

			options = new BitmapFactory.Options();
			// scaleFactor is still 0 when no shrink is needed. For 3.125 the cast gives 3, and the
			// decoder rounds inSampleSize down to a power of two, so decoding yields 1500x2000;
			// factors below 2 decode at full size and leave all shrinking to the matrix.
			if (scaleFactor >= 2) {
				options.inSampleSize = (int) scaleFactor;
			} else {
				options.inSampleSize = 1;
			}
			options.inJustDecodeBounds = false;
			options.outHeight = outHeight;
			options.outWidth = outWidth;

			int rotate = readExifRotation(src);
			// An image within bounds is decoded in full only when it needs rotating; otherwise the
			// file is streamed as-is, avoiding a lossy re-encode.
			if (!reify) {
				if (rotate != 0) {
					Bitmap smallBitmap = BitmapFactory.decodeFile(src);
					Bitmap rotatedBitmap = rotateBitmap(rotate, smallBitmap, false);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);

					ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
					baos.flush();
					baos.close();
					inputStream = bais;

					smallBitmap.recycle();

					if (!rotatedBitmap.isRecycled()) {
						rotatedBitmap.recycle();
					}

				} else {
					inputStream = new FileInputStream(src);
				}
			} else {
				Bitmap bm = BitmapFactory.decodeFile(src, options);
				// The decoded size depends on inSampleSize alone; this call brings it to exactly
				// outWidth x outHeight and applies the EXIF angle in the same pass.
				Bitmap rotatedBitmap = rotateAndScaleBitmap(bm, rotate, outWidth, outHeight);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

				baos.flush();
				baos.close();
				inputStream = bais;

				bm.recycle();

				if (!rotatedBitmap.isRecycled()) {
					rotatedBitmap.recycle();
				}

			}

		} catch (Exception e) {
		}

		return inputStream;
	}
	
	/**
	 * Fits the longer side into 480 pixels. Any failure returns null instead of throwing.
	 */
	public static Bitmap decodeScaledBitmap(Context context, String filePath) {
		Bitmap bitmap;
		try {
			int MAX_SIZE = 480;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, options);

			int outWidth = 0;
			int outHeight = 0;

			int rawWidth = options.outWidth;
			int rawHeight = options.outHeight;
			double scaleFactor = 0.0d;

			if (rawWidth > MAX_SIZE || rawHeight > MAX_SIZE) {
				if (rawWidth > rawHeight) {
					// Both operands are int, so the quotient is truncated before widening: a
					// 1000x800 image gives 2, not about 2.08, and outHeight becomes 400.
					scaleFactor = rawWidth / MAX_SIZE;
					outWidth = MAX_SIZE;
					outHeight = (int) (rawHeight / scaleFactor);

				} else {
					scaleFactor = rawHeight / MAX_SIZE;
					outHeight = MAX_SIZE;
					outWidth = (int) (rawWidth / scaleFactor);
				}
			} else {
				outWidth = rawWidth;
				outHeight = rawHeight;
			}

			options = new BitmapFactory.Options();
			// Adding 1 makes inSampleSize 1 when scaleFactor stayed 0. For the 1000-wide case it
			// gives 3, which the decoder may round down to 2, giving 500x400.
			options.inSampleSize = (int) scaleFactor + 1;
			options.inJustDecodeBounds = false;
			options.outHeight = outHeight;
			options.outWidth = outWidth;

			bitmap = BitmapFactory.decodeFile(filePath, options);

		} catch (Exception e) {
			bitmap = null;
		}

		return bitmap;
	}
	
	/**
	 * 拼接上下两张图
	 * @param src 原始图片
	 * @param description 描述图片
	 * @param dst 新的图片地址
	 * @return 输出图片，写入失败时为null
	 */
	public static File stackBitmapsToFile(Bitmap src, Bitmap description, File dst) {
		int srcHeight = src.getHeight();
		int srcWidth = src.getWidth();
		
		int descHeight = description.getHeight();
		int descWidth = description.getWidth();
		
		int outWidth;
		int outHeight;
		
		// The wider image is scaled down to the narrower width, keeping its own aspect. Example:
		// src 1000x500 with a description 800x200 gives src 800x400 and a canvas of 800x600, then
		// 400x300 after resampling. Unlike the compose methods, this one recycles no bitmap.
		if (srcWidth > descWidth) {
			outWidth = descWidth;
			outHeight = (int) (((float) srcHeight / (float) srcWidth) * descWidth);
			
			src = scaleBitmap(src, descWidth, outHeight);
			
		} else {
			outWidth = srcWidth;
			outHeight = (int) (((float) descHeight / (float) descWidth) * srcWidth);
			
			description = scaleBitmap(description, srcWidth, outHeight);
		}
		
		// The canvas height uses the heights after scaling, and src is drawn at y = 0 with the
		// description below it.
		Bitmap output = Bitmap.createBitmap(outWidth, src.getHeight() + description.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(src, 0, 0, null);
		canvas.drawBitmap(description, 0, src.getHeight(), null);
		
		Bitmap bitmap = resampleBitmap(output, 2);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(dst));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			dst = null;
		}
		
		return dst;
	}
	
	/**
	 * 拼一张有白边的图片
	 * 照片按自身比例缩放，并为照片添加30dp的边距
	 * @param background 顶部图片
	 * @param description 描述图片
	 * @param src 照片
	 * @param dst 输出文件
	 * @return 新的图片
	 */
	public static File composeWithBanner(Bitmap background, Bitmap description, Bitmap src, File dst) {
		if (background == null || src == null) {
			return null;
		}
		
		// The padding is converted from 30dp by DisplayUtils, so its pixel size depends on the
		// device.
		int padding = DisplayUtils.dp2px(30f);
		int backGroundHeight = background.getHeight();
		int backGroundWidth = background.getWidth();
		int descriptionHeight = description.getHeight();
		float srcRation = (float) src.getHeight() / src.getWidth();
		// The photo fills the background width minus padding on both sides and keeps its own
		// aspect. Example: a 1080-wide background with 90 px padding gives a 900-wide photo; a
		// 4000x3000 photo has ratio 0.75, giving height 675.
		int srcWidth = backGroundWidth - padding * 2;
		
		int srcOutHeight = (int) (srcRation * srcWidth);
		Bitmap scaledSrc = scaleBitmap(src, srcWidth, srcOutHeight);
		
		Bitmap output = Bitmap.createBitmap(backGroundWidth, backGroundHeight + srcOutHeight + padding * 2 + descriptionHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		// The light gray fill shows through the padding around the photo and anywhere a part is
		// narrower than the canvas.
		canvas.drawColor(0xFFF2F2F2);
		canvas.drawBitmap(background, 0, 0, null);
		canvas.drawBitmap(scaledSrc, padding, backGroundHeight + padding, null);
		canvas.drawBitmap(description, 0, backGroundHeight + srcOutHeight + padding * 2, null);
		Bitmap resampled = resampleBitmap(output, 2);
        try
        {
            resampled.compress(Bitmap.CompressFormat.JPEG, 95, new FileOutputStream(dst));
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            dst = null;
        }
		finally{
			background.recycle();
			description.recycle();
			src.recycle();
            if(scaledSrc!=null)
			scaledSrc.recycle();
			resampled.recycle();
		}
		return dst;
	}
	
	/**
	 * Draws the photo on top, scaled to the background width with its aspect kept, then the
	 * background, then the description. The blue fill shows wherever the description is narrower
	 * than the canvas. All inputs are recycled afterwards, as in composeWithBanner.
	 */
	public static File composeWithHeader(Bitmap background, Bitmap description, Bitmap src, File dst) {
		if (background == null || src == null) {
			return null;
		}
		int backgroundHeight = background.getHeight();
		int backgroundWidth = background.getWidth();
		int descriptionHeight = description.getHeight();
		float srcRation = (float) src.getHeight() / src.getWidth();
		int srcHeight = (int) (srcRation * backgroundWidth);
		Bitmap scaledSrc = scaleBitmap(src, backgroundWidth, srcHeight);
		
		Bitmap output = Bitmap.createBitmap(backgroundWidth, backgroundHeight + srcHeight + descriptionHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawColor(0xFF2184E1);
		canvas.drawBitmap(scaledSrc, 0, 0, null);
		canvas.drawBitmap(background, 0,  scaledSrc.getHeight(), null);
		canvas.drawBitmap(description, 0, backgroundHeight + scaledSrc.getHeight(), null);
		
		Bitmap bitmap = resampleBitmap(output, 2);
        try
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, new FileOutputStream(dst));
        }
        catch(FileNotFoundException e)
        {
            e.printStackTrace();
            dst = null;
        }
		finally{
			background.recycle();
			description.recycle();
			src.recycle();
			if (scaledSrc != null) {
				scaledSrc.recycle();
			}
			bitmap.recycle();
		}
		
		return dst;
	}
	
	/**
	 * 把三张图片按描述图片的宽度上下拼接到一个新的图片上
	 * 
	 * @param src 顶部照片
	 * @param bg 底部图片
	 * @param desc 中间的描述图片
	 * @param dst 输出文件
	 * @return 输出文件，写入失败时为null
	 */
	public static File composeThreeStacked(Bitmap src, Bitmap bg, Bitmap desc, File dst) {
		if (src == null || desc == null) {
			return null;
		}
		
		// Every part is laid out at the description's width, so that width fixes the canvas width.
		int innerHeight = desc.getHeight();
		int innerWidth = desc.getWidth();
		
		// 按宽度等比缩放后的高度
		int srcHeight = (int) (src.getHeight() * ((float) innerWidth / src.getWidth()));
		int bgHeight = (int) (bg.getHeight() * ((float) innerWidth / bg.getWidth()));
		int descHeight = innerHeight;
		
		float ratio = (float) innerHeight / innerWidth;
		
		
		// 照片部分
		Bitmap stackingBitmap = Bitmap.createBitmap(innerWidth, innerHeight + bgHeight + srcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(stackingBitmap);
		
		Paint paint = new Paint();
		
		// 源图片
		Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
		Rect dstRect = new Rect(0, 0, innerWidth, srcHeight);
		canvas.drawBitmap(src, srcRect, dstRect, paint);

		
		// 描述图片
		srcRect = new Rect(0, 0, innerWidth, innerHeight);
		dstRect = new Rect(0, srcHeight, innerWidth, srcHeight + innerHeight);
		canvas.drawBitmap(desc, srcRect, dstRect, paint);
		
		// 背景图片
		srcRect = new Rect(0, 0, bg.getWidth(), bg.getHeight());
		dstRect = new Rect(0, descHeight + srcHeight, innerWidth, descHeight + srcHeight + bgHeight);
		canvas.drawBitmap(bg, srcRect, dstRect, paint);
		
		Bitmap bitmap = resampleBitmap(stackingBitmap, 2);

        try{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, new FileOutputStream(dst));
        }catch(FileNotFoundException e){
            e.printStackTrace();
            dst = null;
        }finally{
			// Inputs are recycled in the finally block even when the write fails; callers must not
			// use them afterwards.
			src.recycle();
			bg.recycle();
			desc.recycle();
			bitmap.recycle();
		}
		
		return dst;
	}
	
	/**
	 * 降低采样率
	 * 
	 * @param bitmap 原始图片
	 * @param sampleSize
	 *            采样率
	 * @return 降低采样率的bitmap
	 */
	public static Bitmap resampleBitmap(Bitmap bitmap, int sampleSize) {
		// Round-trips through JPEG in memory, so the returned bitmap is a new decode and the input
		// is neither changed nor recycled.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		// The size check is on encoded bytes: more than 1024 KB triggers a second encode at
		// quality 50 in place of the first.
		if (baos.toByteArray().length / 1024 > 1024) {// 图片大于1M时降低质量
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 以50的质量重新压缩到baos中
		}
		
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;

		// decodeStream has consumed the first stream, so a fresh stream over the same bytes is
		// needed for the real decode. Example: a 2000x3000 canvas with sampleSize 2 decodes to
		// 1000x1500.
		isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap trueBitmap = BitmapFactory.decodeStream(isBm, null, opts);
		
		return trueBitmap;
	}
	
	/**
	 * 改变大小
	 * 
	 * @param bitmap 原始图片
	 * @param newWidth 目标宽度
	 * @param newHeight 目标高度
	 * @return 缩放后的图片
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
		// 获得图片的宽高
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();

		// 计算缩放比例
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);

		return newbm;
	}
	
	/**
	 * 变换大小,并旋转
	 * 
	 * @param bitmap 原始图片
	 * @param rotate 旋转角度
	 * @param newWidth 目标宽度
	 * @param newHeight 目标高度
	 * @return 变换后的图片
	 */
	public static Bitmap rotateAndScaleBitmap(Bitmap bitmap, int rotate, double newWidth, double newHeight) {
		// 获得图片的宽高
		float width = bitmap.getWidth();
		float height = bitmap.getHeight();

		// 取得想要缩放的matrix参数
		Matrix matrix = new Matrix();
		
		if(rotate != 0) {
			// The scale is post-applied after the rotation, so scaleWidth acts on the rotated
			// horizontal axis. With equal factors, as loadScaledStream passes, a 1500x2000 decode
			// rotated 90 and scaled by 0.64 comes out 1280x960.
			matrix.postRotate(rotate);
		}
		
		// 计算缩放比例
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = (float) newHeight / height;
		matrix.postScale(scaleWidth, scaleHeight);
		
		// 得到新的图片
		Bitmap newbm = Bitmap.createBitmap(bitmap, 0, 0, (int) width, (int) height, matrix, true);

		return newbm;
	}
	
	/**
	 * 读取照片旋转角度
	 * 
	 * @param path
	 *            照片路径
	 * @return 角度
	 */
	public static int readExifRotation(String path) {
		int rotation = 0;
		
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			
			// Only the three pure rotations map to an angle; flipped or transposed orientations, a
			// missing tag and an IOException all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return rotation;
	}
	
	/**
	 * Rotates about the origin; createBitmap translates the result so it starts at 0,0, and a 90
	 * or 270 angle swaps width and height.
	 */
	public static Bitmap rotateBitmap(int rotation, Bitmap bitmap, boolean recycle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		// When recycle is true, the input bitmap must not be used afterwards, unless it is the output.
		if (recycle && output != bitmap) {
			bitmap.recycle();
		}
		
		return output;
	}
	
	/**
	 * 转黑白
	 * 
	 * @param context
	 * @param src
	 *            原始图片
	 * @return 黑白图片
	 */
    public static Bitmap toGrayscale(Context context, Bitmap src)
    {
        int width;
        int height;
        float saturation;
        Bitmap bmpGrayscale;
        width = src.getWidth();
        height = src.getHeight(); 
        bmpGrayscale = null;
        saturation = 0.0F;
        try { 
            // RGB_565 has no alpha channel, and a saturation of 0 makes the color matrix map each
            // pixel to its luminance. If creating the bitmap throws, the method returns null.
            bmpGrayscale = Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.RGB_565);
            Canvas c = new Canvas(bmpGrayscale); 
            Paint paint = new Paint(); 
            ColorMatrix cm = new ColorMatrix(); 
            cm.setSaturation(saturation); 
            paint.setColorFilter(new ColorMatrixColorFilter(cm)); 
            c.drawBitmap(src, 0.0F, 0.0F, paint); 
        }
        catch(Exception e) { e.printStackTrace(); } 
        return bmpGrayscale;
    }

}
