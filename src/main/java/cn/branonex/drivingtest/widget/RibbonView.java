/*
 * Animates seven groups of icons falling down the view along random smooth curves. At
 * construction, init measures the screen, decodes one bitmap per group and builds five random Path
 * objects per group. startAnimation then drives seven per-group progress values from 0 to 1, with
 * staggered starts. Each animator frame copies those values into the group's strands and
 * invalidates. onDraw then places every icon at its current distance along its own path, using one
 * shared PathMeasure.
 */
package cn.branonex.drivingtest.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import cn.branonex.drivingtest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 图标沿随机曲线飘落的动画
 */
public class RibbonView extends View implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Paint对象
     */
    private Paint paint;

    /**
     * Bitmap
     */
    private Bitmap snowBitmap1;
    /**
     * Each bitmap is drawn only for the group with the same number; drawStrands picks it by its
     * type argument.
     */
    private Bitmap snowBitmap2;
    private Bitmap snowBitmap3;
    private Bitmap snowBitmap4;
    private Bitmap snowBitmap5;
    private Bitmap snowBitmap6;
    private Bitmap snowBitmap7;

    /**
     * 屏幕宽度
     */
    private int screenWidth = 0;

    /**
     * 移动的高度
     */
    private int travelHeight = 0;

    /**
     * 路径测量
     */
    private PathMeasure pathMeasure = null;

    /**
     * 每组曲线数量及曲线集合
     */
    private int strandCount = 5;
    /**
     * Group N of strands moves with phaseN and is drawn with snowBitmapN; after init each list
     * holds strandCount curves.
     */
    private List<RibbonStrand> strandList1 = new ArrayList<>();
    private List<RibbonStrand> strandList2 = new ArrayList<>();
    private List<RibbonStrand> strandList3 = new ArrayList<>();
    private List<RibbonStrand> strandList4 = new ArrayList<>();
    private List<RibbonStrand> strandList5 = new ArrayList<>();
    private List<RibbonStrand> strandList6 = new ArrayList<>();
    private List<RibbonStrand> strandList7 = new ArrayList<>();

    /**
     * 中间拐点个数
     */
    private int pointCount = 10;

    /**
     * 曲线弧度
     */
    private float tension = 0.2f;

    /**
     * 水平拐点距离
     */
    private int horizontalJitter = 0;

    /**
     * 图标偏移量
     */
    private int iconOffsetY = 0;

    /**
     * 动画时常
     */
    private int duration = 4000;

    /**
     * 各动画开启间距
     */
    private int phaseDelay = 200;

    /**
     * 动画偏转度1
     */
    private float phase1 = 0;

    /**
     * 动画偏转度2
     */
    private float phase2 = 0;

    /**
     * 动画偏转度3
     */
    private float phase3 = 0;

    /**
     * 动画偏转度4
     */
    private float phase4 = 0;

    /**
     * 动画偏转度5
     */
    private float phase5 = 0;

    /**
     * 动画偏转度6
     */
    private float phase6 = 0;

    /**
     * 动画偏转度7
     */
    private float phase7 = 0;

    /**
     * Every constructor funnels into init, so screen size, bitmaps and curves are ready before the
     * first draw or animation.
     */
    public RibbonView(Context context) {
        super(context);
        init(context);
    }

    public RibbonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RibbonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RibbonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化参数
     */
    private void init(Context mContext) {
        //初始化相关对象
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // horizontalJitter is 70dp in pixels, for example 245 px at density 3.5; it bounds each
        // control point's sideways offset from its strand's start x.
        horizontalJitter = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
        screenWidth = wm.getDefaultDisplay().getWidth();
        // The travel span is 1.5 times the display height, so 1920 gives 2880; control points
        // spread over this span, so curves run well past the display height.
        travelHeight = (int) (wm.getDefaultDisplay().getHeight() * 3 / 2f);
        iconOffsetY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        //初始化Bitmap
        snowBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.snow1);
        snowBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.snow2);
        snowBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.snow3);
        snowBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.snow4);
        snowBitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.snow5);
        snowBitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.snow6);
        snowBitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.snow7);

        //初始化Paint对象
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1);
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);

        //初始化PathMeasure
        pathMeasure = new PathMeasure();

        //创建曲线集合
        createStrands(strandCount, strandList1);
        // Every group gets its own random curves, so icons of different groups do not share paths.
        createStrands(strandCount, strandList2);
        createStrands(strandCount, strandList3);
        createStrands(strandCount, strandList4);
        createStrands(strandCount, strandList5);
        createStrands(strandCount, strandList6);
        createStrands(strandCount, strandList7);
    }

    /**
     * 创建曲线集合
     *
     * @param count 集合数量
     * @param list  集合
     */
    private void createStrands(int count, List<RibbonStrand> list) {
        // Start x stays in the middle three fifths of the screen: with width 1080, maxX is 864 and
        // minX is 216, and nextInt(864) % 649 + 216 gives 216 to 864. nextInt needs a positive
        // bound, so maxX must be above 0, which takes a screen width of at least 2 pixels.
        int maxX = (int) (4 * screenWidth / 5.0f);
        int minX = (int) (1 * screenWidth / 5.0f);
        Random mRandom = new Random();
        for (int i = 0; i < count; i++) {
            int x = mRandom.nextInt(maxX) % (maxX - minX + 1) + minX;
            // Each strand starts at y 0, and its other control points wander around this same x.
            List<ControlPoint> controlPoints = buildControlPoints(new ControlPoint(x, 0));
            Path mPath = new Path();
            buildCurve(mPath, controlPoints);
            RibbonStrand mStrand = new RibbonStrand();
            mStrand.setPath(mPath);
            list.add(mStrand);
        }
    }

    /**
     * 创建中间控制点
     *
     * @param mBottomPoint 起始控制点
     * @return 控制点集合
     */
    private List<ControlPoint> buildControlPoints(ControlPoint mBottomPoint) {
        List<ControlPoint> mControlPoints = new ArrayList<>();
        Random mRandom = new Random();
        // Exactly pointCount points are produced; index 0 is the passed-in start point, so only
        // pointCount - 1 of them are random.
        for (int i = 0; i < pointCount; i++) {
            if (i == 0) {
                mControlPoints.add(mBottomPoint);
            } else {
                ControlPoint mPoint = new ControlPoint(0, 0);
                // A coin flip picks the side. The offset is 0 to horizontalJitter - 1 from the
                // start x, not from the previous point, so the whole curve stays within one jitter
                // width of its start.
                if (mRandom.nextInt(100) % 2 == 0) {
                    mPoint.x = mBottomPoint.x + mRandom.nextInt(horizontalJitter);
                } else {
                    mPoint.x = mBottomPoint.x - mRandom.nextInt(horizontalJitter);
                }
                // Points sit at equal vertical steps of travelHeight / pointCount: with 2880 and
                // 10 points, y runs 0, 288, up to 2592, one step short of travelHeight.
                mPoint.y = (int) (travelHeight / (float) pointCount * i);
                mControlPoints.add(mPoint);
            }
        }
        return mControlPoints;
    }

    /**
     * 创建曲线
     *
     * @param mPath          Path
     * @param mControlPoints 控制点
     */
    private void buildCurve(Path mPath, List<ControlPoint> mControlPoints) {
        // With fewer than two points the path stays empty; the guard also keeps the i + 1 lookup
        // for the first point in range.
        if (mControlPoints.size() > 1) {
            // Builds a Catmull-Rom style spline. Each point gets a tangent of tension times the
            // gap between its neighbours, one-sided at the two ends. Each segment is then a cubic
            // Bézier from the previous point to this one.
            for (int i = 0; i < mControlPoints.size(); i++) {
                ControlPoint point = mControlPoints.get(i);
                if (i == 0) {
                    ControlPoint next = mControlPoints.get(i + 1);
                    point.tangentX = tension * (next.x - point.x);
                    point.tangentY = tension * (next.y - point.y);
                } else if (i == mControlPoints.size() - 1) {
                    ControlPoint preview = mControlPoints.get(i - 1);
                    point.tangentX = tension * (point.x - preview.x);
                    point.tangentY = tension * (point.y - preview.y);
                } else {
                    ControlPoint next = mControlPoints.get(i + 1);
                    ControlPoint preview = mControlPoints.get(i - 1);
                    // Example with tension 0.2: neighbours (500, 288) and (480, 864) give a
                    // tangent of (-4, 115.2).
                    point.tangentX = tension * (next.x - preview.x);
                    point.tangentY = tension * (next.y - preview.y);
                }

                if (i == 0) {
                    mPath.moveTo(point.x, point.y);
                } else {
                    // The previous point's tangent was set on the previous pass and this point's
                    // just above, so both handles are ready; computing tangents after cubicTo
                    // would read their initial zeros.
                    ControlPoint prePoint = mControlPoints.get(i - 1);
                    // The first handle leads out of prePoint along its tangent and the second
                    // comes into point against its own, which keeps neighbouring segments smooth
                    // where they meet.
                    mPath.cubicTo(prePoint.x + prePoint.tangentX, prePoint.y + prePoint.tangentY, point.x - point.tangentX, point.y - point.tangentY, point.x, point.y);
                }
            }
        }
    }

    /**
     * ObjectAnimator finds these accessors through the property names phase1 to phase7 given in
     * startAnimation, so renaming either side stops that group from moving.
     */
    public float getPhase1() {
        return phase1;
    }

    public void setPhase1(float phase1) {
        this.phase1 = phase1;
    }

    public float getPhase2() {
        return phase2;
    }

    public void setPhase2(float phase2) {
        this.phase2 = phase2;
    }

    public float getPhase3() {
        return phase3;
    }

    public void setPhase3(float phase3) {
        this.phase3 = phase3;
    }

    public float getPhase4() {
        return phase4;
    }

    public void setPhase4(float phase4) {
        this.phase4 = phase4;
    }

    public float getPhase5() {
        return phase5;
    }

    public void setPhase5(float phase5) {
        this.phase5 = phase5;
    }

    public float getPhase6() {
        return phase6;
    }

    public void setPhase6(float phase6) {
        this.phase6 = phase6;
    }

    public float getPhase7() {
        return phase7;
    }

    public void setPhase7(float phase7) {
        this.phase7 = phase7;
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Every group goes from 0 to 1 over duration ms through AccelerateInterpolator, whose
        // default curve is t squared: at 2000 ms the phase is 0.25.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this, "phase1", 0.0f, 1.0f);
        animator1.setDuration(duration);
        animator1.addUpdateListener(this);
        animator1.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(this, "phase2", 0.0f, 1.0f);
        animator2.setDuration(duration);
        animator2.addUpdateListener(this);
        animator2.setInterpolator(new AccelerateInterpolator());
        // Group N starts after (N - 1) * phaseDelay ms, so groups begin 200 ms apart and the last
        // finishes at 1200 + 4000 = 5200 ms.
        animator2.setStartDelay(phaseDelay);

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(this, "phase3", 0.0f, 1.0f);
        animator3.setDuration(duration);
        animator3.addUpdateListener(this);
        animator3.setInterpolator(new AccelerateInterpolator());
        animator3.setStartDelay(phaseDelay * 2);

        ObjectAnimator animator4 = ObjectAnimator.ofFloat(this, "phase4", 0.0f, 1.0f);
        animator4.setDuration(duration);
        animator4.addUpdateListener(this);
        animator4.setInterpolator(new AccelerateInterpolator());
        animator4.setStartDelay(phaseDelay * 3);

        ObjectAnimator animator5 = ObjectAnimator.ofFloat(this, "phase5", 0.0f, 1.0f);
        animator5.setDuration(duration);
        animator5.addUpdateListener(this);
        animator5.setInterpolator(new AccelerateInterpolator());
        animator5.setStartDelay(phaseDelay * 4);

        ObjectAnimator animator6 = ObjectAnimator.ofFloat(this, "phase6", 0.0f, 1.0f);
        animator6.setDuration(duration);
        animator6.addUpdateListener(this);
        animator6.setInterpolator(new AccelerateInterpolator());
        animator6.setStartDelay(phaseDelay * 5);

        ObjectAnimator animator7 = ObjectAnimator.ofFloat(this, "phase7", 0.0f, 1.0f);
        animator7.setDuration(duration);
        animator7.addUpdateListener(this);
        animator7.setInterpolator(new AccelerateInterpolator());
        animator7.setStartDelay(phaseDelay * 6);

        // Start order does not change the timing; each animator's start delay decides when it
        // begins.
        animator2.start();
        animator1.start();
        animator3.start();
        animator4.start();
        animator5.start();
        animator6.start();
        animator7.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // All seven animators share this listener, so it runs once per running animator per frame
        // and refreshes every group each time. invalidate only marks the view dirty, so repeated
        // calls still lead to one redraw.
        updatePhase(getPhase1(), strandList1);
        updatePhase(getPhase2(), strandList2);
        updatePhase(getPhase3(), strandList3);
        updatePhase(getPhase4(), strandList4);
        updatePhase(getPhase5(), strandList5);
        updatePhase(getPhase6(), strandList6);
        updatePhase(getPhase7(), strandList7);
        invalidate();
    }

    /**
     * 更新偏转度
     *
     * @param phase 偏转度
     * @param list  集合
     */
    private void updatePhase(float phase, List<RibbonStrand> list) {
        // All strands of a group get the same phase, so its icons fall in step along different
        // curves.
        for (RibbonStrand mStrand : list) {
            mStrand.setPhase(phase);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later groups paint over earlier ones where icons overlap; before startAnimation every
        // phase is 0, so each icon sits at the start of its path.
        drawStrands(canvas, strandList1, 1);
        drawStrands(canvas, strandList2, 2);
        drawStrands(canvas, strandList3, 3);
        drawStrands(canvas, strandList4, 4);
        drawStrands(canvas, strandList5, 5);
        drawStrands(canvas, strandList6, 6);
        drawStrands(canvas, strandList7, 7);
    }

    /**
     * 绘制Bitmap
     *
     * @param canvas 画布
     * @param list   集合
     * @param type   使用的图标序号
     */
    private void drawStrands(Canvas canvas, List<RibbonStrand> list, int type) {
        for (RibbonStrand mStrand : list) {
            float[] pos = new float[2];
            // The single PathMeasure is pointed at each strand before reading; forceClosed false
            // keeps the path open, so distances never wrap back to the start.
            pathMeasure.setPath(mStrand.getPath(), false);
            // Distance is phase times travelHeight: phase 0.25 with 2880 gives 720 px along the
            // curve. getPosTan pins a distance beyond the path length to its end. pos receives the
            // x and y of that spot; the tangent is not requested.
            pathMeasure.getPosTan(travelHeight * mStrand.getPhase(), pos, null);
            // type selects the bitmap, which is placed with its top-left corner at the curve
            // point, raised by iconOffsetY; a type outside 1 to 7 draws nothing.
            if (type == 1) {
                canvas.drawBitmap(snowBitmap1, pos[0], pos[1] - iconOffsetY, null);
            } else if (type == 2) {
                canvas.drawBitmap(snowBitmap2, pos[0], pos[1] - iconOffsetY, null);
            } else if (type == 3) {
                canvas.drawBitmap(snowBitmap3, pos[0], pos[1] - iconOffsetY, null);
            } else if (type == 4) {
                canvas.drawBitmap(snowBitmap4, pos[0], pos[1] - iconOffsetY, null);
            } else if (type == 5) {
                canvas.drawBitmap(snowBitmap5, pos[0], pos[1] - iconOffsetY, null);
            } else if (type == 6) {
                canvas.drawBitmap(snowBitmap6, pos[0], pos[1] - iconOffsetY, null);
            } else if (type == 7) {
                canvas.drawBitmap(snowBitmap7, pos[0], pos[1] - iconOffsetY, null);
            }
        }
    }

    /**
     * Strand
     */
    public class RibbonStrand {

        /**
         * Curve this strand's icon follows, built by createStrands from random control points.
         */
        private Path path;

        /**
         * Progress from 0 to 1, copied from the group's animated phase; drawStrands turns it into
         * a distance along path.
         */
        private float phase;

        public Path getPath() {
            return path;
        }


        public void setPath(Path path) {
            this.path = path;
        }

        public float getPhase() {
            return phase;
        }

        public void setPhase(float phase) {
            this.phase = phase;
        }
    }

    /**
     * 控制点
     */
    class ControlPoint {

        /**
         * Position in view pixels. tangentX and tangentY stay 0 until buildCurve fills them, and
         * the Bézier handles of the neighbouring segments are taken from them.
         */
        public float x = 0;
        public float y = 0;
        public float tangentX = 0;
        public float tangentY = 0;

        public ControlPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
