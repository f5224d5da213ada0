/*
 * A relative layout that sends a randomly picked icon from the bottom center up along a random
 * cubic Bézier curve over 2 s, fading it out, and then removes it. setList supplies the icon
 * resource ids, and addLike does nothing while that list is empty. Each call adds its own view and
 * animator, so several icons can float at once.
 */
package cn.branonex.drivingtest.widget.bezier;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞飘心：addLike在底部中间加入一个图标，沿随机的贝塞尔曲线向上飘并淡出，结束后移除。
 */
public class PeriscopeLayout extends RelativeLayout {

    private static final long DURATION = 2000;

    private final Random random = new Random();
    /**
     * Copy of the ids given to setList, from which addLike picks at random.
     */
    private final List<Integer> drawables = new ArrayList<Integer>();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 可选的图标资源，每次点赞随机取一个。
     */
    public void setList(List<Integer> drawableIds) {
        // The caller's elements are copied in, so later changes to the caller's list do not reach
        // this layout. null clears the choices.
        drawables.clear();
        if (drawableIds != null) {
            drawables.addAll(drawableIds);
        }
    }

    public void addLike() {
        if (drawables.isEmpty()) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(drawables.get(random.nextInt(drawables.size())));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // These rules place the icon at the bottom center until the first animation frame moves it
        // with setX and setY.
        params.addRule(CENTER_HORIZONTAL);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, params);

        // Uses the size at call time; before layout both values are 0.
        int width = getWidth();
        int height = getHeight();
        PointF start = new PointF(width / 2f, height);
        // Math.max(1, width) keeps nextInt from throwing on a zero width. The end x and both
        // control x values are random across the width.
        PointF end = new PointF(random.nextInt(Math.max(1, width)), 0);
        // Control points sit at three quarters and one quarter of the height. For a 400 px tall
        // layout, the curve runs from y 400 through controls at y 300 and 100 to y 0.
        final PointF control1 = new PointF(random.nextInt(Math.max(1, width)), height * 3 / 4f);
        final PointF control2 = new PointF(random.nextInt(Math.max(1, width)), height / 4f);
        // The evaluator ignores straight mixing and computes the cubic Bézier u³P0 + 3u²tC1 +
        // 3ut²C2 + t³P3 with u = 1 - t. At t = 0.5 the weights are 1/8, 3/8, 3/8 and 1/8.
        ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
            @Override
            public PointF evaluate(float t, PointF p0, PointF p3) {
                float u = 1 - t;
                PointF p = new PointF();
                p.x = u * u * u * p0.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * p3.x;
                p.y = u * u * u * p0.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * p3.y;
                return p;
            }
        }, start, end);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                // The offsets put the icon's bottom center on the curve point. Alpha falls
                // linearly with the fraction, e.g. 0.25 at three quarters of the way.
                heart.setX(p.x - heart.getWidth() / 2f);
                heart.setY(p.y - heart.getHeight());
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view when its animation ends keeps finished icons from piling up in
                // the layout.
                removeView(heart);
            }
        });
        animator.start();
    }
}
