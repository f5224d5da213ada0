/*
 * Probes whether a camera can be used. getCameraInstance opens a camera and keeps it in mCamera,
 * and releaseCamera must follow to free it. getmCamera hands out the open instance, or null when
 * none is open.
 */
package cn.branonex.wzsearch.ui.tab_main.custom_camera;

import android.hardware.Camera;

/**
 * 打开与释放相机，用来检测相机能否使用
 */
public class CameraManager {

    private Camera mCamera;

    /**
     * 打开第一个朝向为 facing（Camera.CameraInfo.CAMERA_FACING_*）的相机，返回其编号；
     * 没有这样的相机或打开失败时返回 -1
     */
    public int getCameraInstance(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // Only the first camera with the requested facing is tried; if Camera.open throws, the
            // search stops and returns -1.
            if (info.facing == facing) {
                try {
                    mCamera = Camera.open(i);
                    return i;
                } catch (RuntimeException e) {
                    mCamera = null;
                    return -1;
                }
            }
        }
        return -1;
    }

    public Camera getmCamera() {
        return mCamera;
    }

    public void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }
}
