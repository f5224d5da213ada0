/*
 * Every callback is an empty hook, so a subclass overrides only the player events it needs.
 */
package cn.branonex.drivingtest.widget.newvideo;

/**
 * 播放器事件的回调，按需重写：开始播放、附着、恢复、暂停、移动网络提醒、播放完成。
 */
public abstract class VideoAgentListener {

    public void onStart() {
    }

    public void onAttach() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onMobileDataWarning() {
    }

    public void onCompleted() {
    }
}
