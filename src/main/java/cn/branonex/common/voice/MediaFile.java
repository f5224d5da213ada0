package cn.branonex.common.voice;

public class MediaFile
{
	static{
		// If any of these libraries fails to load, the class cannot initialize and none of the
		// native methods below can be called.
		System.loadLibrary("AudioSDK");
		System.loadLibrary("AudioSDK2");
		System.loadLibrary("MediaEngine");
	}
	/**
	 * 初始化
	 * @return 成功返回0,否则返回相应错误代码
	 */
	protected static native int init();

	/**
	 * 开始录制
	 * @param filename	存放路径
	 * @param listener	录制回调
	 * @param timeout	超时时间
	 * @return 成功返回0,否则返回相应错误代码
	 */
	protected static native int startrecord(String filename, Object listener, int timeout);
	/**
	 * Same as startrecord with an extra sample-rate argument; VoiceRecorder always passes 4.
	 */
	protected static native int startrecordex(String filename, Object listener, int timeout, int samplerate);
	protected static native int getrecordlevel();

	/**
	 * 结束录制
	 * @return 成功返回0,否则返回相应错误代码
	 */
	protected static native int stoprecord();

	/**
	 * 开始播放
	 * @param url	声音文件路径
	 * @param listener	播放回调
	 * @param timeout	超时时间
	 * @return 成功返回0,否则返回相应错误代码
	 */
	protected static native int startplay(String url, Object listener, int timeout);

	/**
	 * 结束播放
	 * @return 成功返回0,否则返回相应错误代码
	 */
	protected static native int stopplay();

	/**
	 * 清理媒体资源
	 * @return 成功返回0,否则返回相应错误代码
	 */
	protected static native int clean();

}
