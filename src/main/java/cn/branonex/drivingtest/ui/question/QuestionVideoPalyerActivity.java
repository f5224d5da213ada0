/*
 * Plays one bundled video asset, named by the "assets_filename" extra, on a SurfaceView and closes
 * on any touch. The asset descriptor is opened in onCreate, and each surfaceCreated builds a new
 * MediaPlayer from it and prepares it. onPrepared resizes the surface to the video's aspect ratio
 * and starts playback, and onCompletion replays a limited number of times before closing.
 * surfaceDestroyed frees only the player, while finish frees both the player and the descriptor.
 */
package cn.branonex.drivingtest.ui.question;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.DensityUtils;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.ToastUtils;

import java.io.IOException;

public class QuestionVideoPalyerActivity extends Activity implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, MediaPlayer.OnErrorListener{
    /**
     * Number of replays after the first play: with the count starting at 0, the ninth completion
     * finds it at 8 and closes the screen.
     */
    private static final int MAX_REPLAYS = 8;
    /**
     * Not reset when the surface is recreated, so replays are counted across surface loss and
     * return.
     */
    int replayCount = 0;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    public static final String assetsFilename = "assets_filename";
    public MediaPlayer mediaPlayer;
    AssetFileDescriptor assetFd;
    private void initSurface() {
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        surfaceHolder = surfaceView.getHolder();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Placeholder height of 120dp until onPrepared knows the video size.
        lp.height = DensityUtils.dipToPx(this,120.0F);
        surfaceView.setLayoutParams(lp);
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_palyer);
        initSurface();
        String assetsFile = getIntent().getStringExtra(assetsFilename);
        try {
            // If the asset cannot be opened the descriptor stays null, and surfaceCreated then
            // fails and finishes the activity.
            assetFd = getAssets().openFd(assetsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching the activity closes it, which releases the player through finish.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPagePause(this);
    }

    @Override
    public void finish() {
        // Releases before super.finish so playback stops as the screen starts closing.
        release();
        super.finish();
    }

    public void play() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    /**
     * Safe to call more than once: the null checks and nulling the player and descriptor make
     * later calls do nothing.
     */
    public void release() {
        releasePlayer();
        if(assetFd != null) {
            try {
                assetFd.close();
            } catch (IOException e) {
                LogUtils2.log("QuestionVideoPalyerActivity", e.getMessage());
            }
            assetFd = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        LogUtils2.log("QuestionVideoPalyerActivity", "surface changed");
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDisplay(surfaceholder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            // reset puts the new player in the idle state that setDataSource requires.
            mediaPlayer.reset();
            // The start offset and length select the asset's bytes inside the package file,
            // because openFd returns a slice rather than a standalone file.
            mediaPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            // prepare blocks until the player is ready; any exception here, including one from a
            // null descriptor, closes the activity.
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            finish();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        // The asset stays open: surfaceCreated builds a new player from it.
        releasePlayer();
    }

    private void releasePlayer() {
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        try {
            if(replayCount < MAX_REPLAYS) {
                // A stopped player must be prepared again before start can be called.
                mediaPlayer.stop();
                mediaPlayer.prepare();
                mediaPlayer.start();
                replayCount++;
            }else{
                finish();
            }
        } catch (Exception e) {
            LogUtils2.logError("QuestionVideoPalyerActivity", "error", e);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaplayer, int progress) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        if (videoHeight != 0 && videoWidth != 0) {
            // scale the surface height to the video's aspect ratio
            ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
            int w = surfaceView.getMeasuredWidth();
            // Height follows the ratio in integer steps: for a 640x360 video on a 1080-pixel-wide
            // surface, 360*100/640 = 56, then 56*1080/100 = 604 pixels.
            int h = videoHeight * 100 / videoWidth * w / 100;
            layoutParams.width = w;
            layoutParams.height = h;
            surfaceView.setLayoutParams(layoutParams);
            mediaplayer.start();
        }else{
            // With no video size reported, the surface is left as it is and playback does not
            // start.
            ToastUtils.createCenterToast(this,"您的手机不能播放此视频！");
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
        Toast.makeText(this, "播放视频出错，可退出界面重试。",Toast.LENGTH_SHORT).show();
        finish();
        return false;
    }
}
