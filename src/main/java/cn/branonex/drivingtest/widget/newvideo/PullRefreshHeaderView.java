/*
 * Pull-to-refresh header whose arrow turns with the pull distance, spins while refreshing and
 * fades out when refreshing ends. While the user pulls, onUIPositionChange maps distance to angle.
 * onUIRefreshBegin stops voice playback and starts an endless spin from the current angle, and
 * onUIRefreshComplete fades the arrow before resetting it.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;

import com.nineoldandroids.view.ViewHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PullRefreshHeaderView extends FrameLayout implements PtrUIHandler {

    private View headView;
    private ImageView arrowView;

    public PullRefreshHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public PullRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view, so the returned headView is this layout itself.
        headView = LayoutInflater.from(context).inflate(R.layout.widget_list_pull_refresh_headview, this);
        arrowView = (ImageView) headView.findViewById(R.id.xlistview_header_arrow);
        // The lone value 1 is replaced by setFloatValues before every start; each cycle takes 1000
        // ms at a linear rate and repeats without end.
        rotateAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", 1).setDuration(1000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(Animation.INFINITE);
    }

    private ObjectAnimator rotateAnimator;

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        VoicePlayManager.getInstance(getContext()).stop();

        float rotation = ViewHelper.getRotation(arrowView);
        // Starting from the current angle avoids a jump back to 0 from wherever the pull left the
        // arrow; each cycle turns 359 degrees in one second.
        rotateAnimator.setFloatValues(rotation, rotation + 359);
        rotateAnimator.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ObjectAnimator hideX = ObjectAnimator.ofFloat(arrowView, "alpha", 1f, 0f).setDuration(600);
        hideX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The spin stops only after the 600 ms fade, so the arrow keeps turning while it
                // disappears; it is then made opaque again and set to 0 degrees for the next pull.
                rotateAnimator.cancel();
                ViewHelper.setAlpha(arrowView, 1f);
                ViewHelper.setRotation(arrowView, 0);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        hideX.start();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIUIHandlerIndicator) {
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        // One full turn at the refresh offset: with offsetToRefresh 120 and position 60, v is 0.5
        // and the arrow sits at 180 degrees.
        final float v = ptrIUIHandlerIndicator.getCurrentPosY() * 1f / mOffsetToRefresh;
        ViewHelper.setRotation(arrowView, 360 * v * 1);
    }
}
