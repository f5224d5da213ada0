/*
 * Wraps the native MediaFile record and playback calls in one lazily created instance that tracks
 * whether a recording or a playback is running and switches the audio route around playback. init
 * starts the native side once and, given a context, looks up the proximity sensor. startRecord and
 * startPlay call checkInit, so after destory clears the flag the next call re-runs init with the
 * stored context. During playback, unless the saved voice-mode preference is on, a proximity
 * listener moves audio between earpiece communication mode and normal speakerphone mode. The stop
 * methods and destory put the audio back in normal mode and unregister the listener.
 */
package cn.branonex.common.voice;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import cn.branonex.common.media.player.core.MediaPlayerControl;
import cn.branonex.common.voice.listener.VoicePlayListener;
import cn.branonex.common.voice.listener.VoiceRecordListener;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoiceRecorder {

    private static final String ERROR_NOT_INIT = "VoiceRecorder must be init before using";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile VoiceRecorder instance;
    private boolean isRecording, isPlaying;
    private String currentMedia;
    private Context mContext;
    
    /**
     * Static, unlike the other state, and cleared by destory so that the next checkInit
     * initializes again.
     */
    private static volatile boolean isInit;

    private static String SETTING_CONFIG_PREFS = "setting_config_prefs";
    private static String SETTING_OPEN_VOICE_MODE="setting_open_voice_mode";

    private VoiceRecorder() {
    }

    public static VoiceRecorder getInstance() {
        if (instance == null) {
            synchronized (VoiceRecorder.class) {
                if (instance == null) {
                    instance = new VoiceRecorder();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // A second call returns here even with a different context, so if the first call had a
        // null context, mContext stays null until destory resets the flag.
        if (isInit) {
            return;
        }
        isInit = true;
        MediaFile.init();
        if(context != null){
        	// Keeps the application context so no Activity is held by this long-lived object.
        	mContext = context.getApplicationContext();
        }
        // When there is no context the sensor fields stay null, and startDistanceetection then
        // never registers anything.
        if(mContext != null){
        	sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
    			distanceListener = new DistanceSensorListener();
    			sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    		}
        }
    }

    public void destory() {
        stopPlay();
        stopRecord();
        MediaFile.clean();
        // getAndSet(false) both clears the flag and tells whether the listener was registered, so
        // unregister runs at most once per registration.
        if(sensorListenerisOpen.getAndSet(false) && sensorManager!=null){
        	sensorManager.unregisterListener(distanceListener);
        }
        recoverVoiceMode();
        isInit = false;
        isRecording = false;
        isPlaying = false;
    }
    
    public int getRecordLevel(){
    	return MediaFile.getrecordlevel();
    }

    public boolean startRecord(int timeout, String filePath, VoiceRecordListener listener) {
        checkInit();
        // Refuses without touching the native layer when a recording is already running or no
        // context exists.
        if (isRecording || mContext == null) {
            return false;
        }
        
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
        
        // The flag is set before the native call and is not cleared on a non-zero result, so a
        // later stopRecord still reaches stoprecord.
        isRecording = true;
        return MediaFile.startrecordex(filePath, listener, timeout, 4) == 0;
    }

    public boolean stopRecord() {
        // Nothing running counts as success.
        if (!isRecording) {
            return true;
        }
        recoverVoiceMode();
        isRecording = false;
        return MediaFile.stoprecord() == 0;
    }

    public boolean startPlay(int timeout, String url, VoicePlayListener listener) {
        // Rejects a null or empty url before any initialization happens.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        checkInit();
        // While playing, a request for the same url reports true without restarting, and a
        // different url reports false.
        if (isPlaying) {
            return url.equals(currentMedia);
        }
        // Audio mode and proximity listening are set before native playback starts and are undone
        // if it fails to start.
        startDistanceetection();
        boolean result = MediaFile.startplay(url, listener, timeout) == 0;
        if (result) {
            isPlaying = true;
            currentMedia = url;
        } else {
            stopDistanceetection();
        }
        return result;
    }

    public boolean stopPlay() {
        // An uninitialized or idle player counts as already stopped.
        if (!isInit() || !isPlaying) {
            return true;
        }
        isPlaying = false;
        currentMedia = null;
        stopDistanceetection();
        return MediaFile.stopplay() == 0;
    }

    /**
     * Names the file by the current millisecond inside the media player's disk cache directory, so
     * two calls in the same millisecond give the same file.
     */
    public File genericRecordFile() {
        File dir = MediaPlayerControl.getInstance().getDiskCache().getDirectory();
        return new File(dir, "" + System.currentTimeMillis());
    }

    /**
     * Re-initializes with the stored context, which may itself be null.
     */
    private void checkInit() {
        if (!isInit()) {
            init(mContext);
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }
    public boolean isInit(){
    	return isInit;
    }

    public boolean isRecording() {
        return isRecording;
    }
    
    
    /* 声音模式切换 */
    private DistanceSensorListener distanceListener;
    private SensorManager sensorManager;
    private Sensor sensor;
    private AtomicBoolean sensorListenerisOpen = new AtomicBoolean(false);
    /**
     * Saved preference, default false; also false when no context is held.
     */
    private boolean getVoiceModeConfig(){
    	if(mContext != null){
    		return mContext.getSharedPreferences(SETTING_CONFIG_PREFS, Context.MODE_PRIVATE).getBoolean(SETTING_OPEN_VOICE_MODE, false);
    	}
    	return false;
    }
    /**
     * A null argument falls back to the saved preference.
     */
    private void setVoiceMode(Boolean voiceMode){
    	if(voiceMode == null){
    		voiceMode = getVoiceModeConfig();
    	}
    	if(mContext!=null){
	    	AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	    	if(voiceMode){
	    		// Below Honeycomb the in-call mode is used, otherwise communication mode; turning
	    		// the speaker off sends sound to the earpiece.
	    		audioManager.setMode(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AudioManager.MODE_IN_CALL : AudioManager.MODE_IN_COMMUNICATION);
	    		audioManager.setSpeakerphoneOn(false);
	    	} else {
	    		audioManager.setMode(AudioManager.MODE_NORMAL);
	    		audioManager.setSpeakerphoneOn(true);
	    	}
    	}
    }
    public void recoverVoiceMode(){
    	if(mContext!=null){
	    	AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	    	audioManager.setMode(AudioManager.MODE_NORMAL);
			// Normal mode here leaves the speaker off, unlike the normal branch of setVoiceMode,
			// which turns it on.
			audioManager.setSpeakerphoneOn(false);
    	}
    }
    private void startDistanceetection(){
		boolean isOpenVoiceMode = getVoiceModeConfig();
		setVoiceMode(isOpenVoiceMode);
		// With the preference on, the earpiece mode stays fixed and no sensor is used; with it
		// off, the sensor switches the route during playback.
		if(!isOpenVoiceMode){
			// getAndSet(true) keeps a second playback from registering the same listener twice.
			if(!sensorListenerisOpen.getAndSet(true) && sensor!=null && sensorManager!=null){
				sensorManager.registerListener(distanceListener, sensor, SensorManager.SENSOR_DELAY_UI);
			}
		}
	}
	private void stopDistanceetection(){
		recoverVoiceMode();
		// The preference is read again, so the listener is unregistered here only if it is still
		// off; destory checks the flag without the preference.
		if(!getVoiceModeConfig() && sensorListenerisOpen.getAndSet(false) && sensorManager!=null){
			sensorManager.unregisterListener(distanceListener);
		}
	}
	private class DistanceSensorListener implements SensorEventListener {
		@Override
		public void onSensorChanged(SensorEvent event) {
			if (sensor == null || mContext == null) {
				return;
			}
			float distance = event.values[0];
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			// A reading at the sensor's maximum range counts as nothing near. For example, with a
			// maximum of 5.0, a reading of 5.0 gives speakerphone and 0.0 gives earpiece.
			if (distance >= sensor.getMaximumRange()) {
				// Comparing with the current mode avoids calling setMode again on every sensor
				// event.
				if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
					audioManager.setMode(AudioManager.MODE_NORMAL);
					audioManager.setSpeakerphoneOn(true);
				}
			} else {
				int voiceMode = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AudioManager.MODE_IN_CALL : AudioManager.MODE_IN_COMMUNICATION;
				if (audioManager.getMode() != voiceMode) {
					audioManager.setMode(voiceMode);
					audioManager.setSpeakerphoneOn(false);
				}
			}
		}
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
}
