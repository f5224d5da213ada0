package cn.branonex.common.voice.listener;

/**
 * 语音播放回调 (playback events of the native audio engine, each with the play token)
 */
public interface VoicePlayListener {

    void OnPlayBeginEvent(int token);

    void OnPlayProcessEvent(int token);

    void OnPlayEndEvent(int token, int code);

    void OnPlayErrEvent(int token, int errorCode);
}
