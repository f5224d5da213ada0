/*
 * Plays one video at a time onto this TextureView's surface through a MediaPlayerWrapper, and
 * relays the player's callbacks to one optional MediaPlayerListener. loadVideo tears down any
 * previous player, keeps the path in pendingSource and builds a new wrapper bound to the current
 * surface texture. The path reaches the player only when onSurfaceTextureAvailable fires and calls
 * setDataSource. setDataSource works on a worker thread and posts prepareWithRetry back to the
 * main looper; after a failed prepare, that method sets the data source again. The view registers
 * itself as its own surface texture listener, so a listener set from outside is kept apart and
 * called first from each surface callback.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.TextureView;

public class ClVideoView extends ScalableTextureView implements TextureView.SurfaceTextureListener, MediaPlayerListener {
    private static final boolean DEBUG = true;
    /**
     * Key for the mute choice in the app's default SharedPreferences, so the choice outlives this
     * view and its player.
     */
    private static final String MUTED_PREF_KEY = "IS_VIDEO_MUTED";

    /**
     * Set once in initView from toString, so each view logs under its own simple name and hash
     * code; it stays null in the layout editor.
     */
    private String logTag;
    /**
     * Current player, or null before loadVideo and after resetPlayer or clearPlayerInstance; most
     * public methods check for null and then do nothing.
     */
    private MediaPlayerWrapper player;
    /**
     * Path waiting for the surface texture; notifyTextureAvailable reads it and releaseSource sets
     * it back to null.
     */
    private String pendingSource;
    /**
     * Last path given to setDataSource, written by its worker thread even when setting the source
     * failed; prepareWithRetry uses it to try again.
     */
    private String dataSourcePath;
    /**
     * Outside listener, kept apart from the view's own registration with TextureView; see
     * setSurfaceTextureListener.
     */
    private SurfaceTextureListener externalTextureListener;
    private MediaPlayerListener mediaPlayerListener;
    /**
     * Bound to the main looper, so prepare, posted from the setDataSource worker thread, runs on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Counts consecutive prepare failures; only a successful prepare sets it back to 0.
     */
    private int prepareRetryCount = 0;

    public ClVideoView(Context context) {
        super(context);
        initView();
    }

    public ClVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ClVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Any existing player is torn down first. The path is stored only after that, because
     * resetPlayer calls releaseSource, which clears pendingSource. The new player gets whatever
     * surface texture exists now, which is null before the view is shown; the source itself is set
     * later, from the surface-available callback, not here.
     */
    public void loadVideo(String path) {
        if (player != null) {
            resetPlayer();
        }
        pendingSource = path;
        createPlayerInstance();
    }

    /**
     * Tears down in a fixed order: stop, reset, release, then clear the wrapper's listeners and
     * drop the reference. Afterwards hasPlayer() is false and pendingSource is null.
     */
    public void resetPlayer() {
        if (player != null) {
            resetPlayerState();
            stopPlayback();
            releaseSource();
            clearPlayerInstance();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.reset();
        }
    }

    /**
     * Clears pendingSource even when there is no player, so a later surface-available callback
     * hands null to setDataSource.
     */
    public void releaseSource() {
        if (player != null) {
            player.release();
        }
        pendingSource = null;
    }

    public void clearPlayerInstance() {
        VideoLog2.verbose(logTag, ">> clearPlayerInstance");
        if (player != null) {
            player.clearListeners();
            player = null;
        }
        VideoLog2.verbose(logTag, "<< clearPlayerInstance");
    }

    /**
     * Builds a fresh DefaultMediaPlayerWrapper without releasing any earlier one; loadVideo tears
     * the old one down before calling this. The texture may still be null here, and
     * notifyTextureAvailable sets it again.
     */
    public void createPlayerInstance() {
        VideoLog2.verbose(logTag, ">> createNewPlayerInstance");
        VideoLog2.verbose(logTag, "createNewPlayerInstance main Looper " + Looper.getMainLooper());
        VideoLog2.verbose(logTag, "createNewPlayerInstance my Looper " + Looper.myLooper());
        player = new DefaultMediaPlayerWrapper();
        SurfaceTexture texture = getSurfaceTexture();
        VideoLog2.verbose(logTag, "texture " + texture);
        player.setSurfaceTexture(texture);
        player.setListener(this);
        VideoLog2.verbose(logTag, "<< createNewPlayerInstance");
    }

    /**
     * Prepares the player. On failure it resets the player and calls setDataSource with the last
     * path, and that call's worker thread posts this method again. The counter starts at 0, and
     * failures at counts 0, 1, 2 and 3 each start a new attempt, so the fifth failure in a row
     * only prints a stack trace and ends the loop. The counter then stays above 3 until a prepare
     * succeeds.
     */
    public void prepareWithRetry() {
        if (player != null) {
            try {
                player.prepare();
                prepareRetryCount = 0;
            } catch (Throwable e) {
                if (prepareRetryCount > 3) {
                    new Exception("try prepare error 3 times").printStackTrace();
                } else {
                    // prepare error
                    prepareRetryCount++;
                    new Exception("prepare error re-prepare").printStackTrace();
                    stopPlayback();
                    setDataSource(dataSourcePath);
                }
            }
        }
    }

    /**
     * Only stops the player; the wrapper, its source and its listeners stay in place, unlike in
     * resetPlayer.
     */
    public void resetPlayerState() {
        if (player != null) {
            player.stop();
        }
    }

    private void notifyVideoStopped() {
        VideoLog2.verbose(logTag, "notifyOnVideoStopped");
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onVideoStopped();
        }
    }

    public void startPlayback() {
        if (player != null) {
            player.start();
        }
        VideoLog2.verbose(logTag, "<< start");
    }

    /**
     * In the layout editor this returns before setting logTag or registering the listener, so the
     * preview builds no playback wiring. Registering through super avoids the final setter below,
     * which would only store this view as the outside listener.
     */
    private void initView() {
        if (isInEditMode()) {
            return;
        }

        logTag = "" + this;
        VideoLog2.verbose(logTag, "initView");
        super.setSurfaceTextureListener(this);
    }

    /**
     * Final, so subclasses cannot override it. It never replaces the view's own registration with
     * TextureView; it only records a listener that each surface callback calls before doing its
     * own work.
     */
    @Override
    public final void setSurfaceTextureListener(SurfaceTextureListener surfaceTextureListener) {
        externalTextureListener = surfaceTextureListener;
    }

    /**
     * Sets the source on a new worker thread, then posts prepareWithRetry to the main thread only
     * if that call succeeded. Any failure, including a NullPointerException when no player exists,
     * is caught and logged at debug level, and no prepare follows. dataSourcePath is written
     * afterwards in either case.
     */
    public void setDataSource(final String path) {
        VideoLog2.verbose(logTag, "setDataSource, path " + path + ", this " + this);

        new Thread() {
            @Override
            public void run() {
                try {
                    player.setDataSource(path);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ClVideoView.this.prepareWithRetry();
                        }
                    });

                } catch (Throwable th) {
                    VideoLog2.debug(logTag, th.getMessage());
                }
                dataSourcePath = path;
            }
        }.start();
    }

    /**
     * The value goes unchanged to the wrapper's seekTo; this class converts nothing.
     */
    public void seekToPercent(int percent) {
        VideoLog2.verbose(logTag, "seekToPercent, percent " + percent + ", this " + this);
        if (player != null) {
            player.seekTo(percent);
        }
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        this.mediaPlayerListener = listener;
    }

    /**
     * A zero width or height is ignored, so size-dependent layout and the listener call happen
     * only for a real size. Example: (1280, 720) stores both as the content size, calls
     * updateTextureViewSize and reports (1280, 720), while (0, 0) only logs.
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        VideoLog2.verbose(logTag, ">> onVideoSizeChanged, width " + width
                + ", height " + height);

        if (width != 0 && height != 0) {
            setContentWidth(width);
            setContentHeight(height);
            onVideoSizeAvailable();
        }

        VideoLog2.verbose(logTag, "<< onVideoSizeChanged, width " + width
                + ", height " + height);
    }

    @Override
    public void onVideoCompletion() {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onVideoCompletion();
        }
    }

    @Override
    public void onVideoStart() {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onVideoStart();
        }
    }

    @Override
    public void onVideoPreparing() {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onVideoPreparing();
        }
    }

    @Override
    public void onReaderStar() {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onReaderStar();
        }
    }

    /**
     * Only MEDIA_ERROR_UNKNOWN and MEDIA_ERROR_SERVER_DIED get their extra code logged. Every
     * error, known or not, goes to the listener with both codes unchanged.
     */
    @Override
    public void onError(int what, int extra) {
        VideoLog2.verbose(logTag, "onError, this " + this);
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                VideoLog2.verbose(logTag, "onError, what MEDIA_ERROR_UNKNOWN");
                handleErrorExtra(extra);
                break;

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                VideoLog2.verbose(logTag, "onError, what MEDIA_ERROR_SERVER_DIED");
                handleErrorExtra(extra);
                break;
        }

        if (mediaPlayerListener != null) {
            mediaPlayerListener.onError(what, extra);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onBufferingStart() {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onBufferingStart();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onBufferingEnd();
        }
    }

    @Override
    public void onVideoStopped() {
        notifyVideoStopped();
    }

    /**
     * Logging only: four known extra codes get a named message, and any other value is skipped.
     */
    private void handleErrorExtra(int extra) {
        switch (extra) {
            case MediaPlayer.MEDIA_ERROR_IO:
                VideoLog2.verbose(logTag, "error extra MEDIA_ERROR_IO");
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                VideoLog2.verbose(logTag, "error extra MEDIA_ERROR_MALFORMED");
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                VideoLog2.verbose(logTag, "error extra MEDIA_ERROR_UNSUPPORTED");
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                VideoLog2.verbose(logTag, "error extra MEDIA_ERROR_TIMED_OUT");
                break;
        }
    }

    /**
     * Reads the content size just stored by onVideoSizeChanged, so it must run after
     * setContentWidth and setContentHeight.
     */
    private void onVideoSizeAvailable() {
        VideoLog2.verbose(logTag, ">> onVideoSizeAvailable");
        updateTextureViewSize();

        if (mediaPlayerListener != null) {
            // Width is passed first, then height, matching the listener's (width, height) order.
            mediaPlayerListener.onVideoSizeChanged(getContentWidth(), getContentHeight());
        }
        VideoLog2.verbose(logTag, "<< onVideoSizeAvailable");
    }

    /**
     * Stores the flag, then silences both channels. The player is used without a null check, so
     * this needs an existing player.
     */
    public void mute() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefs.edit().putBoolean(MUTED_PREF_KEY, true).apply();
        player.setVolume(0f, 0f);
    }

    /**
     * Stores false and restores full volume, 1.0 on both channels; like mute, it needs an existing
     * player.
     */
    public void unmute() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        prefs.edit().putBoolean(MUTED_PREF_KEY, false).apply();
        player.setVolume(1f, 1f);
    }

    /**
     * Reads only the stored flag, which defaults to false, so the result follows the last mute or
     * unmute call even across players; the player's volume is never asked.
     */
    public boolean isMuted() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return prefs.getBoolean(MUTED_PREF_KEY, false);
    }

    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    public boolean isPrepared() {
        return player == null ? false : player.isPrepared();
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public void pausePlayback() {
        VideoLog2.debug(logTag, ">> pause ");
        if (player != null) {
            player.pause();
        }
    }

    /**
     * With no player, duration and position both read as 0.
     */
    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * Calls the outside listener first, then hands the pending path to the player and binds the
     * player to the newly available texture.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        VideoLog2.verbose(logTag, "onSurfaceTextureAvailable, width " + width
                + ", height " + height + ", this " + this);

        if (externalTextureListener != null) {
            externalTextureListener.onSurfaceTextureAvailable(surfaceTexture, width, height);
        }

        notifyTextureAvailable();
    }

    /**
     * Surface callbacks arrive on the UI thread, so the prepare that setDataSource posts cannot
     * run before this method returns. The player therefore has the new texture before it is
     * prepared, even though the texture is set after setDataSource is called.
     */
    private void notifyTextureAvailable() {
        VideoLog2.verbose(logTag, ">> run notifyTextureAvailable");

        setDataSource(pendingSource);
        if (player != null) {
            player.setSurfaceTexture(getSurfaceTexture());
        }
        VideoLog2.verbose(logTag, "<< notifyTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (externalTextureListener != null) {
            externalTextureListener.onSurfaceTextureSizeChanged(surfaceTexture, width, height);
        }
    }

    /**
     * Returning false tells TextureView that this code releases the texture itself, which is why
     * release() is called here. The outside listener sees the texture before the release, and the
     * player is reset because its surface is gone.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        VideoLog2.verbose(logTag, "onSurfaceTextureDestroyed, surface " + surfaceTexture);

        if (externalTextureListener != null) {
            externalTextureListener.onSurfaceTextureDestroyed(surfaceTexture);
        }

        surfaceTexture.release();

        if (player != null) {
            player.reset();
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        if (externalTextureListener != null) {
            externalTextureListener.onSurfaceTextureUpdated(surfaceTexture);
        }
    }

    @Override
    public void onVideoPlayTimeChanged(int playTime) {
        if (mediaPlayerListener != null) {
            mediaPlayerListener.onVideoPlayTimeChanged(playTime);
        }
    }

    /**
     * Also serves as the log tag set in initView.
     */
    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + hashCode();
    }
}
