/*
 * Wraps a MediaPlayer, registers itself for the player's callbacks and forwards them, along with
 * start, stop and progress events, to one MediaPlayerListener. Playback runs through prepare, then
 * onPrepared starts the player by itself and marks it prepared; start begins a one-second progress
 * loop that pause, stop, completion and error cancel. The progress handler is static and runs on
 * the main looper, so all instances share it: each construction rebinds it to the newest wrapper,
 * and cancelling clears pending messages for every wrapper. renderStarted lets render start reach
 * the listener once per playback, until reset or release.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;

import static cn.branonex.drivingtest.widget.newvideo.VideoLog2.info;
import static cn.branonex.drivingtest.widget.newvideo.VideoLog2.verbose;

public abstract class MediaPlayerWrapper implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final boolean DEBUG = true;
    /**
     * One handler for the whole class; the loop it runs holds its owner only weakly.
     */
    private static MediaPlayerHandler progressHandler = new MediaPlayerHandler(
            Looper.getMainLooper());
    private final MediaPlayer mediaPlayer;
    private MediaPlayerListener listener;
    private final Handler uiHandler = new Handler(android.os.Looper.getMainLooper());
    private boolean renderStarted = false;
    private Surface surface;
    private boolean prepared = false;
    /**
     * Built from toString during field setup, so the log tag carries the subclass name and hash
     * code.
     */
    private String tag = "" + this;

    protected MediaPlayerWrapper(final MediaPlayer player) {
        verbose(tag, "constructor of MediaPlayerWrapper");
        verbose(tag, "constructor of MediaPlayerWrapper, main Looper " + Looper.getMainLooper());
        verbose(tag, "constructor of MediaPlayerWrapper, my Looper " + Looper.myLooper());

        mediaPlayer = player;

        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);

        // Replaces any wrapper bound earlier, so progress reports go to the most recently
        // constructed one.
        progressHandler.bindOwner(this);
    }

    public void prepare() {
        try {
            // Asynchronous: onPrepared fires later and starts playback, so no separate start call
            // is needed.
            mediaPlayer.prepareAsync();

            if (listener != null) {
                listener.onVideoPreparing();
            }
        } catch (IllegalStateException e) {
            // A call in a state that doesn't allow preparing, such as before a data source is set,
            // surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts before prepared is set, so a listener handling onVideoStart still sees
        // isPrepared false.
        start();
        prepared = true;
    }

    public void setDataSource(String source) throws IOException {
        mediaPlayer.setDataSource(source);
    }

    @Override
    public void onVideoSizeChanged(final MediaPlayer mp, final int width, final int height) {
        verbose(tag, "onVideoSizeChanged, width " + width + ", height " + height);
        if (listener != null) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onCompletion(final MediaPlayer mp) {
        // Ends the progress loop so no time updates follow the completion callback.
        cancelProgressUpdate();
        if (listener != null) {
            listener.onVideoCompletion();
        }
    }

    @Override
    public boolean onError(final MediaPlayer mp, final int what, final int extra) {
        verbose(tag, "onError, what " + what + ", extra " + extra);
        cancelProgressUpdate();

        verbose(tag, "onError, mListener " + listener);
        if (listener != null) {
            listener.onError(what, extra);
        }
        // Returning true marks the error as handled, so the player doesn't go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(final MediaPlayer mp, final int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        verbose(tag, "onInfo");

        handleInfo(what);
        return false;
    }

    private void handleInfo(int what) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                info(tag, "onInfo, MEDIA_INFO_UNKNOWN");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                info(tag, "onInfo, MEDIA_INFO_VIDEO_RENDERING_START");
                // Guards against a second onReaderStar, which reportProgress may already have sent
                // after seeing a position above 0.
                if (!renderStarted) {
                    renderStarted = true;
                    if (listener != null) {
                        listener.onReaderStar();
                    }
                }
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                info(tag, "onInfo, MEDIA_INFO_VIDEO_TRACK_LAGGING");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                info(tag, "onInfo, MEDIA_INFO_BUFFERING_START");
                if (listener != null) {
                    listener.onBufferingStart();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                info(tag, "onInfo, MEDIA_INFO_BUFFERING_END");
                if (listener != null) {
                    listener.onBufferingEnd();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                info(tag, "onInfo, MEDIA_INFO_BAD_INTERLEAVING");
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                info(tag, "onInfo, MEDIA_INFO_NOT_SEEKABLE");
                break;
            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                info(tag, "onInfo, MEDIA_INFO_METADATA_UPDATE");
                break;
            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                info(tag, "onInfo, MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                break;
            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                info(tag, "onInfo, MEDIA_INFO_SUBTITLE_TIMED_OUT");
                break;
        }
    }

    public void setListener(final MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void start() {
        mediaPlayer.start();
        if (listener != null) {
            listener.onVideoStart();
        }

        // Posts the first progress tick one second out; each tick then posts the next.
        scheduleProgressUpdate();
        verbose(tag, "<< start");
    }

    public void pause() {
        verbose(tag, ">> pause");
        // A pause before the first frame has rendered is ignored: the player keeps playing and the
        // listener gets no onVideoStopped.
        if (renderStarted) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onVideoStopped();
            }

            cancelProgressUpdate();
        }
    }

    public void stop() {
        // Cancelled before stopping, so no tick lands after the stop.
        cancelProgressUpdate();

        mediaPlayer.stop();
        if (listener != null) {
            listener.onVideoStopped();
        }
        verbose(tag, "<< stop");
    }

    public void reset() {
        mediaPlayer.reset();
        // Clearing both flags lets the next playback report prepared and render start afresh.
        prepared = false;
        renderStarted = false;
    }

    public void release() {
        mediaPlayer.release();
        prepared = false;
        renderStarted = false;
    }

    public void clearListeners() {
        // The prepared listener stays registered, so a later prepare still starts playback on its
        // own.
        mediaPlayer.setOnVideoSizeChangedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnBufferingUpdateListener(null);
        mediaPlayer.setOnInfoListener(null);
    }

    public void setLooping(final boolean looping) {
        verbose(tag, "setLooping " + looping);

        mediaPlayer.setLooping(looping);
    }

    public void setSurfaceTexture(SurfaceTexture texture) {
        verbose(tag, ">> setSurfaceTexture " + texture);
        verbose(tag, "setSurfaceTexture mSurface " + surface);
        // Each non-null texture gets a new Surface; null detaches the player from any surface.
        if (texture != null) {
            surface = new Surface(texture);
            mediaPlayer.setSurface(surface);
        } else {
            mediaPlayer.setSurface(null);
        }
        verbose(tag, "<< setSurfaceTexture " + texture);
    }

    public void setVolume(final float left, final float right) {
        mediaPlayer.setVolume(left, right);
    }

    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void seekTo(int total) {
        mediaPlayer.seekTo(total);
        // Reports at once, so the listener sees the new time without waiting for the next tick.
        reportProgress();
    }

    private void scheduleProgressUpdate() {
        // Message what 0 with a 1000 ms delay; handleMessage reposts the same message, giving one
        // tick each second.
        progressHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void cancelProgressUpdate() {
        // A null token removes every message and callback on the shared handler, not just this
        // wrapper's.
        progressHandler.removeCallbacksAndMessages(null);
    }

    public void reportProgress() {
        if (listener != null) {
            // Any throwable from the player, such as reading the position in a state that doesn't
            // allow it, is swallowed so the tick loop keeps going.
            try {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // A position above 0 counts as render start if the rendering-start info has not
                // already set the flag; for example, position 40 with the flag false fires
                // onReaderStar once, and later ticks skip it.
                if (currentPosition > 0 && !renderStarted) {
                    renderStarted = true;
                    listener.onReaderStar();
                }
                listener.onVideoPlayTimeChanged(currentPosition);
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + hashCode();
    }

    /**
     * Runs the once-a-second progress loop on the main thread for whichever wrapper was bound
     * last.
     */
    static class MediaPlayerHandler extends Handler {

        /**
         * Weak, so a pending message doesn't keep a discarded wrapper alive.
         */
        WeakReference<MediaPlayerWrapper> ownerRef;

        public MediaPlayerHandler(Looper looper) {
            super(looper);
        }

        public void bindOwner(MediaPlayerWrapper owner) {
            ownerRef = new WeakReference<MediaPlayerWrapper>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            // Returning without reposting ends the loop once no owner is bound or the owner has
            // been collected.
            if (ownerRef == null) {
                return;
            }
            MediaPlayerWrapper owner = ownerRef.get();
            if (owner == null) {
                return;
            }
            owner.reportProgress();
            sendEmptyMessageDelayed(0, 1000);
        }
    }

}
