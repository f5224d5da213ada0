/*
 * Holds every option for one image request and is built with the nested Builder. A caller chains
 * setters, each of which stores one value and returns the same Builder. build() then copies all of
 * those values into a new ImageConfig through the private constructor. The ImageConfig fields are
 * package-private and have no getters, so a loader in this package reads them directly.
 */
package com.dratetia.support.climageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载配置
 */
public class ImageConfig {

    // 处理方案
    // 1. transform
    // 1.1 circle
    // 1.2 roundRadius
    // 1.3 centerCrop
    // 2. blur
    // 3. format

    /**
     * 图片切除圆角位置
     */
    public enum CornerType {
        // 全部切除圆角
        ALL,
        /**
         * Each of the other constants names a corner, a side, an opposite-corner or a diagonal
         * selection. This class only stores the chosen value in cornerType, and Builder uses ALL
         * unless roundType() is called.
         */
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,
        OTHER_TOP_LEFT,
        OTHER_TOP_RIGHT,
        OTHER_BOTTOM_LEFT,
        OTHER_BOTTOM_RIGHT,
        // 对角线切角
        DIAGONAL_FROM_TOP_LEFT,
        DIAGONAL_FROM_TOP_RIGHT
    }

    /**
     * These are the request source and destination: the url, two separate placeholder forms and
     * the ImageView to show into. holderResourceId stays 0 unless Builder.placeholder(int) was
     * called.
     */
    String url;
    Drawable placeholder;
    int holderResourceId;
    ImageView iv;
    // 圆形图片
    boolean isCircle;
    // 圆角图片
    int roundRadius;
    // 圆角类型
    CornerType cornerType;
    // 中心剪切
    boolean isCenterCrop;
    // 尺寸适应
    boolean isFitCenter;
    // 模糊化
    boolean isBlur;
    /**
     * Blur values are stored as given. blurRadius holds the converted value when
     * Builder.blurRadiusDp was used. blurSampling is the divisor described at
     * Builder.blurSampling, and it is 0 when it was never set.
     */
    int blurRadius;
    int blurSampling;
    // 加载尺寸
    int width;
    int height;
    // 灰度
    boolean isGray;
    // 是否启用动画
    boolean isAnimate;
    // 缓存策略
    CacheStrategy cacheStrategy;
    // 仅仅下载，不做显示
    boolean isDownloadOnly;
    // 自定义目标
    Target target;
    // 图片格式
    DecodeFormat decodeFormat;
    // 设置Bitmap类型
    boolean isAsBitmap;
    // 设置Gif类型
    boolean isAsGif;

    /**
     * The two int size parameters arrive as height and then width, which is the reverse of the
     * field order. build() must keep that order, or the dimensions would silently swap. Every
     * parameter is assigned to its matching field with no checks.
     */
    private ImageConfig(String url, Drawable placeholder, int holderResourceId, ImageView iv, boolean isCircle,
                        int roundRadius, CornerType cornerType, boolean isCenterCrop,
                        boolean isBlur, int blurRadius, int blurSampling,
                        boolean isGray, boolean isAnimate,
                        CacheStrategy cacheStrategy,
                        boolean isDownloadOnly,
                        int height, int width, Target target,
                        boolean isAsBitmap, boolean isAsGif,
                        DecodeFormat decodeFormat, boolean isFitCenter) {
        this.url = url;
        this.placeholder = placeholder;
        this.iv = iv;
        this.holderResourceId = holderResourceId;
        this.isCircle = isCircle;
        this.isBlur = isBlur;
        this.roundRadius = roundRadius;
        this.cornerType = cornerType;
        this.isCenterCrop = isCenterCrop;
        this.blurRadius = blurRadius;
        this.blurSampling = blurSampling;
        this.isGray = isGray;
        this.isAnimate = isAnimate;
        this.cacheStrategy = cacheStrategy;
        this.isDownloadOnly = isDownloadOnly;
        this.height = height;
        this.width = width;
        this.target = target;
        this.isAsBitmap = isAsBitmap;
        this.isAsGif = isAsGif;
        this.decodeFormat = decodeFormat;
        this.isFitCenter = isFitCenter;
    }

    /**
     * {@link ImageConfig}配置器
     */
    public static class Builder {

        /**
         * These fields mirror ImageConfig, except that placeResourceId becomes holderResourceId.
         * Boolean flags start false and ints start at 0, unless they are initialised here or in
         * the constructor.
         */
        private String url;
        private ImageView iv;
        private Target target;
        private Drawable placeholder;
        private int placeResourceId;
        private boolean isCircle;
        private int roundRadius;
        private CornerType cornerType;
        private boolean isCenterCrop;
        private boolean isFitCenter;
        private boolean isBlur;
        private int blurRadius;
        private int blurSampling;
        private boolean isGray;
        /**
         * Animation is on unless dontAnimate() clears it, and no method sets it back to true.
         */
        private boolean isAnimate = true;
        private CacheStrategy cacheStrategy;
        private boolean isDownloadOnly;
        /**
         * Integer.MIN_VALUE, not 0, marks a size that height() or width() never set, so an
         * explicit 0 can be told apart from no value.
         */
        private int height = Integer.MIN_VALUE;
        private int width = Integer.MIN_VALUE;
        private boolean isAsBitmap;
        private boolean isAsGif;
        private DecodeFormat decodeFormat;

