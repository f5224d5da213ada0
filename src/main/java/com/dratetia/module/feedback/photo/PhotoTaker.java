/*
 * Starts the system camera so it writes a photo into a file created beforehand, then reports that
 * file's path. The caller builds it with an Activity or support Fragment, sets a listener, calls
 * takePhoto, and forwards its own onActivityResult here. takePhoto stores currentFile and
 * onActivityResult reads it for the callback. Launching through the fragment, when one was given,
 * delivers the result to that fragment.
 */
package com.dratetia.module.feedback.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * 拍照获取图片真实路径类
 *
 */
public class PhotoTaker {

    public static final int REQUEST_CODE_CAPTURE = 0x1003;
    public static final String TAG = "FeedbackPhotoTaker";
    public static final String TMP_PREFIX = "tmp_";
    /**
     * Evaluated once when the class loads and points into external storage.
     */
    private static String DEFAULT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cheluncache";
    protected String fileName;
    protected String tmpFileName;
    protected File outputDir;
    private String currentFileName;
    private File currentFile;
    private Activity activity;
    private Fragment fragment;
    private OnPhotoTakenListener listener;

    /**
     * Uses the default directory and a millisecond-timestamp name ending in .jpg.
     */
    public PhotoTaker(Object cxt) {
        this(cxt, DEFAULT_DIR, System.currentTimeMillis() + ".jpg");
    }

    /**
     * If cxt is neither an Activity nor a Fragment, both fields stay null and takePhoto returns
     * false.
     */
    public PhotoTaker(Object cxt, String outputDir, String output) {
        if (cxt instanceof Activity) {
            activity = (Activity) cxt;
        } else if (cxt instanceof Fragment) {
            fragment = (Fragment) cxt;
            activity = fragment.getActivity();
        }
        setOutput(outputDir, output);
    }

    /**
     * Creates the directory at once if it is missing. tmpFileName is the output name with the tmp_
     * prefix, e.g. a.jpg becomes tmp_a.jpg.
     */
    public void setOutput(String dir, String output) {
        this.outputDir = ensureDir(dir);
        this.fileName = output;
        this.tmpFileName = TMP_PREFIX.concat(output);
    }

    public void setOnPhotoTakenListener(OnPhotoTakenListener listener) {
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with REQUEST_CODE_CAPTURE fires the listener, passing the absolute path
        // and a null Uri. Other codes with RESULT_OK are ignored, and any non-OK result is only
        // logged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAPTURE:
                    if (currentFile != null && listener != null) {
                        listener.onPhotoTaken(currentFile.getAbsolutePath(), null);
                    }
                    break;
            }
        }else {
            Log.e(TAG, "请求结果不一致");
        }
    }

    public boolean takePhoto() {
        boolean ok = false;
        try {
            // Each call picks a new timestamp name rather than fileName. The empty file exists
            // before the camera starts, so the output Uri points at a real file.
            currentFileName = System.currentTimeMillis() + ".jpg";
            currentFile = createFile(outputDir, currentFileName);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            // The camera app writes the full-size image to this file Uri instead of returning it
            // in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentFile));
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
            }
            // true means only that the camera intent was launched; the photo arrives later through
            // onActivityResult.
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the pre-created file is removed so no empty file is left behind.
            if (currentFile.exists()) currentFile.delete();
        }
        return ok;
    }



    private File ensureDir(String d) {
        File dir = new File(d);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Returns the File even when creation fails; an IOException is only logged.
     */
    private File createFile(File dir, String fileName) {
        File file = new File(dir, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

    }

    public interface OnPhotoTakenListener {
        /**
         * path is an absolute file path. PhotoTaker passes null for uri.
         */
        void onPhotoTaken(String path, Uri uri);
    }
}
