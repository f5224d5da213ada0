/*
 * Builds ShapeDrawable rounded rectangles, either filled or outlined, from a colour and corner
 * radii. It also builds StateListDrawables that choose a rectangle's colour by view state. The
 * state builders create one filled rectangle per colour through the single-drawable methods above
 * them.
 */
package cn.branonex.drivingtest.utils;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

/** 
 * 矩形类扽Drawable生成工具
 */
public class RoundRectDrawables {

	/**
	 * 代码实现两端半径不同的矩形框
	 * @param color 颜色值
	 * @param radii 大小为8的float数组，有效值为positive
	 */
	public static Drawable createRoundRectDrawable(int color,float[] radii){
		// RoundRectShape reads the eight values as x and y radius pairs for the top-left,
		// top-right, bottom-right and bottom-left corners; the null inset and inner radii give a
		// solid shape with no hole.
		RoundRectShape shape = new RoundRectShape(radii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(color);	
		return drawable;
	}

	/**
	 * 矩形圆角带填充色
	 * @param color 填充颜色
	 * @param radius 圆角半径
	 */
	public static Drawable createSolidRoundRectDrawable(int color,float radius){
		// Using the same radius for all eight values gives four equal circular corners.
		float[] radii = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
		RoundRectShape shape = new RoundRectShape(radii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(color);
		return drawable;
	}
	
	/**
	 * 矩形圆角描边
	 * @param color 描边颜色
	 * @param radius 圆角半径
	 * @param strokeWidth 描边宽度
	 */
	public static Drawable createStrokeRoundRectDrawable(int color,float radius,int strokeWidth){
		float[] radii = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
		RoundRectShape shape = new RoundRectShape(radii, null, null);
		ShapeDrawable drawable = new ShapeDrawable(shape);
		drawable.getPaint().setColor(color);
		// STROKE style draws only the outline, with strokeWidth as the line width.
		drawable.getPaint().setStyle(Paint.Style.STROKE);
		drawable.getPaint().setStrokeWidth(strokeWidth);
		return drawable;
	}
	
	/**
	 * 矩形圆角stateDrawable，不同状态使用不同颜色
	 * @param radii 圆角半径数组
	 * @param colors 要显示的颜色数组
	 * @param status 对应的状态数组
	 */
	public static Drawable createStateDrawableByRadius(float[] radii,int[] colors,int[] status){
		if (colors == null || status == null) {
			new NullPointerException("color[] 和 status[] 不能为空");
		}
		if (colors.length != status.length) {
			new Exception("color数组 和status 数组 大小要相等");
		}
		StateListDrawable drawable = new StateListDrawable();
		// The loop runs to colors.length and indexes status with the same i, so status must be at
		// least as long as colors.
		for(int i=0;i < colors.length ;i++){
			Drawable item = createRoundRectDrawable(colors[i], radii);
			// Each item is registered for a single state; StateListDrawable uses the first added
			// item whose state set matches, so the order of the arrays sets priority.
			drawable.addState(new int[]{status[i]}, item);
		}
		return drawable;
	}
	
	/**
	 * 矩形圆角 stateDrawable，不同状态使用不同颜色
	 * @param radius 圆角半径
	 * @param colors 要显示的颜色数组
	 * @param status 对应的状态数组
	 */
	public static Drawable createStateDrawableByColor(int radius,int[] colors,int[] status){
		if (colors == null || status == null) {
			new NullPointerException("color[] 和 status[] 不能为空");
		}
		if (colors.length != status.length) {
			new Exception("color数组 和status 数组 大小要相等");
		}
		StateListDrawable drawable = new StateListDrawable();
		for(int i=0;i < colors.length ;i++){
			// The int radius is widened to float when passed to createSolidRoundRectDrawable.
			Drawable item = createSolidRoundRectDrawable(colors[i], radius);
			drawable.addState(new int[]{status[i]}, item);
		}
		return drawable;
	}
	
	
	
}
