/*
 * Draws the percentage labels of a three-part horizontal bar by splitting the measured width
 * according to three percentages that sum to 100. Callers pass two percentages through setPercents
 * or setPercentsAndColors. The third is derived as the remainder, and the view is invalidated.
 * onMeasure records the size and sets the text size. onDraw then centers each label inside its
 * segment's span and skips any label too wide for its segment. Nothing is drawn until one of the
 * setters has run.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import cn.branonex.drivingtest.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ProportionBarView extends View {

	private float viewWidth, viewHeight;
	private float firstPercent, secondPercent, thirdPercent;
	private float firstWidth, secondWidth, thirdWidth;
	private boolean firstVisible, secondVisible, thirdVisible;
	private int firstColor, secondColor, thirdColor;
	private boolean dataSet = false;
	private Paint paint, textPaint;
    private float[] segmentValues = new float[3];

    public ProportionBarView(Context context) {
        super(context);
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
    }

    public ProportionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setColor(Color.WHITE);
    }
    
    public void setPercents(float first, float second) {
    	setPercentsAndColors(first, second, getResources().getColor(R.color.answer_right), getResources().getColor(R.color.answer_wrong), getResources().getColor(R.color.unanswer_color));
    }

	public void setPercentsAndColors(float first, float second, int firstColor, int secondColor, int thirdColor) {
		// Pinning the US locale keeps '.' as the decimal separator. Under a locale that uses a
		// comma, the formatted string would not parse through Float.parseFloat.
		DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
		this.firstPercent = Float.parseFloat(df.format(first)); 
		this.secondPercent = Float.parseFloat(df.format(second));
		// The remainder is taken from the already rounded values, so the three labels add up to
		// 100. For example, first 62.345 and second 20 give labels of 62.3, 20.0 and 17.7.
		this.thirdPercent = Float.parseFloat(df.format(100 - firstPercent - secondPercent));
        this.firstColor = firstColor;
        this.secondColor = secondColor;
        this.thirdColor = thirdColor;
		dataSet = true;
	    invalidate();
	}

    @Override
    protected void onDraw(Canvas canvas) {
    	if (dataSet) {
	    	float firstTextWidth = textPaint.measureText(firstPercent + "%");
	    	float secondTextWidth = textPaint.measureText(secondPercent + "%");
	    	float thirdTextWidth = textPaint.measureText(thirdPercent + "%");
	    	// Ascent is negative, so this is roughly the glyph height above the baseline less the
	    	// descent. Adding it to the view height and halving places the baseline near the
	    	// vertical middle: with ascent -37, descent 10 and height 70, the baseline is at 48.5.
	    	float textHeight = Math.abs(textPaint.getFontMetrics().descent + textPaint.getFontMetrics().ascent);
	        firstWidth = viewWidth * firstPercent / 100;
	    	// A label shows only when its segment is strictly wider than the measured text. At a
	    	// width of 300, a 5% segment is 15px, so its label stays hidden if it measures 15px or
	    	// more.
	    	if (firstWidth == 0 || firstWidth <= firstTextWidth) {
	    		firstVisible = false;
	    	} else {
	    		firstVisible = true;
	    	}
	        secondWidth = viewWidth * secondPercent / 100;
	    	if (secondWidth == 0 || secondWidth <= secondTextWidth) {
	    		secondVisible = false;
	    	} else {
	    		secondVisible = true;
	    	}
	        thirdWidth = viewWidth * thirdPercent / 100;
	    	if (thirdWidth == 0 || thirdWidth <= thirdTextWidth) {
	    		thirdVisible = false;
	    	} else {
	    		thirdVisible = true;
	    	}
	    	if (firstVisible) {
	            canvas.drawText(firstPercent + "%", (firstWidth - firstTextWidth) / 2, (viewHeight + textHeight) / 2, textPaint);
	    	}
	    	if (secondVisible) {
	            // The x offsets accumulate: the second label is centered after firstWidth, and the
	            // third after firstWidth plus secondWidth.
	            canvas.drawText(secondPercent + "%", (secondWidth - secondTextWidth) / 2 + firstWidth, (viewHeight + textHeight) / 2, textPaint);
	    	}
	    	if (thirdVisible) {
	            canvas.drawText(thirdPercent + "%", (thirdWidth - thirdTextWidth) / 2 + firstWidth + secondWidth, (viewHeight + textHeight) / 2, textPaint);
	    	}
    	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec) ;
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The text size is 4/7 of the measured height, so a 70px tall view gets 40px text. The
        // measureText calls in onDraw therefore depend on a measure pass having run.
        textPaint.setTextSize(viewHeight * 4 / 7);
    }
}
