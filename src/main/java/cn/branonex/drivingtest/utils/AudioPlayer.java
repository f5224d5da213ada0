/*
 * Singleton that holds at most one MediaPlayer. play stops and releases the current player, then
 * prepares a new one asynchronously. When ready, the player starts, the start listener is told,
 * and a loop on the main-thread handler reports the position every PROGRESS_INTERVAL_MS while that
 * same player is current and playing. Completion, pause and stop end the loop, and stop also
 * releases the player.
 */
package cn.branonex.drivingtest.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;

/**
 * One shared player for short sound clips (the light and voice exercises): plays a part of a
 * file, tells when it starts, its position every PROGRESS_INTERVAL_MS, and when it ends.
 */
public class AudioPlayer {

    public interface OnPlaybackStartListener {
        void onPlaybackStart(MediaPlayer mp);
    }

    public interface OnPlaybackProgressListener {
        void onPlaybackProgress(MediaPlayer mp, int milliseconds);
    }

    public static final long PROGRESS_INTERVAL_MS = 100;

    /**
     * Created eagerly, so every caller shares this one player slot.
     */
    private static final AudioPlayer INSTANCE = new AudioPlayer();

    /**
     * Progress callbacks run on the main thread because the handler uses the main looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * null until the first play and after stop, so getPlayer and getMediaPlayer may return null.
     */
    private MediaPlayer player;
    private Runnable progressTask;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    /**
     * Stops what plays and plays length bytes of fd from offset.
     */
    public void play(FileDescriptor fd, long offset, long length, final MediaPlayer.OnCompletionListener completionListener,
                     final OnPlaybackStartListener startListener, final OnPlaybackProgressListener progressListener) {
        // Stopping first releases the previous player and removes its progress task, so two clips
        // never overlap.
        stop();
        final MediaPlayer mp = new MediaPlayer();
        // Stored before preparation, so a stop() while preparing releases this player.
        player = mp;
        try {
            mp.setDataSource(fd, offset, length);
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer prepared) {
                    prepared.start();
                    if (startListener != null) {
                        startListener.onPlaybackStart(prepared);
                    }
                    startProgress(prepared, progressListener);
                }
            });
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer done) {
                    stopProgress();
                    if (completionListener != null) {
                        completionListener.onCompletion(done);
                    }
                }
            });
            // prepareAsync returns at once; playback starts later in onPrepared.
            mp.prepareAsync();
        } catch (Exception e) {
            LogUtils2.logError("AudioPlayer", "cannot play", e);
            // After a setup failure the half-built player is released and no listener is told.
            stop();
        }
    }

    private void startProgress(final MediaPlayer mp, final OnPlaybackProgressListener listener) {
        stopProgress();
        if (listener == null) {
            return;
        }
        progressTask = new Runnable() {
            @Override
            public void run() {
                // The identity check ends a stale loop without rescheduling once play replaced the
                // player or stop cleared it. The loop also ends once playback stops or pauses.
                if (player == mp && mp.isPlaying()) {
                    listener.onPlaybackProgress(mp, mp.getCurrentPosition());
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        };
        // The first report runs at once, then every 100 ms, e.g. about ten reports for a
        // one-second clip.
        handler.post(progressTask);
    }

    private void stopProgress() {
        if (progressTask != null) {
            handler.removeCallbacks(progressTask);
            progressTask = null;
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        // Nothing in this class restarts the reports after a pause; only a new play does.
        stopProgress();
    }

    public void stop() {
        stopProgress();
        if (player != null) {
            try {
                // stop can throw IllegalStateException in some states, such as while the player is
                // still preparing. Catching it lets release still run.
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
            player = null;
        }
    }
}
