/*
 * Shows a non-cancelable captcha dialog over a BaseActivity, loads the captcha image over HTTP,
 * and holds the typed answer and a cookie taken from the image response for the caller to read. A
 * caller sets the captcha URL, calls show with a Callback, and calls loadCaptcha to fetch the
 * image. OK reads the typed text and calls back only when the text is non-empty; getCaptchaText
 * and getCookie then supply the values.
 */
package cn.branonex.drivingtest.utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dratetia.libraries.clui.tips.helper.TipsHelper;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;

import okhttp3.Response;

public class CaptchaDialog implements View.OnClickListener {
    private BaseActivity activity;
    private Dialog dialog;
    private ImageView captchaImage;
    private EditText captchaInput;
    private TextView refreshView;
    private TextView cancelView;
    private TextView okView;
    private View captchaLayout;
    private String captchaText;
    private String captchaUrl;
    /**
     * Value taken from the Set-Cookie header of the latest captcha image response; it keeps its
     * previous value when a response yields none.
     */
    private String cookie;
    private String token;

    private TipsHelper tips;

    public CaptchaDialog(BaseActivity activity) {
        this.activity = activity;
        tips = new TipsHelper(activity);
    }

    public interface Callback {
        void onConfirm();
    }

    /**
     * Shows the dialog with the callback that OK calls (see show).
     */
    public void setCallback(Callback callback) {
        show(callback);
    }

    public void show(final Callback callback) {
        if (activity.isActivityDead()) {
            return;
        }
        // The dialog and its views are built once and reused on later calls; each call only clears
        // the input and replaces the OK listener.
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.captcha_dialog);
            dialog.setContentView(R.layout.dialog_login_captcha);

            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = activity.getResources().getDisplayMetrics();
            // Width is the screen width minus 50dp: a 1080px screen at density 3 gives 1080 - 150
            // = 930px.
            lp.width = (int) (d.widthPixels - 50 * d.density);
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);

            // Neither outside touches nor back close it, so within this class it closes only
            // through the cancel view or dismissDialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            dialog.findViewById(R.id.textview_refresh_captcha).setOnClickListener(this);
            dialog.findViewById(R.id.textview_cancel).setOnClickListener(this);
            dialog.findViewById(R.id.framelayout_captcha).setOnClickListener(this);

            captchaImage = (ImageView) dialog.findViewById(R.id.imageview_captcha);
            captchaInput = (EditText) dialog.findViewById(R.id.edittext_captcha);
            refreshView = (TextView) dialog.findViewById(R.id.textview_refresh_captcha);
            cancelView = (TextView) dialog.findViewById(R.id.textview_cancel);
            okView = (TextView) dialog.findViewById(R.id.textview_ok);
            captchaLayout = dialog.findViewById(R.id.framelayout_captcha);
        }

        if (captchaInput != null) {
            captchaInput.setText("");
        }

        if (!dialog.isShowing()) {
            dialog.show();
        }

        // This listener is set again on every show, so the latest callback wins; reopening with a
        // different callback never calls the old one.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (captchaInput != null) {
                    captchaText = captchaInput.getText().toString();
                }

                // An empty answer gets a tip and no callback. The dialog stays open either way, so
                // dismissing after confirmation is up to the caller.
                if (TextUtils.isEmpty(captchaText)) {
                    showToast("验证码不能为空");
                } else {
                    callback.onConfirm();
                }
            }
        });
    }

    public void loadCaptcha() {
        if (!TextUtils.isEmpty(captchaUrl)) {
            // The fetcher's listener receives the raw HTTP response, so the cookie can be taken
            // from it alongside the image. Disk and memory caching are both off, so each refresh
            // requests a fresh image instead of reusing the last one. The bitmap is requested at
            // 200x100.
            com.bumptech.glide.Glide.with(activity).using(new HttpStreamFetcher().setListener(new HttpStreamFetcher.ResponseListener2() {
                @Override
                public void onResponse(Response response) {
                    if (!activity.isActivityDead()) {
                        String cookie = null;
                        try {
                            // Keeps the first cookie segment and strips the prefix, so
                            // "ImageCode=abc; Path=/" gives "abc". A missing header throws here,
                            // and the throw is ignored, leaving the stored cookie unchanged.
                            cookie = response.header("Set-Cookie").split(";")[0].replace("ImageCode=", "");
                        } catch (Throwable ignored) {

                        }
                        if (!TextUtils.isEmpty(cookie)) {
                            CaptchaDialog.this.cookie = cookie;
                        }
                    }
                }
            })).load(captchaUrl).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).override(200, 100).dontAnimate().into(new com.bumptech.glide.request.target.SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                    showBitmap((Bitmap) resource, glideAnimation);
                }

                public void showBitmap(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                    captchaImage.setImageBitmap(resource);
                    if (resource != null) {
                        if (captchaImage != null) {
                            if (!activity.isActivityDead()) {
                                captchaImage.setImageBitmap(resource);
                            }
                        }
                    }
                }
            });
        }
    }

    private void showToast(String text) {
        tips.showTip(text, false);
    }

    @Override
    public void onClick(View view) {
        // Handles refresh, cancel and taps on the image frame. OK is not routed here; it has its
        // own listener set in show.
        if (view == refreshView) {
            loadCaptcha();
        } else if (view == cancelView) {
            if (dialog != null) {
                dialog.dismiss();
            }
        } else if (view == captchaLayout) {
            if (captchaInput != null) {
                captchaInput.requestFocus();
                activity.showKeyBoard(captchaInput);
            }
        }
    }

    public void dismissDialog() {
        // Dismiss errors are swallowed, so this can be called whatever state the dialog or its
        // window is in.
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable ignored) {

        }
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    public String getCaptchaText() {
        return captchaText;
    }

    public String getCookie() {
        return cookie;
    }

    public String getToken() {
        return token;
    }

    public void setCaptchaText(String captchaText) {
        this.captchaText = captchaText;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * After this, getCaptchaText, getCookie and getToken return null until OK, a new image
     * response or a setter supplies values again.
     */
    public void reset() {
        setCaptchaText(null);
        setCookie(null);
        setToken(null);
    }
}
