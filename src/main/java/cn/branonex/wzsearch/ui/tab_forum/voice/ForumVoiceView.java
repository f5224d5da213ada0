/*
 * A voice-clip bubble with a play icon, a loading view and a duration label, implementing
 * VoiceView so a VoicePlayManager can drive it. initData stores the Media, writes the duration and
 * sizes the bubble from the clip's sound time. It then picks loading, static or animated display
 * from media.getState() and from whether the manager treats this view as current. In that current
 * case it also sets the manager's playingView to this view. Afterwards the manager can switch
 * icons through showLoading, showMedia, startAnim and stopAnim, and update the label through
 * setVoiceTime.
 */
package cn.branonex.wzsearch.ui.tab_forum.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.model.forum.Media;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoicePlayManager;
import cn.branonex.drivingtest.ui.bbs.forum.voice.VoiceView;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.dratetia.support.clutils.utils.DipUtils;

public class ForumVoiceView extends RelativeLayout implements VoiceView {
    /**
     * Only stored and returned here, through the VoiceView accessors.
     */
    private boolean isStrongRef;
    private View mainView;
    private ImageView voicePlayer;
    private View loadingView;
    public TextView voiceTimeView;
    private Media media;
    AnimationDrawable animationDrawable;
    public int minWidth;// 语音框的最小宽度
    public int mHeight;// 语音框的高度
    private String viewId;

    public ForumVoiceView(Context context) {
        super(context);
        init(context);

    }


    public ForumVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mainView = LayoutInflater.from(context).inflate(
                R.layout.row_media_view_item, this, true);
        voicePlayer = (ImageView) mainView.findViewById(R.id.voice_player);
        loadingView = mainView.findViewById(R.id.loading_voice);
        voiceTimeView = (TextView) mainView.findViewById(R.id.voice_time);
        // A single AnimationDrawable instance is shared by startAnim and stopAnim.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anima_voice_player);
        setBackgroundResource(R.drawable.voice_player_bg);
        // Base bubble width of 70 dp in pixels; handleVoiceWidth adds to it.
        minWidth = DipUtils.dip2px(70);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Refreshed on every measure pass; not read within this class.
        mHeight = getMeasuredHeight();

    }


    @Override
    public void initData(int maxTxtWidth, Media media, VoicePlayManager voicePlayManager) {
        // A null media leaves the view exactly as it was.
        if (media != null) {
            this.media = media;
            // For state 4 on the manager's current view, the label shows getTempTime() instead of
            // the full sound time.
            if (media.getState() == 4 && voicePlayManager.isCurrentView(media, this)) {
                voicePlayManager.playingView = this;
                int time = ValueUtils.ceilThousands(media.getTempTime());
                voiceTimeView.setText(time + "″");
            } else {
                int time = ValueUtils.ceilThousands(media.getSound_time());
                voiceTimeView.setText(time + "″");
            }
            // Width always comes from the full sound time, so it does not follow the temp time
            // shown in the label.
            handleVoiceWidth(ValueUtils.ceilThousands(media.getSound_time()), maxTxtWidth);

            if (media.getState() == 3
                    || media.getState() == 0
                    || media.getState() == 2) {
                stopAnim();
                showMedia();
            } else if (media.getState() == 1) {
                stopAnim();
                showLoading();
            } else if (media.getState() == 4) {
                // In state 4 only the view the manager treats as current animates; other views
                // bound to the same media show a static icon.
                if (voicePlayManager.isCurrentView(media, this)) {
                    voicePlayManager.playingView = this;
                    showMedia();
                    startAnim();
                } else {
                    stopAnim();
                    showMedia();
                }
            } else {
                stopAnim();
                showMedia();
            }
        }
    }

    @Override
    public void showLoading() {
        voicePlayer.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void showMedia() {
        voicePlayer.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
    }

    @Override
    public void startAnim() {
        voicePlayer.setImageDrawable(animationDrawable);
        animationDrawable.start();
    }


    @Override
    public void stopAnim() {
        // Stopping resets the icon to a fixed still frame, replacing the animation set by
        // startAnim.
        voicePlayer.setImageResource(R.drawable.bottle_receiver_voice_node_playing003);
        animationDrawable.stop();
    }

    @Override
    public void setVoiceTime(int currentTime) {
        // Writes the value as given; unlike initData, no ValueUtils rounding is applied here.
        voiceTimeView.setText(currentTime + "”");

    }

    public Media getMedia() {
        return media;
    }

    @Override
    public void showVisible(int visible) {
        this.setVisibility(visible);
    }

    @Override
    public boolean isStrongRef() {
        return isStrongRef;
    }

    @Override
    public void setStrongRef(boolean strongRef) {
        this.isStrongRef = strongRef;
    }

    @Override
    public String getViewId() {
        // Falls back to this object's hashCode as a string when no id was set, whether viewId is
        // null or empty.
        return TextUtils.isEmpty(viewId) ? String.valueOf(hashCode()) : viewId;
    }

    public void setViewId(String tag) {
        this.viewId = tag;
    }

    @Override
    public void setClickListener(OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    /**
     * 设置语音框的宽度
     *
     * @param maxTxtWidth  限制语音长度，界面因为太长而变形
     */
    private void handleVoiceWidth(int sound_times, int maxTxtWidth) {
        // A zero duration hides the inner layout and leaves the outer width untouched.
        if (sound_times == 0) {
            mainView.setVisibility(View.GONE);
        } else {
            mainView.setVisibility(View.VISIBLE);
            // Example: 10 seconds gives 70 + 10 × 2 = 90 dp. If that exceeds maxTxtWidth, say 600
            // px, the width becomes 600 × 2 / 3 = 400 px minus 20 dp, using integer division.
            int width = minWidth + sound_times * DipUtils.dip2px(2);
            if (width > maxTxtWidth) {
                width = maxTxtWidth * 2 / 3 - DipUtils.dip2px(20);
            }
            // Requires layout params to be present already, as they are once the view has been
            // added to a parent.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.width = width;
            setLayoutParams(params);
        }
    }

}
