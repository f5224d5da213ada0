/*
 * Sizes a question image from the screen width and the shape of the loaded drawable before each
 * measure pass. Wide images get a minimum width of 3/5 of the screen. Tall images above that limit
 * get it as their max height and a minimum width of 1. Smaller tall images get a minimum width
 * equal to their aspect ratio times half the screen.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class QuestionScaleImageVIew extends AspectRatioImageView {

	int drawableWidth = 0;
	int drawableHeight = 0;
	int maxHeight;

	int screenWidth2 = 0;
	int halfWidth;
	int fixedWidth;
	
	public QuestionScaleImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initScreenWidth(context);
	}

	public QuestionScaleImageVIew(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScreenWidth(context);
	}

	public QuestionScaleImageVIew(Context context) {
		super(context);
		initScreenWidth(context);
	}

	/**
	 * 初始化屏幕宽度数据
	 * @param context
	 */
	private void initScreenWidth(Context context) {
		screenWidth2 = getResources().getDisplayMetrics().widthPixels;
		// The same 3/5 screen width serves as both the tall-image height limit and the wide-image
		// minimum width.
		maxHeight = screenWidth2 * 3 / 5;
		fixedWidth = maxHeight;
		halfWidth = screenWidth2 / 2;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		MeasureSpec.getSize(widthMeasureSpec);
		 Drawable d = getDrawable();
		 if(null != d){
			 drawableWidth = d.getIntrinsicWidth();
			 drawableHeight = d.getIntrinsicHeight();
			 if(drawableHeight < drawableWidth){
				 setMinimumWidth(screenWidth2 * 3 / 5);
			 }else {
				 if(drawableHeight > maxHeight){
					 setMaxHeight(maxHeight);
					 setMinimumWidth(1);
				 }else{
					 // For example, a 1080px screen gives halfWidth 540, so a 300x400 drawable (r
					 // = 0.75) gets a minimum width of 405px.
					 float r = drawableWidth * 1.0f / drawableHeight;
					 int h = (int) (r * halfWidth);
					 setMinimumWidth(h);
				 }
				
			 }
		 }
		// The limits are set before super.onMeasure so this pass already uses them.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	}
	
}
