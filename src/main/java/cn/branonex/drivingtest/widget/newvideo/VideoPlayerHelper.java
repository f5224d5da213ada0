/*
 * Static hooks around ClVideoPlayerView. The four lifecycle methods have empty bodies. The two
 * time checks read the player's start time and, when it is non-zero, compare the current position
 * with 5000 ms.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.content.Context;

public class VideoPlayerHelper {

    public static void onAttach(Context context) {
    }

    public static void onDetach(Context context){
    }

    public static void onPause(Context context){
    }

    public static void onResume(Context context){
    }

    public static void checkStartTime(ClVideoPlayerView player) {
        if (player.getStartTime() != 0) {
            if (player.getCurrentPosition() <= 5000) {
                return;
            }
        }
    }

    public static void checkResumeTime(ClVideoPlayerView player) {
        if (player.getStartTime() != 0) {
            if (player.getCurrentPosition() <= 5000) {
                return;
            }
        }
    }
}
