/*
 * The picture part of a goods item. It shows a product image requested at 320×320 with a
 * placeholder, a count label, a custom text mark on a rounded colored background, and an optional
 * activity mark image loaded as a Bitmap. The text setters set the text and the visibility
 * together, and empty text hides the label. Hidden count and mark views use INVISIBLE, so they
 * keep their layout space, while the activity mark uses GONE. The String color setters parse with
 * Color.parseColor and fall back to a default when parsing throws.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dratetia.libraries.clwelfare.R;
import com.dratetia.libraries.clwelfare.utils.ImageSize;
import com.dratetia.libraries.clwelfare.utils.image.ImageHelper;
import com.dratetia.libraries.clwelfare.utils.image.ImageUrls;
import com.dratetia.support.clutils.utils.DipUtils;

/**
 * Description:商品主视觉部分的视图
 */
public class GoodsView extends RelativeLayout {

    private View      rootView;
    //拼购视觉图
    private ImageView picView;
    //商品个数标签
    private TextView  countView;
    //自定义标签
    private TextView  markView;
    /**
     * 拼购活动标签
     */
    private ImageView activityMarkView;

    public GoodsView(Context context) {
        super(context);
        init();
    }

    public GoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GoodsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public GoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public ImageView getIvItemPic() {
        return picView;
    }

    private void init() {
        // With attachToRoot true, rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.clwelfare_widget_goods_view, this, true);

        picView = (ImageView) rootView.findViewById(R.id.clwelfare_chepingou_item_pic);
        countView = (TextView) rootView.findViewById(R.id.clwelfare_chepingou_item_count);
        markView = (TextView) rootView.findViewById(R.id.clwelfare_chepingou_item_mark);
        activityMarkView = (ImageView) rootView.findViewById(R.id.clwelfare_chepingou_item_activity_mark);

    }

    public void loadPic(Context context, String url) {
        // Both loadPic overloads request the URL sized for 320×320 through ImageUrls.getSizedUrl
        // and show the default goods icon as the placeholder. The overloads differ only in passing
        // a Context or a Fragment to ImageHelper.
        ImageHelper.displayWithPlaceholderRes(context, ImageUrls.getSizedUrl(new ImageSize(320, 320), url, 0), picView, R.drawable.clwelfare_icon_default_goods);
    }

    public void loadPic(Fragment fragment, String url) {
        ImageHelper.displayWithPlaceholderRes(fragment, ImageUrls.getSizedUrl(new ImageSize(320, 320), url, 0), picView, R.drawable.clwelfare_icon_default_goods);
    }

    /**
     * 显示商品总数量标签 如果有的话
     */
    public void setItemCountText(String itemCountText) {
        // Null or empty text hides the label. Visibility is set here, so callers need not call
        // setItemCountVisiable separately.
        if (!TextUtils.isEmpty(itemCountText)) {
            setItemCountVisiable(true);
            countView.setText(itemCountText);
        } else {
            setItemCountVisiable(false);
        }

    }

    public void setItemCountVisiable(boolean itemCountVisiable) {
        // INVISIBLE keeps the label's space in the layout, so the layout does not shift when it
        // hides.
        countView.setVisibility(itemCountVisiable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setItemMarkVisiable(boolean itemMarkVisiable) {
        markView.setVisibility(itemMarkVisiable ? VISIBLE : View.INVISIBLE);
    }

    public void setItemMarkTextColor(int itemMarkTextColor) {
        markView.setTextColor(itemMarkTextColor);
    }

    public void setItemMarkTextColor(String color) {

        // -1 is 0xFFFFFFFF, opaque white. It stays in place whenever parseColor throws, for a null
        // or unrecognized string; "#FF0000", for example, parses to red instead.
        int realColor = -1;

        try {
            realColor = Color.parseColor(color);
        } catch (Exception e) {

        }
        setItemMarkTextColor(realColor);
    }

    public void setItemMarkTextBg(int itemMarkTextBg) {

        // Uses a 2dp corner radius. A new drawable is built on each call, so the background is not
        // shared between views.
        int radius = DipUtils.dip2px(2);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(itemMarkTextBg);
        gd.setCornerRadius(radius);

        markView.setBackgroundDrawable(gd);
    }

    public void setItemMarkTextBg(String color) {
        // The pink color resource is the fallback whenever parsing the string fails.
        int realColor = getContext().getResources().getColor(R.color.clwelfare_pink_front);

        try {
            realColor = Color.parseColor(color);
        } catch (Exception e) {

        }
        setItemMarkTextBg(realColor);
    }

    public void setItemMarkText(String itemMarkText) {


        // Empty text only hides the view; the earlier text stays in markView.
        if (!TextUtils.isEmpty(itemMarkText)) {
            markView.setText(itemMarkText);
            setItemMarkVisiable(true);
        } else {
            setItemMarkVisiable(false);
        }
    }

    /**
     * 设置拼购的活动标签
     */
    public void setActivityMark(String activityMarkImg) {

        // A null or empty URL hides the mark without starting a load.
        if (TextUtils.isEmpty(activityMarkImg)) {
            this.activityMarkView.setVisibility(View.GONE);
        } else {
            // The image loads through the view's own Context, not the Fragment that loadPic may
            // use.
            ImageHelper.displayBitmap(this.getContext(),
                    activityMarkImg, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // On failure the view is hidden and given a solid light-gray drawable
                            // in place of any earlier bitmap.
                            activityMarkView.setVisibility(View.GONE);
                            activityMarkView.setImageDrawable(new ColorDrawable(0xffe9e9e9));
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Hands the bitmap to onBitmapReady, which makes the view visible and
                            // sets the image.
                            onBitmapReady(resource, glideAnimation);
                        }

                        public void onBitmapReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> loadedFrom) {
                            activityMarkView.setVisibility(View.VISIBLE);
                            activityMarkView.setImageBitmap(loadedImage);
                        }
                    });
        }
    }

}
