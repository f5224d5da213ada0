/*
 * Turns an image file into JPEG bytes of bounded size. It reads the bounds and EXIF orientation,
 * then works out a target size capped by side length and by total pixel count. It decodes with a
 * power-of-two sample size, rotates and scales to the target through rotateAndScale, and encodes
 * at quality 75. Any exception along the way makes compressFile return null.
 */
package com.dratetia.module.feedback.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageCompressor {

	public static byte[] compressFile(Context c, String path) {

		ByteArrayOutputStream baos = null;
		Bitmap orgBitmap = null;
		Bitmap destBitmap = null;

		try {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			// The bounds-only decode fills outWidth and outHeight without allocating pixels. These
			// raw sizes ignore the EXIF rotation read here.
			int degrees = readExifRotation(path);
			int ow = options.outWidth;
			int oh = options.outHeight;
			// Square images cap at 640 per side. Landscape caps the height at 960 and keeps the
			// ratio, e.g. 4000x3000 gives 3000/960 = 3.125 and a target of 1280x960. Portrait caps
			// the width at 640 the same way. Smaller images keep their size.
			double dw, dh;

			// 计算图片的大小
			if (oh == ow) {
				if(ow > MAX_SHORT_SIDE) {
					dw = dh = MAX_SHORT_SIDE;
				} else {
					dw = ow;
					dh = oh;
				}
			} else if (ow > oh) {
				// 高不能超过960
				if (oh > MAX_LONG_SIDE) {
					int w = (int) (ow / (oh * 1f / MAX_LONG_SIDE));
					dw = w;
					dh = MAX_LONG_SIDE;
				} else {
					dw = ow;
					dh = oh;
				}
			} else {
				if (ow > MAX_SHORT_SIDE) {
					int h = (int) (oh / (ow * 1f / MAX_SHORT_SIDE));
					dw = MAX_SHORT_SIDE;
					dh = h;
				} else {
					dw = ow;
					dh = oh;
				}
			}

			// 超过阈值(450w), 等比压缩
			if (dw * dh > MAX_PIXELS) {
				// Shrinks both sides by one factor so the area lands at the limit. For example, a
				// 20000x1000 panorama targets 19200x960, about 18.4 million pixels, so delta is
				// about 0.494 and the target becomes about 9487x474.
				final double delta = Math.sqrt(MAX_PIXELS / (dw * dh));
				dw *= delta;
				dh *= delta;
			}

			// 加载图片
			options = new BitmapFactory.Options();
			int outHeight = oh / 2;
			int outWidth = ow / 2;
			int inSampleSize = 1;
			// Doubles the sample size while half the current decode would still exceed the target
			// on both sides. For 4000x3000 with target 1280x960, 1500 > 960 and 2000 > 1280 give
			// 2, then 750 stops the loop, so about 2000x1500 is decoded and then scaled down.
			while (outHeight / inSampleSize > dh && outWidth / inSampleSize > dw) {
				inSampleSize *= 2;
			}
			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			options.outHeight = (int) (dh * 1.1);
			options.outWidth = (int) (dw * 1.1);

			// decodeFile returns null for an unreadable file, so rotateAndScale throws and the
			// catch turns that into a null result.
			orgBitmap = BitmapFactory.decodeFile(path, options);
			destBitmap = rotateAndScale(orgBitmap, degrees, dw, dh);

			// 压缩图片
			baos = new ByteArrayOutputStream();
			// The bytes now live in baos, so both bitmaps can be recycled in finally before the
			// array is returned.
			destBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);

			baos.flush();
			baos.close();
		} catch (Exception e) {
			return null;
		} finally {
			// Runs on the success path and the catch path alike. createBitmap may return its
			// source when nothing changes, so the isRecycled checks avoid recycling twice.
			if (orgBitmap != null && !orgBitmap.isRecycled()) {
				orgBitmap.recycle();
			}
			if (destBitmap != null && !destBitmap.isRecycled()) {
				destBitmap.recycle();
			}
		}

		return baos.toByteArray();

	}

	/**
	 * Rotates by the EXIF angle, then scales each axis by target size over decoded size, all in
	 * one filtered createBitmap call.
	 */
	public static Bitmap rotateAndScale(Bitmap bmp, int degress, double dw,
			double dh) {
		int ow = bmp.getWidth();
		int oh = bmp.getHeight();
		Matrix matrix = new Matrix();
		if (degress != 0) {
			matrix.postRotate(degress); // 旋转
		}
		matrix.postScale((float) dw / ow, (float) dh / oh); // 缩放
		return Bitmap.createBitmap(bmp, 0, 0, ow, oh, matrix, true);
	}

	public static int readExifRotation(String path) {
		int degress = 0;
		ExifInterface exif;
		try {
			exif = new ExifInterface(path);
			// EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. A missing tag defaults
			// to 1, and every other value gives 0. A read error is logged and also gives 0.
			int o = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
			switch (o) {
			case 3:
				degress = 180;
				break;
			case 6:
				degress = 90;
				break;
			case 8:
				degress = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degress;
	}

	/**
	 * 输出图片最长边
	 */
	final static int MAX_LONG_SIDE = 960;
	/**
	 * 输出图片最短边
	 */
	final static int MAX_SHORT_SIDE = 640;
	/**
	 * 输出图片像素点
	 */
	final static int MAX_PIXELS = (int) 4.5e6;

}
