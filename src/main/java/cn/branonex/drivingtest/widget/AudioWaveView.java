/*
 * Draws BARS vertical bars whose heights follow the absolute sine of the elapsed time, each bar
 * shifted in phase. A redraw is posted every 50 ms while the view is visible.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 播放语音时的声波：一排竖条按正弦起伏，可见时持续动画。
 */
public class AudioWaveView extends View {

    /**
     * Seven bars with a bar-wide gap between each pair, so the width is split into 13 equal units.
     */
    private static final int BARS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime = System.currentTimeMillis();

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1F8FFF"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float barWidth = w / (BARS * 2 - 1);
        // The phase advances one radian every 150 ms. Adding 0.8 per bar makes the wave travel
        // across the row.
        float phase = (System.currentTimeMillis() - startTime) / 150f;
        for (int i = 0; i < BARS; i++) {
            // level runs from 0.3 to 1.0 of the height, and each bar is centred vertically.
            float level = 0.3f + 0.7f * (float) Math.abs(Math.sin(phase + i * 0.8));
            float barHeight = h * level;
            float left = i * barWidth * 2;
            canvas.drawRect(left, (h - barHeight) / 2, left + barWidth, (h + barHeight) / 2, paint);
        }
        // The loop runs only while VISIBLE. Once the view is hidden it stops, and it resumes on
        // the next draw.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }
}
