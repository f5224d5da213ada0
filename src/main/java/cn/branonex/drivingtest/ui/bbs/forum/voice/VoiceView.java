/*
 * Operations a voice clip row offers VoicePlayManager: binding data, showing loading, idle or
 * animated state, setting the countdown, visibility, click handling, and identity for lookup.
 */
package cn.branonex.drivingtest.ui.bbs.forum.voice;

import android.view.View;

import cn.branonex.drivingtest.model.forum.Media;

public interface VoiceView {
	void initData(int maxWidth, Media media, VoicePlayManager manager);
	void showLoading();
	void showMedia();
	void startAnim();
	void stopAnim();
	void setVoiceTime(int time);
	void showVisible(int visibility);
	boolean isStrongRef();
	void setStrongRef(boolean strong);
	void setClickListener(View.OnClickListener clickListener);
	String getViewId();
}
