package cn.branonex.drivingtest.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * Asks the system's image cropper (the "com.android.camera.action.CROP" screen) to crop a picture
 * into a file, with an aspect ratio and a largest size; the result arrives with REQUEST_CROP.
 */
public class CropBuilder {

    public static final int REQUEST_CROP = 6709;
    public static final String ACTION_CROP = "com.android.camera.action.CROP";

    private final Intent intent;

    public CropBuilder(Uri source) {
        intent = new Intent(ACTION_CROP);
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public CropBuilder setOutput(Uri output) {
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public CropBuilder setAspect(int x, int y) {
        intent.putExtra("aspectX", x);
        intent.putExtra("aspectY", y);
        return this;
    }

    public CropBuilder setMaxSize(int width, int height) {
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public void start(Fragment fragment) {
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The file the cropped picture was written to, as the result reports it.
     */
    public static Uri getOutput(Intent result) {
        Uri output = result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return output != null ? output : result.getData();
    }
}
