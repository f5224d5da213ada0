/*
 * Lets an Activity or support Fragment capture a photo with the camera or pick one from the
 * gallery, then optionally crop it into a file in a save directory. takePhoto, pickFromGallery and
 * pickImage launch the external activity with the REQUEST_ codes, and the host must forward its
 * onActivityResult here. That method reports the raw image to the FinishListener and, when a
 * CropResultListener is set, starts CropBuilder and later hands the cropped file to that listener.
 * cameraFile, fileName and tempFileName are instance state shared between the launching call and
 * the later result, so the same instance must receive the result.
 */
package cn.branonex.drivingtest.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.branonex.drivingtest.app.AppConstants;
import cn.branonex.drivingtest.ui.crop.CropBuilder;

public class PhotoTaker {

    public static final String VERSION = "1.0";
    /**
     * Intent action that isCropAvailable probes to see whether any installed app can crop.
     */
    public static final String ACTION_CROP = "com.android.camera.action.CROP";
    /**
     * Prefixed to the file name to form tempFileName, e.g. "123.jpg" becomes "tmp_123.jpg".
     */
    public static final String TEMP_PREFIX = "tmp_";

    //请求码
    public static final int REQUEST_CAMERA = 0x1003;
    public static final int REQUEST_CROP = 0x1002;
    public static final int REQUEST_PICK = 0x1001;

    public static final String TAG = "PhotoTaker";

    // 裁剪照片输出的宽高
    public int outputWidth = 240;
    /**
     * Passed to CropBuilder.setMaxSize, and as the outputX/outputY picker extras.
     */
    public int outputHeight = 240;

    // 裁剪比例
    public int aspectX = 1;
    public int aspectY = 1;

    /**
     * These three go only into the picker intents as extras; scale and faceDetection are sent only
     * when no crop activity is found.
     */
    public boolean returnData = true;
    public boolean scale = true;
    public boolean faceDetection = true;

    //保存文件过程中的临时文件名
    protected String tempFileName;
    //保存文件的最终名称
    protected String fileName;
    protected File saveDir;

    /**
     * Set by takePhoto and read when REQUEST_CAMERA returns, so a camera result only works on the
     * instance that launched the camera.
     */
    private String cameraFileName;
    private File cameraFile;
    private Uri cropUri;

    private Activity activity;
    private Fragment fragment;
    private CropResultListener resultListener;
    private FinishListener finishListener;

    private static String DEFAULT_DIR = AppConstants.CACHE_DIR;

    /**
     * 构造
     *
     * @param target   {@link Activity} 或 {@link Fragment}
     * @param dir      文件保存目录
     * @param filename 文件名
     */
    public PhotoTaker(Object target, String dir, String filename) {
        // Anything other than an Activity or support Fragment leaves both fields null. With a
        // Fragment, the Activity is taken now, so the fragment must already be attached.
        if (target instanceof Activity) {
            activity = (Activity) target;
        } else if (target instanceof Fragment) {
            fragment = ((Fragment) target);
            activity = fragment.getActivity();
        }
        // Creates the save directory right away.
        setSaveLocation(dir, filename);
    }

    /**
     * 使用默认路径和文件名（当前毫秒数.jpg）
     *
     * @param target {@link Activity} 或 {@link Fragment}
     */
    public PhotoTaker(Object target) {
        // The default name is the current millisecond count followed by ".jpg".
        this(target, DEFAULT_DIR, System.currentTimeMillis() + ".jpg");
    }

    public PhotoTaker(Fragment fragment) {
        this(fragment, DEFAULT_DIR, System.currentTimeMillis() + ".jpg");
    }

    public PhotoTaker(Activity act) {
        this(act, DEFAULT_DIR, System.currentTimeMillis() + ".jpg");
    }

    /**
     * 构造
     *
     * @param target         {@link Activity} 或 {@link Fragment}
     * @param dir            文件保存目录
     * @param filename       文件名
     * @param resultListener 裁剪结果监听
     */
    public PhotoTaker(Object target, String dir, String filename, CropResultListener resultListener) {
        this(target, dir, filename);
        this.resultListener = resultListener;
    }

    /**
     * 使用默认路径和文件名（当前毫秒数.jpg）
     *
     * @param target         {@link Activity} 或 {@link Fragment}
     * @param resultListener 裁剪结果监听
     */
    public PhotoTaker(Object target, CropResultListener resultListener) {
        this(target);
        this.resultListener = resultListener;
    }

    public void setSaveLocation(String dir, String filename) {
        // ensureDir creates missing directories at once; a failure to create them is not reported
        // here.
        this.saveDir = ensureDir(dir);
        fileName = filename;
        tempFileName = TEMP_PREFIX.concat(filename);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
        // Keeps the temp name paired with the final name; the directory stays unchanged.
        this.tempFileName = TEMP_PREFIX.concat(fileName);
    }

