/*
 * Displays a small server-chosen ad icon as an ImageView that stays hidden until an image is
 * ready. The icon id, default width and an optional provider class name come from XML attributes
 * or from requestData() and setProvider(). Given an id, it waits 500 ms, requests the ad, accepts
 * only view-type replies, then loads the bitmap through a reused Glide target. On success the view
 * becomes visible, and clicks pass the link to the provider object or, if none is set, to a class
 * created by reflection. Detaching and pause() cancel the request, and resume() redoes it.
 */
package com.dratetia.support.cloperationview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import retrofit2.Call;
import retrofit2.Response;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.support.cldata.CLData;
import com.dratetia.support.clutils.utils.DipUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OperationView extends ImageView {

    private Context mCtx;
    /**
     * Ad type value for this inline view, distinct from the dialog's type.
     */
    private static final String sTYPE_VIEW = "1";
    private OperationProvider mProvider;
    private int mDefaultWidth;
    private Call<ClOperationAdModel> mCall;
    private String mLink;
    private String mProviderPath;
    private String mIconId;
    private Handler delayHandler;
    private boolean mIsCutOut;

    public OperationView(Context context) {
        this(context, null);
    }

    public OperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx = context;
        // Starts hidden; only a loaded bitmap makes it visible.
        setVisibility(GONE);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ClOperationView_AdView,
                defStyleAttr, 0);
        // Falls back to 50 dp converted to pixels when the attribute is absent.
        mDefaultWidth = typedArray.getDimensionPixelSize(R.styleable.ClOperationView_AdView_cloperationview_default_width
                , DipUtils.dip2px(50));
        mProviderPath = typedArray.getString(R.styleable.ClOperationView_AdView_cloperationview_provider);
        mIconId = typedArray.getString(R.styleable.ClOperationView_AdView_cloperationview_icon_id);
        delayHandler = new Handler(Looper.getMainLooper());

        if (!TextUtils.isEmpty(mIconId)) {
            // Inflating from XML with an icon id starts the request at construction time.
            requestData(mIconId);
        }
        typedArray.recycle();
    }

    public void requestData(String iconId) {
        mIconId = iconId;
        // An already visible ad is not re-requested, so calling this again or calling resume()
        // leaves a shown icon in place.
        if (TextUtils.isEmpty(mIconId) || getVisibility() == VISIBLE) {
            return;
        }

        loadDatas();
    }

    private void loadDatas() {
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                request();
            }
        }, 500);
    }

    private void request() {
        mCall = CLData.create(ApiDratetiaAdCn.class).requestAd(mIconId);
        mCall.enqueue(new retrofit2.Callback<ClOperationAdModel>() {
            @Override
            public void onResponse(Call<ClOperationAdModel> call, Response<ClOperationAdModel> response) {
                ClOperationAdModel body = response.body();
                // Requires code 1 and type 1. The link is stored before the image loads so the
                // click handler can read it.
                if (body == null || body.getCode() != 1 || body.getData() == null
                        || !TextUtils.equals(body.getData().getType(), sTYPE_VIEW)) {
                    return;
                }

                mLink = body.getData().getLink();
                requestImg(body.getData().getUrl());
            }

            @Override
            public void onFailure(Call<ClOperationAdModel> call, Throwable t) {
            }
        });
    }

    private void requestImg(String url) {
        MSize size = ImgSizeUtil.getSizeFromUrl(url);
        // Height follows the URL's aspect ratio. Example: the default 50 dp at density 2 is 100 px
        // wide, and with 200_100 in the URL that gives 100 * 100 / 200 = 50 px.
        int height = (int) ((float) mDefaultWidth * size.height / size.width);

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = mDefaultWidth;
        // A zero result leaves the existing layout height.
        if (height != 0) {
            lp.height = height;
        }
        setLayoutParams(lp);

        if (mCtx != null) {
            // The application context ties the load to the application's lifecycle rather than to
            // a single activity.
            Glide.with(mCtx.getApplicationContext()).load(url).asBitmap().into(target);
        }
    }

    public void setProvider(OperationProvider provider) {
        mProvider = provider;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCall != null) {
            mCall.cancel();
        }

        // Also removes any pending delayed request, so detaching stops work before it starts.
        delayHandler.removeCallbacksAndMessages(null);
    }

    public void resume() {
        // Refetches only after a pause, and requestData() itself skips the fetch if the icon is
        // already visible.
        if (mIsCutOut) {
            requestData(mIconId);
            mIsCutOut = false;
        }
    }

    public void pause() {
        // Cancels the in-flight request and marks that resume() should request again.
        if (mCall != null) {
            mCall.cancel();
        }
        mIsCutOut = true;
    }

    /**
     * Held as a field, so the same target is reused for every load of this view.
     */
    private SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            // A failed load hides the view, even if it was showing an earlier image.
            setVisibility(GONE);
        }

        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            setImageBitmap(resource);
            setVisibility(VISIBLE);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing when no link was supplied. A provider set through
                    // setProvider() takes priority over the XML class name.
                    if (mLink != null) {
                        if (mProvider != null) {
                            mProvider.handleClick(mCtx, mLink, mIconId);
                        } else if (mProviderPath != null) { //反射
                            try {
                                // Reflection needs a public no-argument constructor and a
                                // handleClick(Context, String, String) declared on that class
                                // itself, not inherited. A new instance is created on every click.
                                Class<?> aClass = Class.forName(mProviderPath);
                                Constructor<?> constructor = aClass.getConstructor();
                                Object o = constructor.newInstance();
                                Method handleClick = aClass.getDeclaredMethod("handleClick", Context.class, String.class, String.class);
                                handleClick.invoke(o, mCtx, mLink, mIconId);
                            } catch (ClassNotFoundException e) {
                                // Reflection failures are only printed, and the click then has no
                                // effect.
                                e.printStackTrace();
                            } catch (NoSuchMethodException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InstantiationException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    };
}
