/*
 * Shows a second-hand car web page in a WebView and lets that page upload images picked from the
 * gallery or taken with the camera. The URL comes from the config key "second_hand_car_4_url",
 * falling back to a string resource when that is empty. Touched links open in WebActivity.
 * File-chooser requests from the page store their callback, either the single-Uri legacy form or
 * the Uri[] form. They then open a bottom dialog, which starts a gallery or camera activity.
 * onActivityResult routes the result by request code back to the stored callback. Where no usable
 * result arrives, resetFileCallbacks answers the callback with null so the page's chooser is
 * released. The awaitingResult flag keeps a dialog dismissed by an item tap from cancelling a
 * request that is still in flight.
 */
package cn.branonex.drivingtest.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.config2.ConfigManager2;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.utils.BitmapUtils2;
import cn.branonex.drivingtest.utils.CacheDirs;
import cn.branonex.drivingtest.utils.LogUtils2;
import cn.branonex.drivingtest.utils.StorageUtils;
import cn.branonex.drivingtest.utils.ToastUtils;
import cn.branonex.drivingtest.widget.dialog.BottomListDialog;
import cn.branonex.drivingtest.widget.dialog.DialogItem;

import java.io.File;
import java.util.ArrayList;

public class SecondHandCarFragment extends Fragment {

    WebView webView;
    ProgressBar progressBar;
    String url;
    /**
     * Set true once a dialog item has launched an activity. The dismiss listener then leaves the
     * pending callback for onActivityResult instead of answering it with null.
     */
    private boolean awaitingResult;

    /**
     * The four codes are 1 to 4. The even ones (REQUEST_FILES, REQUEST_CAMERA_MULTI) answer the
     * Uri[] callback, and the odd ones answer the single-Uri callback.
     */
    private static final int REQUEST_FILE = 1;
    private static final int REQUEST_FILES = REQUEST_FILE+1;
    private static final int REQUEST_CAMERA = REQUEST_FILES+1;
    private static final int REQUEST_CAMERA_MULTI = REQUEST_CAMERA+1;


    /**
     * Filled by the legacy openFileChooser overloads and answered with one Uri.
     */
    private ValueCallback<Uri> filePathCallback;
    /**
     * Filled by onShowFileChooser and answered with a Uri array, or with null.
     */
    private ValueCallback<Uri[]> filePathCallbacks;

    public SecondHandCarFragment() {

    }