        /**
         * This defaults cornerType to ALL, so a radius covers every corner when roundType() is
         * never called. A later roundType(null) still overwrites it.
         */
        public Builder() {
            cornerType = CornerType.ALL;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * into(ImageView) and into(Target) fill separate fields, and neither clears the other, so
         * calling both leaves both set.
         */
        public Builder into(ImageView iv) {
            this.iv = iv;
            return this;
        }

        public Builder into(Target target) {
            this.target = target;
            return this;
        }

        /**
         * The Drawable placeholder and the resource-id placeholder are kept in separate fields,
         * and setting one does not clear the other.
         */
        public Builder placeholder(Drawable placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /**
         * 是否加载圆形图
         * Deprecated 使用{@link Builder#isCircle()}替代
         */
        @Deprecated
        public Builder isCircle(boolean isCircle) {
            // Unlike isCircle(), this overload can also switch the flag back off. The same holds
            // for isBlur(boolean) and isGray(boolean).
            this.isCircle = isCircle;
            return this;
        }

        public Builder isCircle() {
            this.isCircle = true;
            return this;
        }

        /**
         * 设置圆角幅度，需要以Dp为单位的数字
         */
        public Builder roundRadiusDp(int px) {
            // The value goes through Utils.dip2px before it is stored. roundRadiusPx stores its
            // argument unchanged, and whichever of the two is called last wins.
            roundRadius = Utils.dip2px(px);
            return this;
        }

        /**
         * 设置圆角幅度，需要以Pixel为单位的数字
         */
        public Builder roundRadiusPx(int roundRadius) {
            this.roundRadius = roundRadius;
            return this;
        }

        /**
         * 设置圆角类型
         */
        public Builder roundType(CornerType cornerType) {
            this.cornerType = cornerType;
            return this;
        }

        /**
         * 是否截取中间图片
         */
        public Builder centerCrop() {
            this.isCenterCrop = true;
            return this;
        }

        /**
         * 是否自适应图片尺寸
         */
        public Builder fitCenter() {
            this.isFitCenter = true;
            return this;
        }

        public Builder placeholder(int placeResourceId) {
            this.placeResourceId = placeResourceId;
            return this;
        }

        /**
         * 是否模糊
         * Deprecated 使用{@link Builder#isBlur()}替代
         */
        @Deprecated
        public Builder isBlur(boolean isBlur) {
            this.isBlur = isBlur;
            return this;
        }

        public Builder isBlur() {
            this.isBlur = true;
            return this;
        }

        /**
         * 模糊半径，需要以Dp为单位的数字
         */
        public Builder blurRadiusDp(int px) {
            // This is converted through Utils.dip2px like roundRadiusDp, and it shares the
            // blurRadius field with blurRadiusPx, so the last call wins.
            blurRadius = Utils.dip2px(px);
            return this;
        }

        /**
         * 模糊半径，需要以Pixel为单位的数字
         */
        public Builder blurRadiusPx(int blurRadius) {
            this.blurRadius = blurRadius;
            return this;
        }

        /**
         * 压缩比例，如果为4则代表要以1/4比例来进行压缩
         */
        public Builder blurSampling(int blurSampling) {
            // The value is stored without checks. For example, 4 requests sampling at a quarter of
            // the size, and the default 0 means this setter was never called.
            this.blurSampling = blurSampling;
            return this;
        }

        public Builder asBitmap() {
            isAsBitmap = true;
            return this;
        }

        /**
         * asBitmap() and asGif() set independent flags, and neither clears the other, so both can
         * be true at once.
         */
        public Builder asGif() {
            isAsGif = true;
            return this;
        }

        /**
         * 是否灰度显示
         * Deprecated 使用{@link Builder#isGray()} 替代
         */
        @Deprecated
        public Builder isGray(boolean isGray) {
            this.isGray = isGray;
            return this;
        }

        public Builder isGray() {
            this.isGray = true;
            return this;
        }

        /**
         * 禁止动画的加载
         */
        public Builder dontAnimate() {
            isAnimate = false;
            return this;
        }

        /**
         * 缓存策略
         */
        public Builder cacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy;
            return this;
        }

        /**
         * 仅仅下载，获取图片文件
         */
        public Builder downloadOnly() {
            isDownloadOnly = true;
            return this;
        }

        /**
         * 加载高
         */
        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * 加载宽
         */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        /**
         * 设置解码格式，同时以Bitmap类型加载
         */
        public Builder format(DecodeFormat decodeFormat) {
            // This also turns on isAsBitmap, so format(DecodeFormat.PREFER_RGB_565) alone requests
            // a Bitmap load. A later asGif() does not undo it.
            isAsBitmap = true;
            this.decodeFormat = decodeFormat;
            return this;
        }

        /**
         * Each call creates a new ImageConfig from the current field values, so one Builder can
         * produce several configs. Later setter calls only reassign Builder fields, so they do not
         * change configs that were already built.
         */
        public ImageConfig build() {
            return new ImageConfig(url, placeholder, placeResourceId, iv,
                    isCircle, roundRadius, cornerType, isCenterCrop,
                    isBlur, blurRadius, blurSampling,
                    isGray, isAnimate,
                    cacheStrategy,
                    isDownloadOnly,
                    height, width,
                    target,
                    isAsBitmap, isAsGif,
                    decodeFormat, isFitCenter);
        }
    }
}
