/*
 * Draws a pie chart sized from the screen width, with a percent label outside each wide enough
 * slice and a solid circle in the middle. setData turns the percent, colour and text colour arrays
 * into slices with chained angles, calls computeLayout and then invalidate. onDraw first fills a
 * full disc in the colour of the largest slice, then draws each slice's arc and label, and finally
 * the centre circle. init must run first, because computeLayout reads screenWidth and textUnit.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {
	/**
	 * One kept entry. Angles are in degrees, clockwise from the three o'clock position, as
	 * Canvas.drawArc uses them.
	 */
	private class PieSlice {
		int color, textColor;
		float sweepAngle, startAngle, middleAngle;
		String label; 
		float percent;
	}
	private List<PieSlice> slices;
	private int radius = 300;
	private int padding = 10;
	// 圆心x座标
	private float centerX;
	// 圆心y座标
	private float centerY;

	private Paint textPaint;
	private Paint slicePaint;
	
	// 百分比文字占用的宽度
	private float percentTextWidth;
	//用做定位的单元宽度
	private float textUnit;
	
    private int screenWidth ;    
	private int height ;
	private int totalSize ;
	
	private int centerCircleColor = 0xff40405d;
	
	/**
	 * Example: with screenWidth 1080, radius is 2160/7 = 308 by integer division, totalSize is 616
	 * + percentTextWidth + 10, and the default height adds 50 to that.
	 */
	private void init() {		
		textPaint = new Paint();
		textPaint.setTextSize(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 18, getResources()
						.getDisplayMetrics()));
		percentTextWidth = textPaint.measureText("100%");
		textUnit = percentTextWidth / 3;

		slicePaint = new Paint();
		slicePaint.setStyle(Paint.Style.FILL);
		slicePaint.setAntiAlias(true);
		slicePaint.setStrokeWidth(1);
		BlurMaskFilter bf = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		radius = screenWidth*2/7;
		totalSize = (int) (radius*2 + percentTextWidth + padding);
		height = totalSize + 50;
		Log.v("width", totalSize+"");
	}
	/**
	 * 自定义测量
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {				
		// The width is always the screen width. EXACTLY takes the spec size, and AT_MOST takes the
		// smaller of the stored height and the spec size plus percentTextWidth. UNSPECIFIED keeps
		// whatever height holds already, since the field is overwritten here.
		int mode = MeasureSpec.getMode( heightMeasureSpec );
        int size = MeasureSpec.getSize( heightMeasureSpec );
        if ( mode == MeasureSpec.EXACTLY ) {            
        	height = size;
        } else if ( mode == MeasureSpec.AT_MOST ) {     
            height = Math.min(height,(int)(size+percentTextWidth));
        }
        Log.v("Measurewidth", totalSize+"");
        
		setMeasuredDimension(screenWidth,
				height);
	}

	public PieChartView(Context context) {
		super(context);
		init();
	}

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawSlices(canvas);
		drawCenterCircle(canvas);
	}

	/**
	 * Entries are matched by index. A length mismatch only prints a stack trace, and the loop
	 * still runs over percents.
	 */
	public void setData(final float[] percents, int[] colors, int[] textColors) {
		if (percents != null && colors != null && textColors != null) {
			if ((percents.length != colors.length)
					|| (colors.length != textColors.length)) {
				try {
					throw new Exception(
							"percents's length should equal to colors's length");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			computeLayout();

			slices = new ArrayList<PieSlice>();
			for (int i = 0; i < percents.length; i++) {
				// A zero percent gets no slice at all, so it takes up no angle.
				if(percents[i] == 0.0f) continue;
				PieSlice slice = new PieSlice();
				slice.percent = percents[i];
				slice.color = colors[i];
				slice.textColor = textColors[i];
				// A negative percent gets a 1° sliver. Its label is still set below to the value
				// followed by "%".
				if(percents[i] < 0.0f){
					slice.sweepAngle = 1f;
					slice.label = null;
				}else{
					// Example: 25 becomes 90°.
					slice.sweepAngle = 360 * percents[i] / 100f;
				}
				slice.label = percents[i] + "%";           
				// Each slice starts where the previous kept slice ended. For 25 and 50, the second
				// slice starts at 90, sweeps 180 and has its middle at 180.
				int lastIndex = slices.size() - 1;
				if (lastIndex >= 0) {
					float lastSweepAngle = slices.get(lastIndex).sweepAngle;
					slice.startAngle = slices.get(lastIndex).startAngle + lastSweepAngle;
					slice.middleAngle = slice.startAngle + slice.sweepAngle / 2;
				} else {
					slice.startAngle = 0;

					slice.middleAngle = slice.sweepAngle / 2;
				}                    
				slices.add(slice);
			}
			invalidate();
		}
	}
	/**
	 * 绘制所有的扇区
	 * 此方法会自动寻找值最大的扇区，用它的颜色来画一张大圆 不是很好的实现。
	 * @param canvas
	 */
	private void drawSlices(Canvas canvas) {
		// Draws nothing until setData has run.
		if(slices==null||slices.size()==0)return;
		PieSlice bs = slices.get(0);//最大的
		for(int i = 1;i<slices.size();i++){
			if(slices.get(i).percent>bs.percent){
				bs = slices.get(i);
			}			
		}

		// The disc sits under the arcs in the colour of the largest percent. On a tie, the earlier
		// slice wins.
		RectF oval1 = new RectF(centerX - radius, centerY
				- radius, centerX + radius, centerY + radius);
		Paint p = new Paint();
		p.setColor(bs.color);
		canvas.drawOval(oval1, p);
		for(int i =0;i<slices.size();i++){			
			drawSlice(slices.get(i), canvas);
		}
	}
	
	/**
	 * 绘制单个的扇区
	 * @param slice 包含扇区属性的对象
	 * @param canvas 
	 */
	private void drawSlice(PieSlice slice, Canvas canvas) {
			
		RectF oval1 = new RectF(centerX - radius, centerY
				- radius, centerX + radius, centerY + radius);		
		
		slicePaint.setColor(slice.color);
		canvas.drawArc(oval1, slice.startAngle, slice.sweepAngle, true,
					slicePaint);
		
		// The label sits just beyond the rim. The horizontal reach adds a third of the text width,
		// and the vertical reach adds half a textUnit.
		float pTextH = radius + padding + textUnit / 2;		
		float pTextW = radius + padding + percentTextWidth / 3;
		float pTextLengthX = (float) (pTextW*Math.cos(Math.toRadians(slice.middleAngle)));
		float pTextLengthY = (float) (pTextH*Math.sin(Math.toRadians(slice.middleAngle)));
		textPaint.setColor(slice.textColor);
		float x =0, y = 0;
		
		// 左半边的文字再向左偏移半个文字宽度
		x = slice.middleAngle <90 || slice.middleAngle>270 ? centerX+pTextLengthX
				: (float) (pTextLengthX + (centerX + percentTextWidth/2*Math.cos(Math.toRadians(slice.middleAngle))));
		// For angles from 0 to 180, which point down on screen, the label drops by an extra
		// sin·textUnit so it clears the arc.
		y = slice.middleAngle>=0 && slice.middleAngle<=180 ? centerY + (float)Math.sin(Math.toRadians(slice.middleAngle))*textUnit + pTextLengthY
				: centerY + pTextLengthY;
		if(slice != null){
			// A label is drawn only when the sweep is over 18°, which is more than 5%.
			if(slice.sweepAngle > 18){
				canvas.drawText(slice.label, x - percentTextWidth/4, y, textPaint);
			}else
				return;			
		}
	}

	/**
	 * 根据控件的大小重新计算各项参数	 
	 */
	private void computeLayout() {
		// 计算半径，圆心x,y座标。
		radius = screenWidth*2/7;
		
		// centerY leaves two textUnits above the circle for labels at the top.
		centerX = screenWidth / 2;
		centerY = radius + padding + textUnit * 2;
	}

	/**
	 * 绘制中心的circle
	 * @param canvas
	 */
	private void drawCenterCircle(Canvas canvas) {
		// The circle's diameter is two thirds of the radius. It is drawn into a new bitmap on each
		// draw and then placed centred.
		int h = radius/3;
		Bitmap output = Bitmap.createBitmap(h*2,
				h*2, Bitmap.Config.ARGB_8888);
		Canvas circleCanvas = new Canvas(output);
		RectF oval = new RectF(0, 0, h*2, h*2);
		Paint bitPaint = new Paint();
		
		bitPaint.setColor(centerCircleColor);
		bitPaint.setAntiAlias(true);
		circleCanvas.drawOval(oval, bitPaint);
		
		
		Paint paint = new Paint();
		canvas.drawBitmap(output, centerX-h, centerY-h, paint);
	}
	/**
	 * 设置中心circle的颜色
	 * @param color 颜色，如下格式 <code> 0xff40405d</code>
	 */
	public void setCenterCircleColor(int color){
			this.centerCircleColor = color;
	}
}
