package cn.branonex.common.voice.listener;

/**
 * 录音回调 (recording events of the native audio engine)
 */
public interface VoiceRecordListener {

    void OnRecordBeginEvent(int what);

    void OnRecordProcessEvent(int resId);

    void OnRecordEndEvent(int resId, int duration);

    void OnRecordErrEvent(int resId, int errorType);
}