    /**
     * 设置裁剪后的结果获取监听
     *
     * @param listener
     */
    public void setResultListener(CropResultListener listener) {
        resultListener = listener;
    }

    public void setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled picker or camera, is only logged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PhotoTaker.REQUEST_PICK: {
                    Uri imgUri = data.getData();
                    if (imgUri != null) {
                        String imgPath = null;
                        // Looks up the DATA column to get a file path; imgPath stays null when the
                        // provider has no such column or returns no row.
                        Cursor cursor = activity.getContentResolver().query(imgUri, null, null, null, null);
                        if (cursor != null) {
                            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            if (cursor.moveToFirst() && dataColumn >= 0) {
                                imgPath = cursor.getString(dataColumn);
                            }
                            cursor.close();
                        }
                        // The FinishListener is told only for content and file URIs, with imgPath
                        // possibly null; cropping starts whenever a result listener exists,
                        // whatever the scheme.
                        if (imgUri.getScheme().trim().equalsIgnoreCase("content")) {
                            if (finishListener != null) {
                                finishListener.onFinish(imgPath, imgUri);
                            }
                        } else if (imgUri.getScheme().trim().equalsIgnoreCase("file")) {
                            if(finishListener != null) {
                                finishListener.onFinish(imgPath, imgUri);
                            }
                        }
                        if (resultListener != null) {
                            startCrop(imgUri);
                        }
                    } else {
                        Log.e(TAG, "");
                    }
                    break;
                }
                case PhotoTaker.REQUEST_CROP: {
                    // createFile makes the temp file if it is absent, so the delete removes it
                    // either way.
                    File tmpFile = createFile(saveDir, tempFileName);
                    tmpFile.delete();
                    Bundle extra = data.getExtras();
                    if (extra != null) {
                        // Reads the bitmap returned in the "data" extra; saveBitmap writes it as
                        // fileName and recycles it.
                        Bitmap b = extra.getParcelable("data");
                        File saveFile = createFile(saveDir, fileName);
                        if (saveBitmap(b, saveFile)) {
                            if (resultListener != null) {
                                resultListener.onResult(saveFile.getAbsolutePath(), cropUri);
                            }
                        }
                    }
                    break;
                }
                case REQUEST_CAMERA:
                    // 从相机返回的数据
                    if (cameraFile != null) {
                        if (finishListener != null && cameraFile != null) {
                            finishListener.onFinish(cameraFile.getAbsolutePath(), null);
                        }
                        if (resultListener != null) {
                            try {
                                // Errors launching the crop are printed and dropped, so the caller
                                // still has the raw photo from the FinishListener.
                                startCrop(Uri.fromFile(cameraFile));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    break;

                case 6709: {
                    // This branch reads CropBuilder's output Uri and gives its path to the result
                    // listener; any exception thrown by the listener is swallowed.
                    File tmpFile = createFile(saveDir, tempFileName);
                    tmpFile.delete();
                    Bundle extra = data.getExtras();
                    if (extra != null || data.getData() != null) {
                        Uri crop = CropBuilder.getOutput(data);
                        if (resultListener != null && crop != null) {
                            String filePath = crop.getPath();
                            try {
                                resultListener.onResult(filePath, crop);
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                }
            }
        } else {
            Log.e(TAG, "请求结果不一致");
        }
    }

    /**
     * 进入裁剪页
     */
    public boolean startCrop(Uri input) {
        // createFile makes an empty file at saveDir/fileName first and the cropper writes its
        // result there, so each crop with the same name overwrites the same file.
        Uri mImageCaptureUri = Uri.fromFile(createFile(saveDir, fileName));

        // Launching through the fragment makes the result arrive in the fragment's
        // onActivityResult rather than the activity's.
        if (fragment != null) {
            new CropBuilder(input).setOutput(mImageCaptureUri)
                    .setAspect(aspectX, aspectY)
                    .setMaxSize(outputWidth, outputHeight)
                    .start(fragment);
        } else {
            new CropBuilder(input).setOutput(mImageCaptureUri)
                    .setAspect(aspectX, aspectY)
                    .setMaxSize(outputWidth, outputHeight)
                    .start(activity);

        }
        // Always returns true.
        return true;
    }

    /**
     * 拍照
     *
     * @return 成功启动相机返回true，否则false
     */
    public boolean takePhoto() {
        boolean success = false;

        try {
            // Each call makes a fresh millisecond-named file and replaces cameraFile, so only the
            // latest capture can be handled.
            cameraFileName = System.currentTimeMillis() + ".jpg";
            cameraFile = createFile(saveDir, cameraFileName);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("return-data", false);
            // The camera writes the full image into cameraFile instead of returning it in the
            // intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));

            if (fragment != null) {
                fragment.startActivityForResult(intent, REQUEST_CAMERA);
            } else {
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            }
            // Reached only when startActivityForResult did not throw.
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the empty file created above when the launch fails.
            if (cameraFile.exists()) {
                cameraFile.delete();
            }
        }

        return success;
    }

    /**
     * 从图库选择
     *
     * @return 成功启动图库返回true，否则改用GET_CONTENT方式并返回false
     */
    public boolean pickFromGallery() {
        boolean success = true;

        try {
            // Picks from the internal image store.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.setType("vnd.android.cursor.dir/image");
            intent.putExtra("return-data", returnData);
            // When a crop activity is installed, the plain picker is used and cropping happens
            // later through startCrop; otherwise the picker itself is asked to crop with the
            // configured aspect and size.
            if (isCropAvailable()) {
                intent.putExtra("return-data", returnData);
                startPickerActivity(intent);
            } else {
                intent.putExtra("crop", "true");
                intent.putExtra("noFaceDetection", !faceDetection);// 是否取消人脸识别
                intent.putExtra("aspectX", aspectX);
                intent.putExtra("aspectY", aspectY);
                intent.putExtra("outputX", outputWidth);
                intent.putExtra("outputY", outputHeight);
                intent.putExtra("scale", scale);
                intent.putExtra("return-data", returnData);
                startPickerActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Falls back to GET_CONTENT, but returns false even if that launch succeeds.
            pickImage();
            success = false;
        }

        return success;
    }

    /**
     * 通过GET_CONTENT方式选择文件
     */
    public boolean pickImage() {
        boolean success = true;

        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            intent.putExtra("return-data", returnData);
            if (isCropAvailable()) {
                intent.putExtra("return-data", returnData);
                startPickerActivity(intent);
            } else {
                // Here the crop extra is "false", unlike pickFromGallery's "true".
                intent.putExtra("crop", "false");
                intent.putExtra("noFaceDetection", !faceDetection);// 是否取消人脸识别
                intent.putExtra("aspectX", aspectX);
                intent.putExtra("aspectY", aspectY);
                intent.putExtra("outputX", outputWidth);
                intent.putExtra("outputY", outputHeight);
                intent.putExtra("scale", scale);
                intent.putExtra("return-data", returnData);
                startPickerActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Neither picker could be launched.
            success = false;
        }

        return success;
    }

    private void startPickerActivity(Intent intent) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_PICK);
        } else {
            activity.startActivityForResult(intent, REQUEST_PICK);
        }
    }

    /**
     * 是否支持裁剪处理
     */
    private boolean isCropAvailable() {
        Intent intent = new Intent(ACTION_CROP);
        intent.setType("image/*");
        // Non-empty when at least one installed activity handles the crop action for images.
        List<ResolveInfo> cropArr = activity.getPackageManager().queryIntentActivities(intent, 0);
        return cropArr.size() > 0;
    }

    /**
     * 创建目录
     *
     * @param dir
     * @return
     */
    private File ensureDir(String dir) {
        File saveDir = new File(dir);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveDir;
    }

    /**
     * 创建文件
     *
     * @param dir
     * @param name
     * @return
     */
    private File createFile(File dir, String name) {
        File file = new File(dir, name);
        if (!file.exists()) {
            try {
                // An IOException is only printed; the File is returned whether or not it exists.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * 保存图片
     *
     * @param bitmap
     * @param file
     * @return
     */
    private boolean saveBitmap(Bitmap bitmap, File file) {
        boolean ret = false;
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Written as JPEG at quality 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            ret = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled whether or not saving worked, so callers must not use it
            // afterwards.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return ret;
    }

    /**
     * 根据提供的Uri返回其所对应的文件路径
     *
     * @param context
     * @param uri
     * @return
     */
    private String getPathFromUri(Context context, Uri uri) {
        String imgPath = null;
        if (uri != null) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                throw new IllegalArgumentException("Query on " + uri + " returns null result.");
            }
            try {
                if ((cursor.getCount() != 1) || !cursor.moveToFirst()) {
                    imgPath = null;
                } else {
                    imgPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return imgPath;
    }

    /**
     * 设置输出结果的大小
     */
    public void setOutputSize(int width, int height) {
        // The aspect is set to the size itself, e.g. 300x200 gives an aspect of 300:200, the same
        // shape as 3:2.
        outputWidth = width;
        outputHeight = height;
        aspectX = width;
        aspectY = height;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
    }

    @Override
    protected void finalize() throws Throwable {
        // Drops references to the host and the listeners.
        activity = null;
        cropUri = null;
        resultListener = null;
        finishListener = null;
        super.finalize();
    }

    /**
     * 图片结果处理接口
     *
     */
    public interface CropResultListener {
        /**
         * @param imagePath 图片保存路径
         * @param uri       图片保存的URI
         */
        public boolean onResult(String imagePath, Uri uri);
    }

    public interface FinishListener {
        /**
         * path may be null for picked images whose provider lacks a DATA column; uri is null for
         * camera captures.
         */
        void onFinish(String path, Uri uri);
    }
}
