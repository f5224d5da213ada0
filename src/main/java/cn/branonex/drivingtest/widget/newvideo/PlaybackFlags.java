/*
 * Holds a compile-time switch for automatic video playback, fixed on.
 */
package cn.branonex.drivingtest.widget.newvideo;

public class PlaybackFlags {
    public static final boolean AUTO_PLAY_ENABLED = true;
}
