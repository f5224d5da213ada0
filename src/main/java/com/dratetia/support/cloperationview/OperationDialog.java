/*
 * Shows a server-chosen image ad in a dialog for a given icon id. After a 500 ms delay it fetches
 * the ad. Only a successful reply of the dialog type leads to a Glide image load, sized to the
 * screen width minus two margins using the size encoded in the image URL. The dialog appears and a
 * display report is sent only once the bitmap is ready and no stop, pause or destroy has happened.
 * Tapping the image hands the link to the OperationProvider and closes the dialog, and pause() and
 * resume() let a host cancel and later redo the fetch.
 */
package com.dratetia.support.cloperationview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import retrofit2.Call;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.support.cldata.CLData;
import com.dratetia.support.clutils.utils.AndroidUtils;
import com.dratetia.support.clutils.utils.DipUtils;
import com.dratetia.support.clutils.utils.L;
import com.dratetia.support.clutils.utils.ViewUtils;

public class OperationDialog extends Dialog {

    /**
     * Ad type value that marks a reply meant for this dialog; other types are ignored.
     */
    private static final String sTYPE_DIALOG = "2";
    private Context mCtx;
    private ImageView mIvAd;
    private ImageView mIvCancel;
    private OperationProvider mProvider;
    private Call<ClOperationAdModel> mCall;
    private Call<Void> mReportCall;
    private Handler delayHandler;
    private String mIconId;
    private boolean mIsCutOut;
    private boolean mIsCancel;
    /**
     * Horizontal margin in pixels on each side of the ad image. setWidthMargin() can replace it
     * before the image loads.
     */
    private float mDefaultWithMargin = DipUtils.dip2px(25);

    private OperationDialog(Context context) {
        super(context);
        init();
    }

    private OperationDialog(Context context, boolean requestListener, DialogInterface.OnCancelListener cancelListener) {
        super(context, requestListener, cancelListener);
        this.mCtx = context;
        init();
    }

    /**
     * Public constructors build the views and schedule the ad request at once, so the dialog later
     * shows itself without a call to show().
     */
    public OperationDialog(Context context, String iconId, OperationProvider provider) {
        super(context, R.style.cloperationview_operationDialog);
        this.mCtx = context;
        this.mProvider = provider;
        this.mIconId = iconId;
        init();
    }

    public OperationDialog(Context context, String iconId, OperationProvider callBack, int theme) {
        super(context, theme);
        this.mCtx = context;
        this.mProvider = callBack;
        this.mIconId = iconId;
        init();
    }

    private void init() {
        initViews();
        // initViews must run first, because loadDatas posts to delayHandler, which initViews
        // creates.
        loadDatas();
    }

    private OperationDialog(Context context, int theme) {
        super(context, theme);
    }

    private void initViews() {
        View view = ViewUtils.loadLayout(mCtx, R.layout.cloperation_ad_dialog);
        mIvAd = (ImageView) view.findViewById(R.id.ivAd);
        mIvCancel = (ImageView) view.findViewById(R.id.ivCancel);
        setContentView(view);
        setCancelable(true);

        delayHandler = new Handler(Looper.getMainLooper());
        mIvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void loadDatas() {
        // The request is deferred by 500 ms on the main looper. destory() removes this pending
        // task.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initDatas();
            }
        }, 500);
    }

    private void initDatas() {
        mCall = CLData.create(ApiDratetiaAdCn.class).requestAd(mIconId);
        mCall.enqueue(new retrofit2.Callback<ClOperationAdModel>() {
            @Override
            public void onResponse(Call<ClOperationAdModel> call, Response<ClOperationAdModel> response) {
                ClOperationAdModel body = response.body();
                // Success here means code 1, unlike the bottom tab's 0, with data of type 2.
                // Anything else leaves the dialog hidden.
                if (body == null || body.getCode() != 1 || body.getData() == null
                        || !TextUtils.equals(body.getData().getType(), sTYPE_DIALOG)) {
                    return;
                }

                initImgData(body.getData().getUrl(), body.getData().getLink());
            }

            @Override
            public void onFailure(Call<ClOperationAdModel> call, Throwable t) {
                // Failures are only logged; the dialog stays hidden and no retry is scheduled.
                L.v(t.getMessage());
            }
        });
    }

    private void initImgData(String url, final String linkUrl) {
        // Without a link there is nothing to open, so tapping outside may dismiss. With a link,
        // outside taps are ignored so the user acts on the image or the cancel button.
        if (TextUtils.isEmpty(linkUrl)) {
            //点击黑色空白区域自动隐藏
            setCanceledOnTouchOutside(true);
        } else {
            setCanceledOnTouchOutside(false);
        }
        MSize size = ImgSizeUtil.getSizeFromUrl(url);
        // Example: a 1080 px display with the default 25 dp margin at density 3 (75 px) gives 1080
        // - 150 = 930 px width.
        int width = (int) (AndroidUtils.getDisplayWidth(mCtx) - 2 * mDefaultWithMargin);
        // Height keeps the URL's aspect ratio, e.g. 930 wide with 750_300 in the URL gives 930 *
        // 300 / 750 = 372 px.
        int height = (int) ((float) width * size.height / size.width);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvAd.getLayoutParams();
        lp.width = width;
        // A zero height keeps the layout's own height instead of collapsing the image.
        if (height != 0) {
            lp.height = height;
        }
        mIvAd.setLayoutParams(lp);

        Glide.with(mCtx).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Nothing else happens on failure, so the dialog never appears for this fetch.
                super.onLoadFailed(e, errorDrawable);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                mIvAd.setImageBitmap(resource);
                // The click listener is attached only after the bitmap arrives, so the image view
                // is not clickable while empty.
                mIvAd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mProvider != null) {
                            mProvider.handleClick(mCtx, linkUrl, mIconId);
                        }
                        dismiss();
                    }
                });

                // mIsCancel stops a late bitmap from showing a dialog the host has stopped, paused
                // or destroyed. isShowing prevents a second show and a duplicate report.
                if (!isShowing() && !mIsCancel) {
                    show();
                    sendReport();
                }
            }
        });
    }

    private void sendReport() {
        // The report's result is ignored; the call is kept only so destory() can cancel it.
        mReportCall = CLData.create(ApiDratetiaAdCn.class).sendReport(mIconId);
        mReportCall.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Affects only images loaded after the call, since the width is computed in initImgData.
     */
    public void setWidthMargin(float with) {
        //TODO 应该判断一下宽度
        this.mDefaultWithMargin = with;
    }

    public void stop() {
        // Cancels the fetch but leaves mIsCutOut unchanged, so a later resume() does not refetch.
        mIsCancel = true;
        if (mCall != null) {
            mCall.cancel();
        }
        dismiss();
    }

    public void destory() {
        mIsCancel = true;
        if (mCall != null) {
            mCall.cancel();
        }
        if (mReportCall != null) {
            mReportCall.cancel();
        }

        // Also clears the pending delayed request, so no fetch starts after destruction.
        delayHandler.removeCallbacksAndMessages(null);
        dismiss();
    }

    public void resume() {
        // Clearing mIsCancel lets an image load that is still running show the dialog again.
        mIsCancel = false;
        // Refetches only if pause() cut off a load, and the new fetch again waits 500 ms.
        if (mIsCutOut) {
            loadDatas();
            mIsCutOut = false;
        }
    }

    public void pause() {
        mIsCancel = true;
        if (mCall != null) {
            mCall.cancel();
        }
        dismiss();
        // Marks that resume() must start a new fetch, since the running call was cancelled.
        mIsCutOut = true;
    }
}
