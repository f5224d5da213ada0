/*
 * One cell of a recorded-video history grid: a thumbnail, a duration label and a delete icon, with
 * an inline preview. setFile loads the thumbnail and the duration. show adds a SurfaceView at
 * child index 0 and animates both it and the thumbnail larger, then starts playback when the
 * animation ends; dismiss undoes all of that. The animator drives setWh, which tracks lastW and
 * lastH so each frame applies only its change. The view is registered with EventBus while attached
 * and shows or hides the delete icon on edit-mode events.
 */
package cn.branonex.wzsearch.ui.tab_forum.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.wzsearch.ui.tab_forum.event.VideoEvent;
import cn.branonex.wzsearch.ui.tab_forum.video.widget.model.RecordFile;

import com.dratetia.libraries.clvideo.VideoPlayManager;
import com.dratetia.support.climageloader.ImageConfig;
import com.dratetia.support.climageloader.ImageLoader;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecordHistoryItemView extends RelativeLayout {
    public ImageView item_del;
    public ImageView item_img;
    public SurfaceView item_surface;
    public TextView item_time;
    public TextView item_tips;
    public View time_layout;
    private ObjectAnimator animator;
    private boolean show;
    private RecordFile file;
    /**
     * Playback handle returned by VideoPlayManager while a preview runs; it is -1 when none is
     * running.
     */
    private int code = -1;

    public RecordHistoryItemView(Context context) {
        this(context, null);
    }

    public RecordHistoryItemView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RecordHistoryItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_record_history_item, this);

        item_del = (ImageView) findViewById(R.id.item_del);
        item_img = (ImageView) findViewById(R.id.item_img);
        item_time = (TextView) findViewById(R.id.item_time);
        item_tips = (TextView) findViewById(R.id.item_tips);
        time_layout = findViewById(R.id.video_record_time_layout);

        Pair<Integer, Integer> deviceWH = AndroidUtils.getDeviceWHPixels(getContext());
        // The thumbnail is a third of the screen width less 30 dp wide and three quarters of that
        // tall: a 1080 px screen with 30 dp at 90 px gives 330 by 247.
        float width = (deviceWH.first - DipUtils.dip2px(30)) / 3.0f;
        RelativeLayout.LayoutParams params = (LayoutParams) item_img.getLayoutParams();
        params.width = (int) width;
        params.height = (int) (3 * (width / 4));
        item_img.setLayoutParams(params);

        // The cell itself is a third of the screen wide and a quarter tall; params are created
        // when none are attached yet.
        ViewGroup.LayoutParams parent = getLayoutParams();
        if (parent == null) {
            parent = new ViewGroup.LayoutParams(deviceWH.first / 3, deviceWH.first / 4);
        } else {
            parent.width = deviceWH.first / 3;
            parent.height = deviceWH.first / 4;
        }
        setLayoutParams(parent);
    }

    public void setFile(RecordFile file) {
        this.file = file;
        ImageLoader.displayImage(getContext(), new ImageConfig.Builder()
                .url(Uri.fromFile(new File(file.getFileName())).toString())
                .into(item_img)
                .placeholder(R.drawable.video_history_item_default_pic)
                .dontAnimate()
                .build());
        // The label shows the value from getTime divided by 1000, truncated to an integer.
        int time = VideoPlayManager.getInstance().getTime(file.getFileName()) / 1000;
        item_time.setText(String.valueOf(time));
    }

    private LayoutParams originParams = null;

    public void show() {
        // A zero thumbnail width means layout hasn't run yet, so there is no size to grow from.
        if(file == null || item_img.getWidth() == 0) {
            return;
        }
        if (originParams == null) {
            // Keeps the thumbnail size from the first show so dismiss can restore the surface and
            // the thumbnail to it.
            originParams = new LayoutParams(item_img.getLayoutParams());
        }

        // A new surface is built after each dismiss, sized like the thumbnail and centered in the
        // cell.
        if (item_surface == null) {
            item_surface = new SurfaceView(getContext());
            float width = (AndroidUtils.getDeviceWHPixels(getContext()).first - DipUtils.dip2px(30)) / 3f;
            LayoutParams params = new LayoutParams((int) width, (int) (width / 4f * 3));
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            item_surface.setLayoutParams(params);
            item_surface.setBackgroundResource(R.drawable.video_surface_corner);
        }

        // Detaching it from any previous parent first keeps addView from throwing for a view that
        // already has a parent.
        if (item_surface.getParent() != null && item_surface.getParent() instanceof ViewGroup) {
            ((ViewGroup) item_surface.getParent()).removeView(item_surface);
        }

        // lastW and lastH go back to zero because the animation restarts at wh 0.
        addView(item_surface, 0);
        lastW = 0;
        lastH = 0;

        if (this.animator == null) {
            // Animates a property named wh from 0 to 10 dp, which ObjectAnimator applies by
            // calling setWh on each frame.
            animator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofInt("wh", 0, DipUtils.dip2px(10)));
            animator.setDuration(500);
        }

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The returned handle is what dismiss later passes to stopPlay.
                code = VideoPlayManager.getInstance().playForeverSilence(item_surface.getHolder().getSurface(), file.getFileName(), null);
                item_img.setVisibility(INVISIBLE);
                item_tips.setVisibility(VISIBLE);
            }
        });
        animator.start();
        show = true;
    }

    public void dismiss() {
        item_img.setVisibility(VISIBLE);
        item_tips.setVisibility(INVISIBLE);

        if (animator != null) {
            // Listeners are removed before cancel because cancel still calls onAnimationEnd, which
            // would otherwise start playback after dismissing.
            animator.removeAllListeners();
            animator.cancel();
        }

        VideoPlayManager.getInstance().stopPlay(code);
        code = -1;

        // A non-null surface means show got past the line that sets originParams. Both views go
        // back to that saved size because setWh grew them both.
        if (item_surface != null) {
            LayoutParams params = (LayoutParams) item_surface.getLayoutParams();
            params.width = originParams.width;
            params.height = originParams.height;
            item_surface.setLayoutParams(params);
            LayoutParams img = (LayoutParams) item_img.getLayoutParams();
            img.width = originParams.width;
            img.height = originParams.height;
            item_img.setLayoutParams(img);
            removeView(item_surface);

            // The surface is released and dropped, so the next show builds a fresh one.
            item_surface.getHolder().getSurface().release();
            item_surface = null;
        }
        show = false;

    }

    public boolean isShow() {
        return show;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with the registration in onAttachedToWindow; dismiss stops any running
        // preview before the cell goes away.
        EventBus.getDefault().unregister(this);
        if (file != null)
            dismiss();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(VideoEvent event) {
        // Only cells whose time layout is visible react. Type 3001 hides the delete icon and 3000
        // shows it, matching what RecordHistoryView posts when leaving and entering edit mode.
        if (time_layout.getVisibility() == VISIBLE) {
            if (event.type == 3001) {
                item_del.setVisibility(GONE);
            } else if (event.type == 3000) {
                item_del.setVisibility(VISIBLE);
            }
        }
    }

    private int lastW = 0;
    private int lastH = 0;

    /**
     * Needs item_surface, which show sets before starting the animator. Example: wh going from 0
     * to 10 adds 10 to each width and 7.5 to each height, with the int sum truncated. lastH then
     * stores 7, so at wh 20 the heights gain 15 - 7 = 8.
     */
    public void setWh(int wh) {
        LayoutParams layoutParams = (LayoutParams) item_surface.getLayoutParams();
        layoutParams.width += wh - lastW;
        layoutParams.height += wh / 4f * 3 - lastH;
        item_surface.setLayoutParams(layoutParams);
        LayoutParams params = (LayoutParams) item_img.getLayoutParams();
        params.width += wh - lastW;
        params.height += wh / 4f * 3 - lastH;
        item_img.setLayoutParams(params);
        lastW = wh;
        lastH = (int) (wh / 4f * 3);
    }
}
