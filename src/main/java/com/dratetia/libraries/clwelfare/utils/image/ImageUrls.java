/*
 * Builds size-variant image URLs by appending suffixes such as _100_100.jpg or _180_180_wh.jpg to
 * a base URL, and parses size numbers back out of such URLs. Several builders first rewrite a
 * trailing .gif to .jpg through toJpgUrl, then pick a suffix tier from the requested pixel size
 * and, in several methods, from whether NetworkUtils.isWifi reports Wi-Fi. getSizedUrl and
 * getDefaultSizeUrl append only for hosts accepted by TrustedHostChecker. computeFitSize, reached
 * through getFitSize and getFitSizeDip, scales a source size into a bound while clamping its
 * aspect ratio, and the parse methods read sizes with regular expressions.
 */
package com.dratetia.libraries.clwelfare.utils.image;

import android.content.Context;
import android.text.TextUtils;

import com.dratetia.libraries.clwelfare.utils.ImageSize;
import com.dratetia.support.clutils.utils.DipUtils;
import com.dratetia.support.clutils.utils.NetworkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrls {

    /**
     * Type values 1 to 5 select LARGE_SUFFIXES[type - 1] in getUrlForSize; 6 is also accepted
     * there as a bare literal.
     */
    public static final int    SIZE_TYPE_1    = 1;
    public static final int    SIZE_TYPE_2    = 2;
    public static final int    SIZE_TYPE_3    = 3;
    public static final int    SIZE_TYPE_4    = 4;
    public static final int    SIZE_TYPE_5    = 5;
    public static final String GIF_SUFFIX     = ".gif";
    private static final String JPG_SUFFIX    = ".jpg";

    /**
     * Indexed by type - 1 in getUrlForSize, so order matters: type 1 takes the first entry and
     * type 6 the last.
     */
    public static String[] LARGE_SUFFIXES = new String[]{ // 大图尺寸
            "_320_960_x.jpg",
            "_640_640.jpg",
            "_320_320.jpg",
            "_200_200.jpg",
            "_100_100.jpg",
            "_50_50.jpg",
            };

    /**
     * Indexed 0 to 3 by getThumbUrl through pickThumbIndex; index 4 from that helper has no entry
     * here.
     */
    public static String[] THUMB_SUFFIXES = new String[]{ // 缩略图尺寸
            "_50_50.jpg",
            "_70_70.jpg",
            "_100_100.jpg",
            "_140_140.jpg"};

    // 匹配url中的xx_xx.规格
    private static final Pattern SIZE_PREFIX_PATTERN = Pattern.compile("(\\d+_\\d+\\.)");
    // 匹配url中的_xx.规格
    private static final Pattern SIZE_SUFFIX_PATTERN = Pattern.compile("(_\\d+\\.)");
    // 匹配xx_xx_xx_xx规格
    private static final Pattern FOUR_SIZE_PATTERN   = Pattern.compile("(\\d+_\\d+_\\d+_\\d+\\.)");

    /**
     * 获取指定尺寸图片的url，这里传递的url不能为xxx_xx.jpg 这种规格的
     */
    public static String getUrlForSize(int type, String oldUrl) {

        String newUrl = oldUrl;

        // Empty input yields null, while a URL not starting with http is returned unchanged with
        // no suffix.
        if (TextUtils.isEmpty(oldUrl)) {
            newUrl = null;
        } else if (oldUrl.startsWith("http")) {
            // Only http URLs get the gif-to-jpg rewrite, and it happens before the suffix is
            // appended.
            oldUrl = toJpgUrl(oldUrl);
            switch (type) {
                case SIZE_TYPE_1:
                    // Example: type 2 with a base ending in a.gif becomes a.jpg, then
                    // a.jpg_640_640.jpg.
                    newUrl = oldUrl + LARGE_SUFFIXES[type - 1];
                    break;
                case SIZE_TYPE_2:
                    newUrl = oldUrl + LARGE_SUFFIXES[type - 1];
                    break;
                case SIZE_TYPE_3:
                    newUrl = oldUrl + LARGE_SUFFIXES[type - 1];
                    break;
                case SIZE_TYPE_4:
                    newUrl = oldUrl + LARGE_SUFFIXES[type - 1];
                    break;
                case SIZE_TYPE_5:
                    newUrl = oldUrl + LARGE_SUFFIXES[type - 1];
                    break;
                case 6:
                    newUrl = oldUrl + LARGE_SUFFIXES[type - 1];
                    break;
                // Any other type returns the jpg-converted URL with no size suffix.
                default:
                    newUrl = oldUrl;
                    break;
            }
        }

        return newUrl;
    }

    // 转换为需展示的尺寸
    private static ImageSize computeFitSize(Context context, ImageSize max, ImageSize src, int scale) {

        // A zero scale skips all fitting and returns the max object itself, not a copy.
        if (scale != 0) {
            float ratio = (float) src.width / (float) src.height;
            // The aspect ratio is clamped to between 1:4 and 4:1 by shortening the long side of
            // src, which changes the caller's object. Example: 100x1000 has ratio 0.1, so src
            // becomes 100x400.
            if (ratio < 0.25) {

                src.height = src.width * 4;
            } else if (ratio > 4) {
                src.width = src.height * 4;
            }

            ImageSize target = new ImageSize();
            target.width = src.width;
            target.height = src.height;
            // Shrinks to the width bound first, keeping proportion with integer division. Example
            // with max 360x360: src 1000x500 becomes 360x180 here and then passes the height
            // check.
            if (src.width > max.width) {
                target.width = max.width;
                target.height = max.width * src.height / src.width;
            }

            // Continuing the clamped 100x400 example with max 360x360: the width fits, the height
            // is cut to 360 and the width becomes 360*100/400 = 90.
            if (target.height > max.height) {
                target.height = max.height;
                target.width = max.height * src.width / src.height;
            }
            return target;
        }

        return max;
    }

    public static String getFitUrl(Context context, int width, int height, String oldUrl) {

        String request8url = "";

        // Empty input returns an empty string here, not null as in getUrlForSize.
        if (TextUtils.isEmpty(oldUrl)) {
            request8url = "";
        } else {

            oldUrl = toJpgUrl(oldUrl);

            // Tiers are tested in order, so a size fitting 180x180 never reaches the larger ones.
            // Example on Wi-Fi: 200x800 misses the first two tiers and gets _225_900_wh.jpg.
            if (NetworkUtils.isWifi(context)) {
                if (width <= 180 && height <= 180) {
                    request8url = oldUrl.concat("_180_180_wh" + JPG_SUFFIX);
                } else if (width <= 360 && height <= 360) {
                    request8url = oldUrl.concat("_360_360_wh" + JPG_SUFFIX);
                } else if (width <= 225 && height <= 900) {
                    request8url = oldUrl.concat("_225_900_wh" + JPG_SUFFIX);
                } else {
                    // On Wi-Fi anything beyond the tiers above gets the largest, _450_1800_wh.
                    request8url = oldUrl.concat("_450_1800_wh" + JPG_SUFFIX);
                }
            }
            else {
                if (width <= 180 && height <= 180) {
                    request8url = oldUrl.concat("_180_180_wh" + JPG_SUFFIX);
                } else if (width <= 360 && height <= 360) {
                    request8url = oldUrl.concat("_360_360_wh" + JPG_SUFFIX);
                } else {
                    // Off Wi-Fi the largest tier offered is _225_900_wh, whatever the requested
                    // size.
                    request8url = oldUrl.concat("_225_900_wh" + JPG_SUFFIX);
                }
            }
        }

        return request8url;
    }

    /**
     * 加入图片尺寸
     */
    public static String getSizedUrl(ImageSize size, String oldUrl, int scale) {
        String url = "";
        if (TextUtils.isEmpty(oldUrl)) {
            url = "";
        } else {
            // Only hosts accepted by TrustedHostChecker get a size suffix; other URLs, gif ones
            // included, pass through unchanged.
            if (TrustedHostChecker.isTrustedUrl(oldUrl)) {
                url = appendSizeSuffix(size, oldUrl, scale);
            } else {
                url = oldUrl;
            }
        }

        return url;
    }

    /**
     * 加入图片尺寸
     */
    public static String appendSizeSuffix(ImageSize size, String oldUrl, int scale) {
        String request8url = "";
        if (TextUtils.isEmpty(oldUrl)) {
            request8url = "";
        } else {

            // The gif-to-jpg rewrite applies even when no tier below matches. size must be
            // non-null whenever oldUrl is non-empty.
            request8url = toJpgUrl(oldUrl);

            // Zero scale picks square tiers, which do not always equal their bound: a 300x300 size
            // fits under 340 and gets _320_320.jpg, and sizes up to 250 get _200_200.jpg.
            if (scale == 0) {
                if (size.width <= 50 && size.height <= 50) {
                    request8url = request8url.concat("_50_50" + JPG_SUFFIX);
                } else if (size.width <= 70 && size.height <= 70) {
                    request8url = request8url.concat("_70_70" + JPG_SUFFIX);
                } else if (size.width <= 80 && size.height <= 80) {
                    request8url = request8url.concat("_80_80" + JPG_SUFFIX);
                } else if (size.width <= 100 && size.height <= 100) {
                    request8url = request8url.concat("_100_100" + JPG_SUFFIX);
                } else if (size.width <= 140 && size.height <= 140) {
                    request8url = request8url.concat("_140_140" + JPG_SUFFIX);
                } else if (size.width <= 160 && size.height <= 160) {
                    request8url = request8url.concat("_160_160" + JPG_SUFFIX);
                } else if (size.width <= 250 && size.height <= 250) {
                    request8url = request8url.concat("_200_200" + JPG_SUFFIX);
                } else if (size.width <= 340 && size.height <= 340) {
                    request8url = request8url.concat("_320_320" + JPG_SUFFIX);
                } else if (size.width <= 640 && size.height <= 640) {
                    // Beyond 640 on either side no suffix is appended.
                    request8url = request8url.concat("_640_640" + JPG_SUFFIX);
                }
            } else {
                // Non-zero scale picks _wh tiers in this order: a 200x300 size fails the first
                // test and gets _360_360_wh.jpg, and anything beyond 450x1800 gets no suffix.
                if (size.width <= 180 && size.height <= 180) {
                    request8url = request8url.concat("_180_180_wh" + JPG_SUFFIX);
                } else if (size.width <= 225 && size.height <= 360) {
                    request8url = request8url.concat("_360_360_wh" + JPG_SUFFIX);
                } else if (size.width <= 225 && size.height <= 900) {
                    request8url = request8url.concat("_225_900_wh" + JPG_SUFFIX);
                } else if (size.width <= 360 && size.height <= 360) {
                    request8url = request8url.concat("_360_360_wh" + JPG_SUFFIX);
                } else if (size.width <= 450 && size.height <= 1800) {
                    request8url = request8url.concat("_450_1800_wh" + JPG_SUFFIX);
                }
            }
        }

        return request8url;
    }

    public static String getLargeUrl(Context context, int width, String oldUrl) {

        String request8url = "";
        // A null context counts as non-Wi-Fi. oldUrl is neither checked nor gif-converted here, so
        // it must be non-null.
        if (context != null && NetworkUtils.isWifi(context)) {
            // Example on Wi-Fi: width 500 still gets _320_0_x.jpg, while 501 gets _640_0_x.jpg.
            if (width <= 500) {
                request8url = oldUrl.concat("_320_0_x.jpg");
            } else {
                request8url = oldUrl.concat("_640_0_x.jpg");
            }
        } else {
            request8url = oldUrl.concat("_320_0_x.jpg");
        }

        return request8url;
    }

    /**
     * 辅助确定需要展示那个尺寸的缩略图
     */
    private static int pickThumbIndex(int wh) {
        int i;

        // Maps wh to 0 up to 50, 1 up to 70, 2 up to 100, 3 up to 140 and 4 above that.
        if (wh <= 50 && wh <= 50) {
            i = 0;
        } else if (wh <= 70 && wh <= 70) {
            i = 1;
        } else if (wh <= 100 && wh <= 100) {
            i = 2;
        } else if (wh <= 140 && wh <= 140) {
            i = 3;
        } else {
            i = 4;
        }
        return i;
    }

    /**
     * 获取缩略图
     */
    public static String getThumbUrl(Context context, String url, int wh) {

        String request8url = url;
        // Empty input yields null and a URL not starting with http is returned unchanged; no gif
        // rewrite happens in this method.
        if (TextUtils.isEmpty(url)) {
            request8url = null;
        } else if (url.startsWith("http")) {

            int i = pickThumbIndex(wh);

            if (NetworkUtils.isWifi(context)) {
                // On Wi-Fi, index 4 (wh above 140) has no entry, so the URL comes back with no
                // suffix. Example: wh 120 gives index 3 and _140_140.jpg.
                if (i < THUMB_SUFFIXES.length) {
                    request8url = url.concat(THUMB_SUFFIXES[i]);
                }
            } else {

                // 非 wifi 下降两档
                if (i >= 2) {
                    i -= 2;
                }

                if (i < 0) {
                    i = 0;
                }
                if (i > THUMB_SUFFIXES.length - 1) {
                    i = THUMB_SUFFIXES.length - 1;
                }

                // Example off Wi-Fi: wh 120 gives index 3, dropped to 1 for _70_70.jpg; wh 200
                // gives 4, dropped to 2 for _100_100.jpg.
                request8url = url.concat(THUMB_SUFFIXES[i]);
            }
        }

        return request8url;
    }

    /**
     * 根据一个大小获取图片尺寸
     */
    public static String getDefaultSizeUrl(Context context, String url, int wh) {
        // On Wi-Fi the requested wh is used for both sides; otherwise a fixed 80dp square
        // converted to px is used. Either way scale 0 picks a square tier, and only trusted hosts
        // get a suffix.
        return NetworkUtils.isWifi(context) ? getSizedUrl(new ImageSize(wh, wh), url, 0) : getSizedUrl(new ImageSize(DipUtils.dip2px(80.0F), DipUtils.dip2px(80.0F)), url, 0);
    }

    private static String toJpgUrl(String url) {
        // Cuts the four-character ending that isGifUrl matched case-insensitively and appends
        // .jpg, so a.GIF becomes a.jpg; other URLs are returned as given.
        return isGifUrl(url) ? url.substring(0, url.length() - GIF_SUFFIX.length()) + JPG_SUFFIX : url;
    }

    public static boolean isGifUrl(String url) {
        // False for null or empty input; the suffix test ignores case.
        return !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(ImageUrls.GIF_SUFFIX);
    }

    /**
     * 获取最适合的尺寸，根据原始尺寸和 180dp 的上限算出
     */
    public static ImageSize getFitSize(Context context, ImageSize original) {
        if (original == null) {
            return new ImageSize(0, 0);
        }
        // A null original yields 0x0. The bound is a 180dp square in pixels, and scale 1 turns on
        // aspect clamping, which may change original.
        int maxWH = DipUtils.dip2px(180.0F);
        return computeFitSize(context, new ImageSize(maxWH, maxWH), original, 1);
    }

    /**
     * 另外一个获取最适合的尺寸方法，max 以 dp 为单位，
     * 计算之前会换算成 px
     */
    public static ImageSize getFitSizeDip(Context context, ImageSize max, ImageSize src) {

        ImageSize imageSize;
        if (src == null || max == null) {
            imageSize = new ImageSize(0, 0);
        } else {

            // max is converted from dp to px in place, so afterward the caller's object holds
            // pixel values and passing it again would convert it twice.
            max.width = DipUtils.dip2px(max.width);
            max.height = DipUtils.dip2px(max.height);

            imageSize = computeFitSize(context, max, src, 1);
        }
        return imageSize;
    }

    /**
     * 解析url中的尺寸
     */
    public static ImageSize parseSizeFromUrl(String url) {
        // 如果为空直接跳过
        ImageSize imageSize = new ImageSize();
        if (!TextUtils.isEmpty(url)) {
            // Takes the first digits_digits. run. Example: a URL ending _640_480.jpg matches
            // 640_480., which splits into "640" and "480."; the trailing dot is why the height
            // goes through Float.
            Matcher matcher = SIZE_PREFIX_PATTERN.matcher(url);

            if (matcher.find()) {
                String size = matcher.group();
                String[] sizes = size.split("_");
                // A failed parse is swallowed, leaving whatever values the no-arg ImageSize holds.
                try {
                    imageSize.width = Integer.valueOf(sizes[0]);
                    imageSize.height = Float.valueOf(sizes[1]).intValue();
                } catch (Exception e) {
                }
            }
        }

        return imageSize;
    }

    /**
     * 解析_xx.格式的url里面大小信息
     */
    public static int parseSuffixSize(String url) {
        // Returns 0 when url is empty, nothing matches or the number fails to parse.
        int size = 0;
        // 如果为空直接跳过
        if (!TextUtils.isEmpty(url)) {
            Matcher lastMatcher = SIZE_SUFFIX_PATTERN.matcher(url);

            // 取第一个匹配
            if (lastMatcher.find()) {
                // The pattern has one group, so groupCount() - 1 is 0 and the whole match is used.
                // Example: for _640_640.jpg the first _640 is followed by _ rather than a dot, so
                // the match is _640. at the second underscore; splitting gives "" and "640.",
                // giving 640.
                String size_wh = lastMatcher.group(lastMatcher.groupCount() - 1);
                String[] sizes = size_wh.split("_");
                try {
                    size = Float.valueOf(sizes[1]).intValue();
                } catch (Exception e) {
                }
            }
        }

        return size;
    }

    /**
     * 解析url中xx_xx_xx_xx的数据，并返回，如果没有返回 null
     */
    public static String[] parseSizeParts(String url) {
        // Returns null for empty input or no match; otherwise the raw split, whose last part keeps
        // the dot: _10_20_30_40.jpg gives "10", "20", "30" and "40.".
        String[] size_wh = null;
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = FOUR_SIZE_PATTERN.matcher(url);
            // 取第一个匹配
            if (matcher.find()) {
                String size = matcher.group();
                size_wh = size.split("_");
            }
        }

        return size_wh;
    }

    public static ImageSize parseFourPartSize(String url) {
        ImageSize imageSize = new ImageSize();
        if (!TextUtils.isEmpty(url)) {
            Matcher matcher = FOUR_SIZE_PATTERN.matcher(url);
            // 取第一个匹配
            if (matcher.find()) {
                String size = matcher.group();
                String[] sizes = size.split("_");
                try {
                    // Width comes from the fourth number and height from the third, so
                    // 10_20_30_40. gives width 40 and height 30; the first two numbers are not
                    // read.
                    imageSize.width = Float.valueOf(sizes[3]).intValue();
                    imageSize.height = Float.valueOf(sizes[2]).intValue();
                } catch (Exception e) {
                }
            }
        }
        return imageSize;
    }
}
