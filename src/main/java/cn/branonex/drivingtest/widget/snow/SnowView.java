/*
 * Draws white circles that an endlessly repeating ValueAnimator moves: each update advances every
 * flake by its speed times the seconds elapsed since the previous update, then redraws. A flake
 * that passes the bottom wraps to just above the top at a new random x. Flakes are only added,
 * never removed, and the animation starts on the first addFlakes call.
 */
package cn.branonex.drivingtest.widget.snow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 飘雪：addFlakes加入雪花，雪花从顶部落下，落出底部后回到顶部；setCanStop(true)时stop()停止动画。
 */
public class SnowView extends View {

    private final List<Flake> flakes = new ArrayList<Flake>();
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Its animated value is never read; it serves only as a per-frame clock, and the duration only
     * sets the cycle length.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    /**
     * Time of the previous update in milliseconds; 0 marks the first frame, which moves nothing.
     */
    private long prevTime;
    private boolean canStop = false;

    public SnowView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                long now = System.currentTimeMillis();
                // Example: a flake at 100 px/s with 16 ms between updates moves 1.6 px.
                float secs = prevTime == 0 ? 0 : (now - prevTime) / 1000f;
                prevTime = now;
                for (Flake flake : flakes) {
                    flake.y += flake.speed * secs;
                    if (flake.y > getHeight()) {
                        // Placed one radius above the top so it re-enters from out of view.
                        flake.y = -flake.size;
                        flake.x = random.nextFloat() * getWidth();
                    }
                }
                invalidate();
            }
        });
    }

    public void setCanStop(boolean canStop) {
        this.canStop = canStop;
    }

    public void addFlakes(int quantity) {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < quantity; i++) {
            Flake flake = new Flake();
            // Radius of 2 to 5 dp and speed of 50 to 150 dp per second; at density 2 that is 4 to
            // 10 px and 100 to 300 px per second.
            flake.size = (2 + random.nextFloat() * 3) * density;
            // Math.max(1, ...) keeps positions defined before the view is measured; such flakes
            // start near x 0 and get a real x when they first wrap.
            flake.x = random.nextFloat() * Math.max(1, getWidth());
            // Each flake starts above the top by up to one view height, so flakes enter at
            // staggered times.
            flake.y = -flake.size - random.nextFloat() * Math.max(1, getHeight());
            flake.speed = (50 + random.nextFloat() * 100) * density;
            flakes.add(flake);
        }
        // Only a stopped animator is started, so later calls just add flakes to the running one;
        // prevTime is reset so the first frame after a start does not jump.
        if (!animator.isStarted()) {
            prevTime = 0;
            animator.start();
        }
    }

    public int getNumFlakes() {
        return flakes.size();
    }

    public void stop() {
        // Without setCanStop(true) this does nothing, while detaching from the window always
        // cancels.
        if (canStop) {
            animator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Flake flake : flakes) {
            canvas.drawCircle(flake.x, flake.y, flake.size, paint);
        }
    }

    static class Flake {
        float x, y, size, speed;
    }
}
