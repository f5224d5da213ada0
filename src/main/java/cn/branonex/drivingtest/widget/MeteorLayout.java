/*
 * Lays out two meteor views and eleven star views on a canvas whose height follows its width by a
 * configured ratio, and animates them in a repeating loop. initViews must add the children first,
 * in that order, because measuring, layout and every animation address them by index: 0 and 1 are
 * meteors, 2 to 12 are stars. onLayout recomputes the star positions as fractions of the current
 * size and parks both meteors just outside the top edge. startMeteors starts a Handler cycle that
 * alternately flies each meteor diagonally and twinkles a random set of stars, until stopMeteors
 * clears the pending messages.
 */
package cn.branonex.drivingtest.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import cn.branonex.drivingtest.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MeteorLayout extends ViewGroup {

    /**
     * Width-to-height ratio read from the RatioView styleable; onMeasure divides the measured
     * width by it.
     */
    protected float ratio = 1.0f;
    protected boolean ratioEnabled = true;

    /**
     * Star anchors in pixels, rebuilt on each layout pass; entry n positions child n + 2.
     */
    private List<MeteorPosition> positions = new ArrayList<>();

    private Random random = new Random();
    /**
     * Measured size of the meteor child last laid out; after a full layout pass it holds child 1's
     * size, which animateSecondMeteor uses to carry that meteor past the edges.
     */
    int firstChildWidth;
    int firstChildHeight;
    /**
     * Taken from the first star laid out and kept for all later layouts, so every star gets the
     * same box.
     */
    int starWidth;
    int starHeight;
    /**
     * Only the most recently started twinkle animation is kept here.
     */
    ObjectAnimator twinkleAnimator;
    /**
     * Cached by onLayout for the meteor animations; zero until the first layout.
     */
    private int layoutWidth;
    private int layoutHeight;

    public MeteorLayout(Context context) {
        this(context, null);
    }

    public MeteorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeteorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 0 of the styleable is read as the ratio and index 1 as the flag, each falling back
        // to its default when absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        if (a != null) {
            this.ratio = a.getFloat(0, 1.0f);
            this.ratioEnabled = a.getBoolean(1, true);
            a.recycle();
        }

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // This first pass only establishes the width the parent allows; its height result is
        // replaced below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Example: a measured width of 1080 with ratio 1.8 gives a height of 600.
        int height = (int) (width / ratio);

        int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // A spec of 0 is an UNSPECIFIED spec of size 0, so each child takes its natural size
            // whatever its layout params say.
            getChildAt(i).measure(0, 0);
        }

        // Re-measuring with EXACTLY specs fixes this view's measured size at width by width /
        // ratio.
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();
        //设置星星坐标
        positions.clear();
        // Each pair is a fraction of width and height; with a 1000 by 500 layout the first star
        // sits at (260, 100). The eleven entries match the eleven star children added by
        // initViews.
        addPosition(layoutWidth * 0.26f, layoutHeight * 0.2f);
        addPosition(layoutWidth * 0.15f, layoutHeight * 0.4f);
        addPosition(layoutWidth * 0.03f, layoutHeight * 0.5f);
        addPosition(layoutWidth * 0.09f, layoutHeight * 0.65f);
        addPosition(layoutWidth * 0.57f, layoutHeight * 0.27f);
        addPosition(layoutWidth * 0.37f, layoutHeight * 0.57f);
        addPosition(layoutWidth * 0.23f, layoutHeight * 0.75f);

        addPosition(layoutWidth * 0.84f, layoutHeight * 0.25f);
        addPosition(layoutWidth * 0.88f, layoutHeight * 0.35f);
        addPosition(layoutWidth * 0.79f, layoutHeight * 0.6f);
        addPosition(layoutWidth * 0.92f, layoutHeight * 0.8f);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);

            if (i < 2) {
                firstChildWidth = childAt.getMeasuredWidth();
                firstChildHeight = childAt.getMeasuredHeight();
                //流星布局
                if (i == 0) {
                    // Meteor 0 is placed at the top, immediately beyond the right edge, which is
                    // where its diagonal flight begins.
                    childAt.layout(layoutWidth, 0, layoutWidth + firstChildWidth, firstChildHeight);
                } else {
                    // Meteor 1 sits just above the top edge starting at the horizontal middle, in
                    // a box twice its measured width.
                    childAt.layout(layoutWidth / 2, -firstChildHeight, layoutWidth / 2 + firstChildWidth + firstChildWidth, 0);
                }

            } else {
                // Star i is placed at positions entry i - 2, so more than 13 children would index
                // past the eleven anchors and throw.
                if (starWidth == 0) {
                    starWidth = childAt.getMeasuredWidth();
                    starHeight = childAt.getMeasuredHeight();
                }

                //星星布局
                childAt.layout((int) positions.get(i - 2).x, (int) positions.get(i - 2).y, (int) positions.get(i - 2).x + starWidth, (int) positions.get(i - 2).y + starHeight);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each touch-down forces a new measure and layout pass, which recomputes the anchors and
        // puts children back at them; animation translations are separate properties and are not
        // reset by it. The event still goes to the default handling.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestLayout();
        }
        return super.onTouchEvent(event);
    }

    public void initViews() {
        // Clears earlier children so repeated calls do not stack views, then adds meteors before
        // stars to keep the index scheme fixed.
        removeAllViews();
        for (int i = 0; i < 2; i++) {
            View meteorChildView = createMeteorView();
            addView(meteorChildView);
        }
        for (int i = 0; i < 11; i++) {
            View starChildView = createStarView();
            addView(starChildView);
        }
    }

    public void addPosition(float x, float y) {
        MeteorPosition p = new MeteorPosition();
        p.x = x;
        p.y = y;
        positions.add(p);
    }

    private View createMeteorView() {
        // Inflated with no parent, so the XML root's layout attributes are dropped; this view's
        // onMeasure does not rely on them.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_meteor_view, null);
    }

    private View createStarView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_star_view, null);
    }

    public void startMeteors() {
        // Message 1 starts the loop in the handler below; calling this again while running posts
        // another 1 and so adds a second overlapping cycle.
        handler.sendEmptyMessage(1);
    }

    public void stopMeteors() {
        // Message 3 falls to the default branch, which drops pending 1 and 2 messages; animations
        // already started run to their end.
        handler.sendEmptyMessage(3);
    }

    public void twinkleStars() {
        // Up to five draws from 2 to 12, since nextInt(11) yields 0 to 10; duplicate draws are
        // skipped, so fewer than five stars may twinkle. Each fades to 0.1 alpha and back over 2
        // seconds.
        animatedIndices.clear();
        for (int i = 0; i < 5; i++) {
            int index = random.nextInt(11) + 2;
            if (!animatedIndices.contains(index)) {
                animatedIndices.add(index);
                twinkleAnimator = ObjectAnimator.ofFloat(getChildAt(index), "alpha", 1.0f, 0.1f, 1.0f);
                twinkleAnimator.setDuration(2000l);
                twinkleAnimator.start();
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
     * the view. Message 1 flies meteor 0 and twinkles stars, then schedules 2 after 2000 ms;
     * message 2 flies meteor 1 and schedules 1 after 1500 ms, giving a 3500 ms cycle.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1:
                    animateFirstMeteor();
                    sendEmptyMessageDelayed(2, 2000l);
                    twinkleStars();
                    break;
                case 2:
                    animateSecondMeteor();
                    sendEmptyMessageDelayed(1, 1500l);
                    break;
                default:
                    handler.removeMessages(1);
                    handler.removeMessages(2);
            }
        }
    };

    /**
     * Star indices chosen in the current twinkleStars call, cleared at its start.
     */
    List<Integer> animatedIndices = new ArrayList<>();

    void animateFirstMeteor() {
        // Both axes move together for 2 seconds at constant speed and always start from
        // translation 0, so each run restarts the meteor at its laid-out spot. With a 1000 by 500
        // layout it moves 1000 left and 500 down, ending at the bottom-left.
        AnimatorSet meteorAnimatorSet = new AnimatorSet();
        //流星x轴
        ObjectAnimator meteorTranslationAnimatorX = ObjectAnimator.ofFloat(getChildAt(0), "translationX", 0, -layoutWidth);
        meteorTranslationAnimatorX.setDuration(2000l);
        //流星y轴
        ObjectAnimator meteorTranslationAnimatorY = ObjectAnimator.ofFloat(getChildAt(0), "translationY", 0, layoutHeight);
        meteorTranslationAnimatorY.setDuration(2000l);
        meteorAnimatorSet.play(meteorTranslationAnimatorY).with(meteorTranslationAnimatorX);
        meteorAnimatorSet.setInterpolator(new LinearInterpolator());
        meteorAnimatorSet.start();
    }

    void animateSecondMeteor() {
        // With a 1000 by 500 layout and a 100 by 40 meteor it moves 600 left and 290 down, taking
        // its top-left corner from (500, -40) to (-100, 250).
        AnimatorSet meteorAnimatorSet = new AnimatorSet();
        //流星x轴
        ObjectAnimator meteorTranslationAnimatorX = ObjectAnimator.ofFloat(getChildAt(1), "translationX", 0, -layoutWidth / 2 - firstChildWidth);
        meteorTranslationAnimatorX.setDuration(2000l);
        //流星y轴
        ObjectAnimator meteorTranslationAnimatorY = ObjectAnimator.ofFloat(getChildAt(1), "translationY", 0, layoutHeight / 2 + firstChildHeight);
        meteorTranslationAnimatorY.setDuration(2000l);
        meteorAnimatorSet.play(meteorTranslationAnimatorY).with(meteorTranslationAnimatorX);
        meteorAnimatorSet.setInterpolator(new LinearInterpolator());
        meteorAnimatorSet.start();
    }

    /**
     * Plain holder of a star anchor in pixels.
     */
    public class MeteorPosition {
        public float x;
        public float y;
    }
}