    public static SecondHandCarFragment newInstance() {
        return new SecondHandCarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, null);
        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.web_progress);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = ConfigManager2.getInstance().getConfig(getActivity(), "second_hand_car_4_url");
        // An empty or missing config value falls back to the bundled default URL.
        if (TextUtils.isEmpty(url)){
            url = getString(R.string.secondhand_default_url);
        }
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setVerticalScrollbarOverlay(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils2.logWithTag("WebView", "url: " + url);
                LogUtils2.logWithTag("WebView", "origin url:" + view.getOriginalUrl());
                boolean result = false;
                if (view.getHitTestResult() != null && view.getHitTestResult().getType() > 0) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    result = true;
                }
                return result;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils2.logWithTag("WebView", "onPageFinished:" + url);
            }

        });
        webView.setWebChromeClient(new FileChooserChromeClient());
        webView.loadUrl(url);
    }

    private class FileChooserChromeClient extends WebChromeClient {
        /**
         * The legacy chooser entry points give a single-Uri callback, so showChooser(false, false)
         * routes results through REQUEST_FILE or REQUEST_CAMERA. The acceptType and capture
         * arguments are ignored.
         */
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            filePathCallback = valueCallback;
            showChooser(false, false);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            filePathCallbacks = valueCallback;
            if (fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
                showChooser(true, true);
            } else {
                showChooser(true, false);
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            LogUtils2.logWithTag("mWebView", "Progress: " + newProgress + "/" + progressBar.getMax() + ", " + view.getUrl());
            // At 100 the bar is hidden after a 100 ms delay; any lower value shows it again.
            if (newProgress >= 100) {
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, 100);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            //允许获得地理位置权限
            callback.invoke(origin, true, false);
        }
    }

    /**
     * Temp file the camera writes into. It is kept between the camera launch and onActivityResult,
     * and cleared on reset.
     */
    private File cameraFile;

    /**
     * isMulti chooses which callback and which request codes are used. allowMultiple only adds the
     * multi-select extra to the gallery intent.
     */
    public void showChooser(boolean isMulti, boolean allowMultiple) {
        ArrayList<DialogItem> dialogItems = new ArrayList<>();
        DialogItem item = new DialogItem();
        item.setCount(R.color.common_blue);
        item.setName("相册");
        DialogItem cameraItem = new DialogItem();
        cameraItem.setCount(R.color.common_blue);
        cameraItem.setName("拍照");
        dialogItems.add(item);
        dialogItems.add(cameraItem);

        // Cleared for each new dialog, so a dismiss with no item tapped cancels the pending
        // callback.
        awaitingResult = false;
        final BottomListDialog bottomListDialog = new BottomListDialog(getActivity(), "上传图片", R.color.common_desc, dialogItems);
        final boolean finalIsMulti = isMulti;
        final boolean finalAllowMultiple = allowMultiple;
        BottomListDialog.OnItemClickListener onItemClickListener = new BottomListDialog.OnItemClickListener() {
            @Override
            public void onClickPb(int position) {
                // Cleared first, so a gallery pick never reuses a photo file left over from an
                // earlier camera request.
                cameraFile = null;
                switch (position) {
                    case 0: {
                        awaitingResult = true;
                        // 相册
                        int requestCode = finalIsMulti ? REQUEST_FILES : REQUEST_FILE;
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType("image/*");

                        if (finalAllowMultiple) {
                            // EXTRA_ALLOW_MULTIPLE exists only from API 18, so older devices get a
                            // single-pick gallery.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                            }
                        }

                        SecondHandCarFragment.this.startActivityForResult(Intent.createChooser(intent, "文件选择"), requestCode);
                    }
                    break;
                    case 1: {
                        awaitingResult = true;
                        //拍照
                        boolean mounted = StorageUtils.isMounted(true);
                        final File tempFile = CacheDirs.createTempFile(getActivity());
                        if (tempFile != null && mounted) {
                            cameraFile = tempFile;
                            int requestCode = finalIsMulti ? REQUEST_CAMERA_MULTI : REQUEST_CAMERA;
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT set, the camera writes the image into cameraFile.
                            // onActivityResult therefore reads the file and ignores the result
                            // intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                            SecondHandCarFragment.this.startActivityForResult(intent, requestCode);
                        } else {
                            resetFileCallbacks();
                            ToastUtils.createCenterToast(getActivity(), "对不起没有找到存储设备");
                        }
                    }
                    break;
                }
                // Dismissing fires the dismiss listener. After a launch, awaitingResult is true
                // there, so the callback stays pending.
                bottomListDialog.dismiss();
            }
        };
        bottomListDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!awaitingResult){
                    resetFileCallbacks();
                }

            }
        });
        bottomListDialog.setOnItemClickListener(onItemClickListener);
        bottomListDialog.show();
    }

    private void resetFileCallbacks() {
        // Each callback is answered with null and then dropped, so it is not answered a second
        // time. Calling this again once both are null only clears the flags.
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        awaitingResult = false;
        cameraFile = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancel or any other non-OK result releases whichever chooser is pending.
        if (resultCode != Activity.RESULT_OK) {
            resetFileCallbacks();
            return;
        }
        switch (requestCode) {
            case REQUEST_FILE:
                if (filePathCallback != null) {
                    if (intent == null || intent.getData() == null) {
                        resetFileCallbacks();
                    } else {
                        filePathCallback.onReceiveValue(intent.getData());
                        filePathCallback = null;
                    }
                } else {
                    resetFileCallbacks();
                }
                break;
            case REQUEST_FILES:
                // Several picks arrive in ClipData, and a single pick arrives in getData. For
                // example, three chosen images give a Uri array of length 3.
                if (filePathCallbacks != null && intent != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ClipData clipData = intent.getClipData();
                        if (clipData != null) {
                            Uri[] uris = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                uris[i] = item.getUri();
                            }
                            if (uris.length > 0) {
                                filePathCallbacks.onReceiveValue(uris);
                            } else {
                                filePathCallbacks.onReceiveValue(null);
                            }
                        } else {
                            Uri uri = intent.getData();
                            if (uri != null) {
                                filePathCallbacks.onReceiveValue(new Uri[]{uri});
                            } else {
                                filePathCallbacks.onReceiveValue(null);
                            }
                        }
                    }
                    // The callback is dropped after this branch, so any later result cannot reach
                    // it.
                    filePathCallbacks = null;
                } else {
                    resetFileCallbacks();
                }
                break;
            case REQUEST_CAMERA:
                if (filePathCallback != null) {
                    if (cameraFile == null || !cameraFile.exists() || !cameraFile.isFile()) {
                        filePathCallback.onReceiveValue(null);
                    } else {
                        // The photo is compressed into another file first; if compression yields
                        // null, the page receives a null Uri.
                        File compressed = BitmapUtils2.compressToFile(getActivity(), cameraFile);
                        Uri uri = compressed == null ? null : Uri.fromFile(compressed);
                        filePathCallback.onReceiveValue(uri);
                    }
                    cameraFile = null;
                    filePathCallback = null;
                }
                break;
            case REQUEST_CAMERA_MULTI:
                if (filePathCallbacks != null) {
                    if (cameraFile == null || !cameraFile.exists() || !cameraFile.isFile()) {
                        filePathCallbacks.onReceiveValue(null);
                    } else {
                        File compressed = BitmapUtils2.compressToFile(getActivity(), cameraFile);
                        Uri uri = compressed == null ? null : Uri.fromFile(compressed);
                        // A failed compression becomes a null array rather than an array holding
                        // null.
                        if (uri != null) {
                            filePathCallbacks.onReceiveValue(new Uri[]{uri});
                        } else {
                            filePathCallbacks.onReceiveValue(null);
                        }
                    }
                    cameraFile = null;
                    filePathCallbacks = null;
                }
                break;
        }
    }
}
