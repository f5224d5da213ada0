/*
 * Drives an Android camera for preview and recording. When the SurfaceHolder reports a surface,
 * the camera is opened and its parameters are tuned: frame-rate range, preview size, NV21 format,
 * focus mode and stabilisation. Preview frames then stream into reusable buffers through
 * onPreviewFrame. mParameters is the parameter set that setup, focus and zoom edit and push back
 * with setParameters. The camera is opened only in startCameraPreview and released only in
 * stopCameraPreview, and camera switching, release and surface loss all go through that pair.
 * Subclasses add recording by checking mRecording in onPreviewFrame.
 */
package com.dratetia.libraries.clvideo;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.dratetia.libraries.clvideo.log.VideoLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class MediaRecordCamera implements Camera.PreviewCallback, SurfaceHolder.Callback, IMediaRecorder {
    protected static final String TAG = "MEDIA_ENGINE";
    /**
     * Height of the preferred preview size. findBestPreviewSizeValue looks for this height first.
     */
    private static final int SAFE_PREVIEW_PIXELS_HEIGHT = 480;
    /**
     * Compared by exact equality with the short-side/long-side ratio of a preview size, so only an
     * exact 4:3 size such as 640x480 matches.
     */
    private static final double MAX_ASPECT_DISTORTION = 0.75;
    private static final int SAFE_PREVIEW_PIXELS = 640 * 480;
    public static final int MAX_FRAME_RATE = 25;
    public static final int MIN_FRAME_RATE = 15;
    protected SurfaceHolder mSurfaceHolder;
    protected Camera camera;
    protected boolean mSurfaceCreated;
    protected Camera.Parameters mParameters = null;
    /**
     * Starts at the minimum rate and is replaced in prepareCameraParameters by the midpoint of the
     * first supported fps range.
     */
    protected int mFrameRate = MIN_FRAME_RATE;
    protected List<Camera.Size> mSupportedPreviewSizes;
    protected boolean mStartPreview;
    protected int mCameraId = 0;//0 rear 1 front
    /**
     * Volatile because it is set by recording calls and read in onPreviewFrame, which can run on a
     * different thread.
     */
    protected volatile boolean mRecording;
    /**
     * Counts preview frames only for the log line in onPreviewFrame.
     */
    private int mPreviewFrameCallCount;
    /**
     * Used only when the device offers no continuous focus mode. Focus paths create it, and manual
     * focus and stopCameraPreview stop it and null it.
     */
    protected AutoFocusManager autoFocusManager;
    private Context context;

    public MediaRecordCamera(Context context) {
        // Keeps the application context rather than the one passed in, so holding this object does
        // not hold an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Registers this object for surface events; surfaceCreated then opens the camera. A null
     * holder is ignored.
     */
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (surfaceHolder != null) {
            surfaceHolder.addCallback(this);
        }
    }

    public boolean isFrontCamera() {
        return mCameraId == 1;
    }

    public static boolean isSupportFrontCamera() {
        // True only when exactly two cameras are present; one camera or more than two both give
        // false.
        return 2 == Camera.getNumberOfCameras();
    }

    /**
     * Ids other than 0 and 1 are ignored. Stop must come before start, because startCameraPreview
     * does nothing while mStartPreview is still true, and reopening needs the old camera released.
     */
    private void switchCamera(int cameraId) {
        switch (cameraId) {
            case 1:
            case 0:
                mCameraId = cameraId;
                stopCameraPreview();
                startCameraPreview();
                break;
        }
    }

    public void switchCamera() {
        if (mCameraId == 0) {
            switchCamera(1);
        } else {
            switchCamera(0);
        }
    }

    /**
     * Cancels any running focus, reapplies a continuous focus mode if one is supported (or falls
     * back to AutoFocusManager), pushes mParameters, then triggers a focus pass. Returns false
     * when no camera is open or any step throws.
     */
    public boolean autoFocus(Camera.AutoFocusCallback callBack) {
        Camera cam = camera;
        try {
            if (cam != null) {
                camera.cancelAutoFocus();
                if (mParameters != null) {
                    String focusMode = getAutoFocusMode();
                    if (!TextUtils.isEmpty(focusMode)) {
                        mParameters.setFocusMode(focusMode);
                    } else {
                        // Created lazily so that repeated calls reuse one manager.
                        if (autoFocusManager == null)
                            autoFocusManager = new AutoFocusManager(context, camera);
                    }
                    camera.setParameters(mParameters);
                }
                camera.autoFocus(callBack);
                return true;
            }
        } catch (Exception e) {
            VideoLog.e(TAG, "autoFocus", e);
        }
        return false;
    }

    /**
     * Returns null when parameters are missing or neither continuous mode is supported. Callers
     * treat null or empty as the signal to use AutoFocusManager instead.
     */
    private String getAutoFocusMode() {
        if (null == mParameters)
            return null;
        List<String> supportedFocusModes = mParameters.getSupportedFocusModes();
        // For the listed models, continuous-picture is preferred when supported; every other
        // device gets continuous-video if it is available.
        if ((Build.MODEL.startsWith("GT-I950") || Build.MODEL.endsWith("SCH-I959") || Build.MODEL
                .endsWith("MEIZU MX3"))
                && isSupported(supportedFocusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        } else if (isSupported(supportedFocusModes, Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            return Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
        }
        return null;
    }

    /**
     * 手动聚焦
     */

    public boolean manualFocus(Camera.AutoFocusCallback callBack, Point e, View parent, View dispaly) {
        boolean res = false;
        Camera cam = camera;
        if (cam != null && mParameters != null) {
            // Not a copy: the areas and focus mode below are written into the shared mParameters,
            // so later setParameters calls carry them too.
            Camera.Parameters clone = mParameters;
            try {
                // The continuous manager is stopped first so that it does not start its own focus
                // cycles over the tapped area.
                if (autoFocusManager != null) {
                    autoFocusManager.stopAutoFocus();
                    autoFocusManager = null;
                }
                int touchCenterLeftXOnScreen;
                int touchCenterTopYOnScreen;
                int parentWidth;
                int parentHeight;
                int focusCenterX = e.x;
                int focusCenterY = e.y;
                int[] xy = new int[2];
                // Gets the display view's top-left corner on screen. Its width and height give the
                // bounds that calculateTapArea maps to camera coordinates.
                dispaly.getLocationOnScreen(xy);
                parentWidth = parent.getWidth();
                parentHeight = parent.getHeight();
                touchCenterLeftXOnScreen = xy[0];
                touchCenterTopYOnScreen = xy[1];
                // The tap comes in the display view's own coordinates; the bounds below are on
                // screen, so the tap is moved onto the screen too.
                focusCenterX += touchCenterLeftXOnScreen;
                focusCenterY += touchCenterTopYOnScreen;
                // The focus area uses factor 1.0 of the parent size. The metering area on the next
                // line uses 1.5, so it is larger than the focus area.
                Rect focusRect = calculateTapArea(parentWidth, parentHeight, 1.0f, focusCenterX, focusCenterY, touchCenterLeftXOnScreen, touchCenterLeftXOnScreen + dispaly.getWidth(), touchCenterTopYOnScreen, touchCenterTopYOnScreen + dispaly.getHeight());
                Rect meteringRect = calculateTapArea(parentWidth, parentHeight, 1.5f, focusCenterX, focusCenterY, touchCenterLeftXOnScreen, touchCenterLeftXOnScreen + dispaly.getWidth(), touchCenterTopYOnScreen, touchCenterTopYOnScreen + dispaly.getHeight());
                Camera.Parameters parameters = clone;
                camera.cancelAutoFocus();
                // Areas are only set when the device reports at least one supported area of that
                // kind.
                if (parameters.getMaxNumFocusAreas() > 0) {
                    List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                    // 1000 is the highest weight a Camera.Area accepts.
                    focusAreas.add(new Camera.Area(focusRect, 1000));
                    parameters.setFocusAreas(focusAreas);
                }
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
                    meteringAreas.add(new Camera.Area(meteringRect, 1000));
                    parameters.setMeteringAreas(meteringAreas);
                }
                // AUTO mode makes autoFocus run a single pass on the chosen area instead of
                // leaving a continuous mode in control.
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                cam.setParameters(parameters);
                cam.autoFocus(callBack);
                res = true;
            } catch (Exception e1) {
                e1.printStackTrace();
                VideoLog.e(TAG, "autoFocus", e1);
            }
        }
        return res;
    }


    /**
     * Maps a tap in screen pixels to the camera's area space of -1000..1000 on each axis, centred
     * on the display bounds. Example: bounds 0..1080, parentWidth 1080, factor 1.0, x 540. The
     * centre is 540 and unitLenX is 0.54. Left is (540-540-540)/0.54 = -1000, and right is
     * 1080/0.54-1000 = 1000.
     */
    public Rect calculateTapArea(int parentWidth, int parentHeight, float areaMultiple, float x, float y, int touchCenterLeftXOnScreen, int touchCenterRightXOnScreen, int touchCenterTopYOnScreen, int touchCenterBottomYOnScreen) {
        int left;
        int right;
        int top;
        int bottom;
        int areaWidth = (int) (parentWidth * areaMultiple);
        int areaHeight = (int) (parentHeight * areaMultiple);

        int centerOfTouchAreaX = (touchCenterLeftXOnScreen + touchCenterRightXOnScreen) / 2;
        int centerOfTouchAreaY = (touchCenterTopYOnScreen + touchCenterBottomYOnScreen) / 2;
        double unitLenX = ((double) touchCenterRightXOnScreen - touchCenterLeftXOnScreen) / (2000.0);
        double unitLenY = ((double) touchCenterBottomYOnScreen - touchCenterTopYOnScreen) / (2000.0);
        // areaWidth/2 is integer division before being mixed with the float tap position.
        int tempLeft = (int) ((x - areaWidth / 2 - centerOfTouchAreaX) / unitLenX);
        left = clamp(tempLeft, -1000, 1000);
        int tempTop = (int) ((y - areaHeight / 2 - centerOfTouchAreaY) / unitLenY);
        top = clamp(tempTop, -1000, 1000);
        // Right and bottom are measured from the already clamped left and top, so they are clamped
        // again.
        int tempRight = (int) (areaWidth / unitLenX + left);
        right = clamp(tempRight, -1000, 1000);
        int tempBottom = (int) (top + areaHeight / unitLenY);
        bottom = clamp(tempBottom, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    private int clamp(int x, int min, int max) {
        if (x > max)
            return max;
        if (x < min)
            return min;
        return x;
    }

    public boolean isSupportZoom() {
        if (camera == null)
            return false;
        // Falls back to reading fresh parameters from the camera when none are cached yet.
        return (mParameters != null ? mParameters : camera.getParameters()).isZoomSupported();
    }

    public void startZoom(int zoom) {
        try {
            if (camera != null) {
                Camera.Parameters parameters = mParameters != null ? mParameters : camera.getParameters();
                if (parameters.isZoomSupported()) {
                    // Requests above getMaxZoom are capped to the maximum.
                    parameters.setZoom(parameters.getMaxZoom() < zoom ? parameters.getMaxZoom() : zoom);
                    camera.setParameters(parameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when no camera is open or zoom is unsupported.
     */
    public int getZoom() {
        if (camera == null)
            return 0;
        Camera.Parameters parameters = mParameters != null ? mParameters : camera.getParameters();
        if (!parameters.isZoomSupported())
            return 0;
        else
            return parameters.getZoom();
    }

    @Override
    public void recordSuccess() {
        mRecording = false;
    }

    @Override
    public void cancelRecord() {
        mRecording = false;
    }

    private boolean isSupported(List<String> supported, String value) {
        return supported != null && supported.contains(value);
    }

    /**
     * Applies fps range, preview size, format, focus, white balance and stabilisation to
     * mParameters. It does nothing when mParameters is null. The caller must push the result with
     * setParameters.
     */
    protected void prepareCameraParameters() {
        if (null != mParameters) {
            //set fps
            List<int[]> fpsRanges = mParameters.getSupportedPreviewFpsRange();
            // Uses the first range in the list as reported by the device.
            mParameters.setPreviewFpsRange(fpsRanges.get(0)[0], fpsRanges.get(0)[1]);
            int framerate = fpsRanges.get(0)[0];
            // Fps ranges are scaled by 1000, so the midpoint in frames per second is the sum
            // divided by 2000. For example, [15000, 30000] gives 45000/2000 = 22.5, truncated to
            // 22.
            mFrameRate = (int) ((fpsRanges.get(0)[1] + framerate) / 2000.0f);

            //set size
            Point bestPreviewSize = findBestPreviewSizeValue(mParameters);
            mParameters.setPreviewSize(bestPreviewSize.x, bestPreviewSize.y);
            //set format
            mParameters.setPreviewFormat(ImageFormat.NV21);

			String autoFocusMode = getAutoFocusMode();
			if (!TextUtils.isEmpty(autoFocusMode)) {
				mParameters.setFocusMode(autoFocusMode);
			} else {
				// Runs without a null check, so any existing manager is replaced on every
				// parameter preparation.
				autoFocusManager = new AutoFocusManager(context, camera);
			}

            if (isSupported(mParameters.getSupportedWhiteBalance(), Camera.Parameters.FLASH_MODE_AUTO))
                mParameters.setWhiteBalance(Camera.Parameters.FLASH_MODE_AUTO);

            // Vendor key/value pair; stabilisation is only switched on when the device reports it
            // as supported.
            if ("true".equals(mParameters.get("video-stabilization-supported"))) {
                mParameters.set("video-stabilization", "true");
            }

        }
    }

    /**
     * Opens the selected camera and starts preview, but only once per open. It needs a surface
     * holder, and repeated calls are ignored until stopCameraPreview clears mStartPreview.
     */
    private void startCameraPreview() {
        if (!mStartPreview && mSurfaceHolder != null) {
            mStartPreview = true;
            try {
                if (mCameraId == 0) {
                    // Camera.open() with no id opens the first back-facing camera. Other ids are
                    // opened directly.
                    camera = Camera.open();
                } else {
                    camera = Camera.open(mCameraId);
                }
                // Rotates the preview 90 degrees for a portrait display.
                camera.setDisplayOrientation(90);
                try {
                    camera.setPreviewDisplay(mSurfaceHolder);
                } catch (IOException e) {
                    VideoLog.e(TAG, "setPreviewDisplay fail " + e.getMessage());
                }
                // Fresh parameters are read after each open, because a switched camera has its own
                // supported values.
                mParameters = camera.getParameters();
                mSupportedPreviewSizes = mParameters.getSupportedPreviewSizes();
                prepareCameraParameters();
                camera.setParameters(mParameters);
                // Buffers are sized from the final preview size and format, so this must follow
                // setParameters and come before startPreview.
                setPreviewCallback();
                camera.startPreview();
            } catch (Exception ee) {
                ee.printStackTrace();
                VideoLog.e(TAG, "startPreview fail :" + ee.getMessage());
            }
        }
    }

    /**
     * Sorts the supported sizes by pixel count, largest first. The first size that is 480 high and
     * exactly 4:3 is chosen. Otherwise the largest size is used, or the camera's current size when
     * the list is null or empty.
     */
    private Point findBestPreviewSizeValue(Camera.Parameters parameters) {
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        if (rawSupportedSizes == null) {
            VideoLog.w(TAG, "Device returned no supported preview sizes; using default");
            Camera.Size defaultSize = parameters.getPreviewSize();
            return new Point(defaultSize.width, defaultSize.height);
        }

        // Sort by size, descending
        List<Camera.Size> supportedPreviewSizes = new ArrayList<>(rawSupportedSizes);
        // Descending order makes the first match in the loop below the largest, and makes element
        // 0 the largest size overall.
        Collections.sort(supportedPreviewSizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size a, Camera.Size b) {
                int aPixels = a.height * a.width;
                int bPixels = b.height * b.width;
                if (bPixels < aPixels) {
                    return -1;
                }
                if (bPixels > aPixels) {
                    return 1;
                }
                return 0;
            }
        });

        StringBuilder previewSizesString = new StringBuilder();
        for (Camera.Size supportedPreviewSize : supportedPreviewSizes) {
            previewSizesString.append(supportedPreviewSize.width).append('x').append(supportedPreviewSize.height)
                    .append(' ');
        }
        VideoLog.i(TAG, "Supported preview sizes: " + previewSizesString);

        Point previewSize;

        // Prefer a 4:3 size that is 480 pixels high
        Camera.Size largestPreview = null;
        for (Camera.Size size : supportedPreviewSizes) {
            int realWidth = size.width;
            int realHeight = size.height;
            // Example: 640x480 gives 480/640 = 0.75 and is chosen. 720x480 gives 0.666… and is
            // skipped.
            if (realHeight == SAFE_PREVIEW_PIXELS_HEIGHT) {
                double aspectRatio;
                if (realWidth < realHeight) {
                    aspectRatio = realWidth / (double) realHeight;
                } else {
                    aspectRatio = realHeight / (double) realWidth;
                }
                if (aspectRatio == MAX_ASPECT_DISTORTION) {
                    largestPreview = size;
                    break;
                }
            }
        }

        if (largestPreview != null) {
            return new Point(largestPreview.width, largestPreview.height);
        }

        // Otherwise take the largest one
        if (supportedPreviewSizes.size() > 0) {
            Camera.Size bestSize = supportedPreviewSizes.get(0);
            previewSize = new Point(bestSize.width, bestSize.height);
            VideoLog.i(TAG, "Using largest suitable preview size: " + previewSize);
        } else {
            Camera.Size defaultPreview = parameters.getPreviewSize();
            previewSize = new Point(defaultPreview.width, defaultPreview.height);
        }
        return previewSize;
    }


    @Override
    public void startRecord(String path) {
        mRecording = true;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    protected void setPreviewCallback() {
        // Registers three preview buffers and uses the buffered callback. When no preview size is
        // known, it falls back to the unbuffered callback.
        Camera.Size previewSize = mParameters.getPreviewSize();
        if (null != previewSize) {
            PixelFormat pixelFormat = new PixelFormat();
            PixelFormat.getPixelFormatInfo(mParameters.getPreviewFormat(), pixelFormat);
            // NV21 has 12 bits per pixel, so 640x480 needs 640*480*12/8 = 460800 bytes per buffer.
            int bufSize = previewSize.width * previewSize.height * pixelFormat.bitsPerPixel / 8;
            try {
                // Three buffers let the camera fill one frame while others are still being
                // processed. An OutOfMemoryError while allocating is logged, and preview continues
                // with whatever buffers were added.
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.addCallbackBuffer(new byte[bufSize]);
                camera.setPreviewCallbackWithBuffer(this);
            } catch (OutOfMemoryError mError) {
                VideoLog.e(TAG, "startPreview...setPreviewCallback...", mError);
            }
            VideoLog.e(TAG, "startPreview...setPreviewCallbackWithBuffer..." + "width:" + previewSize.width + " height:" + previewSize.height);
        } else {
            camera.setPreviewCallback(this);
        }
    }

    /**
     * Stops focus, preview and callbacks, then releases the camera. camera is nulled even if a
     * step throws, and mStartPreview is cleared so that startCameraPreview can open again.
     */
    private void stopCameraPreview() {
        if (null != camera) {
            try {
                if (autoFocusManager != null) {
                    autoFocusManager.stopAutoFocus();
                    autoFocusManager = null;
                }
                camera.stopPreview();
                // The callback is cleared before release so that no frame is delivered to a
                // released camera.
                camera.setPreviewCallback(null);
                camera.release();
            } catch (Exception e) {
                VideoLog.e(TAG, "stopPreview...");
            }
            camera = null;
        }
        mStartPreview = false;
    }

    /**
     * Closes the camera and forgets the surface. A new surfaceCreated is needed before preview can
     * start again.
     */
    public void release() {
        stopCameraPreview();
        mSurfaceHolder = null;
        mSurfaceCreated = false;
    }

    @Override
    public void stopPreview() {
        stopCameraPreview();
    }

    @Override
    public void startPreview() {
        startCameraPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The holder is stored before startCameraPreview, which does nothing without one.
        mSurfaceHolder = holder;
        mSurfaceCreated = true;
        setSurfaceHolder(holder);
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        mSurfaceCreated = false;
        // Losing the surface fully releases the camera.
        release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        mPreviewFrameCallCount++;
        camera.addCallbackBuffer(data);
        VideoLog.w(TAG, mPreviewFrameCallCount + " --- frame");
    }

}
