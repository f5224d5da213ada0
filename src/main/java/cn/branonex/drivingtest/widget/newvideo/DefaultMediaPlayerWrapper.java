/*
 * Concrete MediaPlayerWrapper that drives a newly created platform MediaPlayer of its own.
 */
package cn.branonex.drivingtest.widget.newvideo;

import android.media.MediaPlayer;

public class DefaultMediaPlayerWrapper extends MediaPlayerWrapper {

    public DefaultMediaPlayerWrapper() {
        super(new MediaPlayer());
    }

}
