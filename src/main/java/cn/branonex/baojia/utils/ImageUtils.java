/*
 * Builds image URLs by appending size suffixes and works out display sizes for images.
 * appendSizeSuffix picks a suffix by numeric type. appendSuffixForBox picks the smallest suffix
 * box that holds a pixel size, and buildImageUrl feeds it a box chosen by whether the active
 * network is Wi-Fi. computeSize fits one size inside another while keeping the aspect ratio, and
 * parseSizeFromUrl reads width and height back out of a suffixed URL.
 */
package cn.branonex.baojia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import cn.branonex.baojia.model.Size;

import com.dratetia.support.clutils.utils.DipUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUtils {

    public static final int SIZE_TYPE_1 = 1;
    public static final int SIZE_TYPE_2 = 2;
    public static final int SIZE_TYPE_3 = 3;
    public static final int SIZE_TYPE_4 = 4;
    public static final int SIZE_TYPE_5 = 5;
    /**
     * Indexed by size type minus one; appendSizeSuffix reaches only indices 0–6.
     */
    public static String[] IMAGE_SUFFIXES = {
            "_320_960_x.jpg",//竖版
            "_640_640.jpg",//1:1
            "_320_320.jpg",//1:1
            "_200_200.jpg",//1:1
            "_100_100.jpg",//1:1
            "_50_50.jpg",//1:1
            "_960_960_xy.jpg",//正方形留白
            "_960_3000_xy.jpg",//长图留白

    };

    /**
     * Matches digits, an underscore, digits and a dot, such as "640_480." inside
     * "photo_640_480.jpg".
     */
    private static final Pattern SIZE_PATTERN = Pattern.compile("(\\d+_\\d+\\.)");

    //拼接图片类型的后缀
    public static String appendSizeSuffix(int type, String url) {
        // Null or empty URLs come back as they are, and so do types outside 1–7. Example: type 3
        // appends IMAGE_SUFFIXES[2], turning "a" into "a_320_320.jpg".
        if (!TextUtils.isEmpty(url)) {
            switch (type) {
                case SIZE_TYPE_1:
                    url += IMAGE_SUFFIXES[SIZE_TYPE_1 - 1];
                    break;
                case SIZE_TYPE_2:
                    url += IMAGE_SUFFIXES[SIZE_TYPE_2 - 1];
                    break;
                case SIZE_TYPE_3:
                    url += IMAGE_SUFFIXES[SIZE_TYPE_3 - 1];
                    break;
                case SIZE_TYPE_4:
                    url += IMAGE_SUFFIXES[SIZE_TYPE_4 - 1];
                    break;
                case SIZE_TYPE_5:
                    url += IMAGE_SUFFIXES[SIZE_TYPE_5 - 1];
                    break;
                case 6:
                    url += IMAGE_SUFFIXES[6 - 1];
                    break;
                case 7:
                    url += IMAGE_SUFFIXES[7 - 1];
                    break;
                default:
                    break;
            }
        }
        return url;
    }

    @Deprecated
    public static int nearestSizeIndex(float imageRatio) {
        // Each entry is the distance from imageRatio to one target ratio; its position in the list
        // is the index returned.
        List<Float> shrinkRatios = new ArrayList<>();
        shrinkRatios.add(Math.abs(imageRatio - 1.0f / 3));
        shrinkRatios.add(Math.abs(imageRatio - 1.0f));
        shrinkRatios.add(Math.abs(imageRatio - 4.0f / 3));
        shrinkRatios.add(Math.abs(imageRatio - 1.0f));
        shrinkRatios.add(Math.abs(imageRatio - 1.0f));
        shrinkRatios.add(Math.abs(imageRatio - 1.0f));
        //循环找到最小值下标
        int imageTypeIndex = 0;
        float min = shrinkRatios.get(0);
        // Strict less-than keeps the earliest index on ties, so entries 3–5, which always equal
        // entry 1, are never returned. Example: ratio 1.2 gives distances of about 0.87, 0.2 and
        // 0.13 for the first three entries, so the result is 2.
        for (int i = 0; i < shrinkRatios.size(); i++) {
            if (shrinkRatios.get(i) < min) {
                min = shrinkRatios.get(i);
                imageTypeIndex = i;
            }
        }
        return imageTypeIndex;
    }

    //压缩裁剪尺寸
    public static Size computeSize(Context context, Size bottom, Size top, int keepRatio) {
        // Converts bottom from dp to px in place, so the caller's object changes; that same object
        // is returned when keepRatio is 0.
        bottom.width = DipUtils.dip2px(bottom.width);
        bottom.height = DipUtils.dip2px(bottom.height);
        if (keepRatio != 0) {
            // Clamps top to between 1:4 and 4:1 by shortening its long side, writing the result
            // back into top.
            float imageRatio = (float) top.width / top.height;
            if (imageRatio < 1 / 4f) {
                top.height = top.width * 4;
            } else if (imageRatio > 4) {
                top.width = top.height * 4;
            }
            Size dst = new Size();
            dst.width = top.width;
            dst.height = top.height;
            // Scales to bottom's width first and then, if still too tall, to bottom's height,
            // using integer arithmetic on top's ratio. Example: bottom 300x200 px and top 600x300
            // give 300x150, which already fits.
            if (top.width > bottom.width) {
                dst.width = bottom.width;
                dst.height = bottom.width * top.height / top.width;
            } else {
                dst.width = top.width;
                dst.height = top.height;
            }
            if (dst.height > bottom.height) {
                dst.height = bottom.height;
                dst.width = bottom.height * top.width / top.height;
            }
            return dst;
        }
        return bottom;
    }

    public static String appendSuffixForBox(Size clipSize, String headImageUrl,
                                            int imageType) {
        // Type 0 chooses the smallest square box that holds both dimensions, so 90x60 gets
        // "_100_100.jpg"; anything over 640 on either side comes back unchanged.
        if (imageType == 0) {
            if (clipSize.width <= 50 && clipSize.height <= 50) {
                headImageUrl = headImageUrl.concat("_50_50.jpg");
            } else if (clipSize.width <= 70 && clipSize.height <= 70) {
                headImageUrl = headImageUrl.concat("_70_70.jpg");
            } else if (clipSize.width <= 80 && clipSize.height <= 80) {
                headImageUrl = headImageUrl.concat("_80_80.jpg");
            } else if (clipSize.width <= 100 && clipSize.height <= 100) {
                headImageUrl = headImageUrl.concat("_100_100.jpg");
            } else if (clipSize.width <= 140 && clipSize.height <= 140) {
                headImageUrl = headImageUrl.concat("_140_140.jpg");
            } else if (clipSize.width <= 160 && clipSize.height <= 160) {
                headImageUrl = headImageUrl.concat("_160_160.jpg");
            } else if (clipSize.width <= 320 && clipSize.height <= 320) {
                headImageUrl = headImageUrl.concat("_320_320.jpg");
            } else if (clipSize.width <= 640 && clipSize.height <= 640) {
                headImageUrl = headImageUrl.concat("_640_640.jpg");
            }
            return headImageUrl;
        } else {
            // Order matters: 200x300 stops at the 225x360 test and gets "_360_360_wh.jpg", while
            // 300x300 falls through to the 360x360 test. Sizes over 450 wide or 1800 tall get no
            // suffix.
            if (clipSize.width <= 180 && clipSize.height <= 180) {
                headImageUrl = headImageUrl.concat("_180_180_wh.jpg");
            } else if (clipSize.width <= 225 && clipSize.height <= 360) {
                headImageUrl = headImageUrl.concat("_360_360_wh.jpg");
            } else if (clipSize.width <= 225 && clipSize.height <= 900) {
                headImageUrl = headImageUrl.concat("_225_900_wh.jpg");
            } else if (clipSize.width <= 360 && clipSize.height <= 360) {
                headImageUrl = headImageUrl.concat("_360_360_wh.jpg");
            } else if (clipSize.width <= 450 && clipSize.height <= 1800) {
                headImageUrl = headImageUrl.concat("_450_1800_wh.jpg");
            }
            return headImageUrl;
        }
    }

    //车系图片去处理
    public static String buildImageUrl(Context context, String bottomImageUrl) {
        // Always 0, so buildImageUrl only uses the square-suffix branch of appendSuffixForBox.
        int size = 0;
        String imageUrl;
        // Wi-Fi asks for a 180dp box. Any other network, or none, asks for an 80dp-wide box with
        // zero height, so only the width decides the suffix.
        if (getNetworkType(context) == ConnectivityManager.TYPE_WIFI) {
            imageUrl = appendSuffixForBox(new Size(DipUtils.dip2px(180), DipUtils.dip2px(180)), bottomImageUrl, size);
        } else {
            imageUrl = appendSuffixForBox(new Size(DipUtils.dip2px(80), DipUtils.dip2px(0)), bottomImageUrl, size);
        }
        return imageUrl;
    }

    /**
     * Returns -1 when there is no active network, otherwise the active network's
     * ConnectivityManager type constant.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conn.getActiveNetworkInfo();
        if (network == null) {
            return -1;
        } else {
            return network.getType();
        }
    }

    public static Size parseSizeFromUrl(String url) {
        Size size = new Size();
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = SIZE_PATTERN.matcher(url);
            // Only the first match is used. Example: "x_640_480.jpg" yields "640_480.", which
            // splits into "640" and "480."; the trailing dot is why the height is parsed as a
            // Float.
            if (matcher.find()) {
                String value = matcher.group();
                String[] split = value.split("_");
                // A parse failure is swallowed, leaving the fields as new Size() set them.
                try {
                    size.width = Integer.valueOf(split[0]);
                    size.height = Float.valueOf(split[1]).intValue();
                } catch (Exception ignored) {
                }
            }
        }
        return size;
    }
}
