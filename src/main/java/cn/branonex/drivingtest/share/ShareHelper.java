/*
 * Builds ShareConfig objects for the app's share actions. Each static factory fills a ShareParams
 * with a title, text, image and target URL, wraps it in a ShareConfig, and sometimes overrides the
 * text used by that config's wechat or weibo part. Many factories first record an analytics event
 * under "400_share" or "400_share_to_friends". Three pieces of static state are shared: the lazily
 * created RANDOM, the SHARE_TEXTS list filled by the static block (random text shares pick from
 * it), and a persisted "share_content" preference that alternates the sidebar wording. The URL
 * constants name pages that buildPageShare recognises by substring, which decides its titles and
 * event labels.
 */
package cn.branonex.drivingtest.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import cn.branonex.drivingtest.api.ApiConfig;
import cn.branonex.drivingtest.app.CustomApplication;
import cn.branonex.drivingtest.model.Information;
import cn.branonex.drivingtest.model.PlayItem;
import cn.branonex.drivingtest.model.SubjectLevel;
import cn.branonex.drivingtest.model.apply.ClassInfo;
import cn.branonex.drivingtest.model.apply.School;
import cn.branonex.drivingtest.model.dratetia.ReplyToMeModel;
import cn.branonex.drivingtest.model.dratetia.UserInfo;
import cn.branonex.drivingtest.model.forum.ForumTopicModel;
import cn.branonex.drivingtest.model.forum.ImageModel;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.utils.Analytics;
import cn.branonex.drivingtest.utils.BitmapUtils;
import cn.branonex.drivingtest.utils.ImageUrlHelper;
import cn.branonex.drivingtest.utils.TextHelper;
import cn.branonex.drivingtest.utils.TimeUtils;
import cn.branonex.drivingtest.utils.ValueUtils;

import com.dratetia.clshare.model.ShareParams;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds only static members, so no instance state exists, and each factory builds a fresh
 * ShareParams per call.
 */
public class ShareHelper {
    /**
     * Stays null until buildRandomShare, buildImageShare or buildExamRecordShare runs. Each of
     * them creates it if it is missing, and the same instance is reused after that.
     */
    public static Random RANDOM;
    /**
     * Default share image. buildGirlShare, buildReplyShare, buildForumShare and
     * buildInformationShare repeat the same address as a literal fallback, so changing this
     * constant does not change their defaults.
     */
    public static final String ICON_URL = "http://img.studyapp.example/kaojiazhao/public/icon/drivingTest_Icon-60@2x.png";
    public static final String VIP_IMAGE_URL = "http://img.studyapp.example/kaojiazhao/public/vip/img/vip.png";
    /**
     * Each of these contains PICTURE_BASE_URL followed by "courseN/kg", so buildPageShare sends it
     * to the matching course branch. For example, COURSE2_XIAOCHE_URL and COURSE2_DACHE_URL both
     * hit the "course2/kg" branch and are logged with the same event label.
     */
    public static final String COURSE1_KG_URL = "http://img.studyapp.example/kaojiazhao/400/course1/kg/kg.html";
    public static final String COURSE4_KG_URL = "http://img.studyapp.example/kaojiazhao/400/course4/kg/kg.html";
    public static final String COURSE2_XIAOCHE_URL = "http://img.studyapp.example/kaojiazhao/400/course2/kg/xiaoche.html";
    public static final String COURSE2_DACHE_URL = "http://img.studyapp.example/kaojiazhao/400/course2/kg/dache.html";
    public static final String COURSE3_XIAOCHE_URL = "http://img.studyapp.example/kaojiazhao/400/course3/kg/xiaoche.html";
    public static final String COURSE3_DACHE_URL = "http://img.studyapp.example/kaojiazhao/400/course3/kg/dache.html";
    /**
     * After PICTURE_BASE_URL these paths continue with "motobike/" rather than "courseN", so none
     * of buildPageShare's substrings match. They reach its final else and keep the caller's title
     * unchanged.
     */
    public static final String MOTOBIKE_COURSE1_KG_URL = "http://img.studyapp.example/kaojiazhao/400/motobike/course1/kg/kg.html";
    public static final String MOTOBIKE_COURSE2_KG_URL = "http://img.studyapp.example/kaojiazhao/400/motobike/course2/kg/kg.html";
    public static final String MOTOBIKE_COURSE3_KG_URL = "http://img.studyapp.example/kaojiazhao/400/motobike/course3/kg/kg.html";
    public static final String MOTOBIKE_COURSE4_KG_URL = "http://img.studyapp.example/kaojiazhao/400/motobike/course4/kg/kg.html";

    public static final String MOTOBIKE_COURSE2_MJ_URL = "http://img.studyapp.example/kaojiazhao/400/motobike/course2/mj/index.html";

    /**
     * These contain PICTURE_BASE_URL + "course2/mj" or "course3/mj", which selects the branches
     * that append the caller's title to a tips template.
     */
    public static final String COURSE2_MJ_URL = "http://img.studyapp.example/kaojiazhao/400/course2/mj/index.html";
    public static final String COURSE3_MJ_URL = "http://img.studyapp.example/kaojiazhao/400/course3/mj/index.html";

    /**
     * Not final, and used as the target link by the random, sidebar, stat, exam-record,
     * appointment, video and PK shares. Reassigning it changes all of them at once.
     */
    public static String DOWNLOAD_URL = "http://studyapp.example/url/r9K8qk";
    /**
     * buildCouponShare appends "?from_uid=" and the logged-in uid to this base.
     */
    public static String SECRET_URL = "https://studyapp.example/url/pDNXwb";

    /**
     * buildPageShare builds every one of its match substrings from this prefix. Because it is not
     * final, reassigning it changes which page URLs are recognised.
     */
    public static String PICTURE_BASE_URL = "http://img.studyapp.example/kaojiazhao/400/";

    /**
     * buildInformationShare fills the single %s with the item's info tid through String.format.
     */
    public static final String INFORMATION_URL = ApiConfig.DRATETIA_BASE_URL + "web/information?app=APP_ID&info_tid=%s";

    /**
     * Chooses the main title (displayTitle) and the secondary text (title) by checking which known
     * page path shareUrl contains. The first matching substring wins. The caller's title is either
     * replaced outright, kept as a suffix after a template, or left untouched. A null shareUrl
     * skips all matching and gets only the default main title. The image is always ICON_URL, and
     * both the wechat moments text and the weibo text are derived from the final secondary text.
     */
    public static ShareConfig buildPageShare(String shareUrl, String title, SubjectLevel subjectLevel) {
        ShareParams sharParams = new ShareParams();
        String displayTitle = "";
        if (shareUrl != null) {
            // A match such as COURSE1_KG_URL discards the caller's title completely in favour of a
            // fixed sentence.
            if (shareUrl.indexOf(PICTURE_BASE_URL + "course1/kg") >= 0) {
                displayTitle = "星途在手，驾照我有";
                Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "科一考规");
                title = "搬好小板凳，来听【星途学驾宝】告诉你科一究竟考什么";
            } else if (shareUrl.indexOf(PICTURE_BASE_URL + "course1/dtjq") >= 0) {
                displayTitle = "星途在手，驾照我有";
                Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "答题技巧");
                // The incoming title is appended to a template here. Only Subject_1 and Subject_4
                // fill the %s, so any other level leaves the text unformatted.
                title = "搬好小板凳，来听【星途学驾宝】分享科%s答题技巧--" + title;
                // replaceFirst replaces only the first "%s", and the template comes before the
                // caller's title. Any "%s" inside the caller's own title therefore survives. The
                // pattern has no regex metacharacters, so it matches literally.
                if (subjectLevel == SubjectLevel.Subject_1) {
                    title = title.replaceFirst("%s", "一");
                } else if (subjectLevel == SubjectLevel.Subject_4) {
                    title = title.replaceFirst("%s", "四");
                }
            } else if (shareUrl.indexOf(PICTURE_BASE_URL + "course2/mj") >= 0) {
                displayTitle = "星途在手，驾照我有";
                Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "科二秘籍");
                title = "搬好小板凳，来听【星途学驾宝】分享科二考试秘籍--" + title;
            } else if (shareUrl.indexOf(PICTURE_BASE_URL + "course2/kg") >= 0) {
                displayTitle = "星途在手，驾照我有";
                Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "科二大车考规");
                title = "搬好小板凳，来听【星途学驾宝】告诉你科二究竟考什么";
            } else if (shareUrl.indexOf(PICTURE_BASE_URL + "course3/mj") >= 0) {
                displayTitle = "星途在手，驾照我有";
                Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "科三秘籍");
                title = "搬好小板凳，来听【星途学驾宝】分享科三考试秘籍--" + title;
            } else if (shareUrl.indexOf(PICTURE_BASE_URL + "course3/kg") >= 0) {
                displayTitle = "星途在手，驾照我有";
                Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "科三大车考规");
                title = "搬好小板凳，来听【星途学驾宝】告诉你科三究竟考什么";
            } else if (shareUrl.indexOf(PICTURE_BASE_URL + "course4/kg") >= 0) {
                displayTitle = "星途在手，驾照我有";
                Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "科四考规");
                title = "搬好小板凳，来听【星途学驾宝】告诉你科四究竟考什么";
            } else if (shareUrl.indexOf(PICTURE_BASE_URL + "jiazhao") >= 0) {
                displayTitle = "【星途学驾宝】平均提升2.75倍学车速度";
                Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "领驾照");
            } else if (shareUrl.indexOf(PICTURE_BASE_URL + "jiqiao_html5") >= 0) {
                title = "搬好小板凳，来听【星途学驾宝】分享科%s考试技巧--" + title;
                if (subjectLevel == SubjectLevel.Subject_2) {
                    title = title.replaceFirst("%s", "二");
                    displayTitle = "星途在手，驾照我有";
                } else if (subjectLevel == SubjectLevel.Subject_3) {
                    title = title.replaceFirst("%s", "三");
                    displayTitle = "星途在手，驾照我有";
                } else {
                    displayTitle = "星途在手，驾照我有";
                }
            } else {
                displayTitle = "星途在手，驾照我有";
            }
        } else {
            displayTitle = "星途在手，驾照我有";
        }
        // displayTitle becomes the main title and the possibly rewritten title becomes the
        // secondary text, as the trailing comments mark.
        sharParams.setTargetUrl(shareUrl);
        sharParams.setTitle(displayTitle);  // 主标题
        sharParams.setText(title);  // 次标题
        sharParams.setImage(ICON_URL);
        ShareConfig shareConfig = new ShareConfig(sharParams);
        // Moments text is copied from the final secondary text, so every template rewrite above
        // also reaches it.
        shareConfig.wechat.setMomentsText(sharParams.getText());
        // Weibo text is the secondary text, then an @-mention, then a link label and the target
        // URL, all joined in that order.
        shareConfig.weibo.setText((shareConfig == null ? "" : sharParams.getText()) + " @星途学驾宝 " + "链接：" + sharParams.getTargetUrl());
        return shareConfig;
    }

    /**
     * The image falls back to the icon address when imgUrl is null or empty, because
     * TextUtils.isEmpty covers both cases. Title and text are fixed, shareUrl is used as given,
     * and only the moments text is overridden.
     */
    public static ShareConfig buildGirlShare(String shareUrl, String imgUrl) {
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "驾考女郎");
        ShareParams sharParams = new ShareParams();
        String imgUrlShare = "http://img.studyapp.example/kaojiazhao/public/icon/drivingTest_Icon-60@2x.png";

        if (!TextUtils.isEmpty(imgUrl)) {
            imgUrlShare = imgUrl;
        }
        sharParams.setTitle("星途在手，女神我有");  // 主标题
        sharParams.setText("驾考女神美呆了，赶紧为心仪的她投上一票，有机会跟女神面对面哦~");  // 次标题
        sharParams.setImage(imgUrlShare);
        sharParams.setTargetUrl(shareUrl);
        ShareConfig shareConfig = new ShareConfig(sharParams);
        shareConfig.wechat.setMomentsText(sharParams.getText());
        return shareConfig;
    }


    /**
     * The query is added only when shareUrl is non-empty. For example, shareUrl "u", courseCode 1
     * and uid "42" give "u?xc_course=1&xc_from=42". A null or empty shareUrl is stored unchanged
     * and no uid is read.
     */
    public static ShareConfig buildVipShare(String shareUrl, int courseCode) {
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "vip保过");
        ShareParams sharParams = new ShareParams();
        sharParams.setTitle("考驾照不过包赔！快来领取40元的VIP保过卡！");  // 主标题
        sharParams.setText("邀请没用过星途学驾宝的朋友使用，你和TA都可以享受优惠，一起畅想保过吧！");  // 次标题
        sharParams.setImage(VIP_IMAGE_URL);
        if (!TextUtils.isEmpty(shareUrl)) {
            shareUrl += "?xc_course=" + courseCode;
            // A null uid omits the xc_from parameter, while any non-null uid, even an empty one,
            // is appended.
            String uid = PrefsProvider.getLoginPrefs().getUid();
            if (uid != null) shareUrl += "&xc_from=" + uid;
        }
        sharParams.setTargetUrl(shareUrl);
        ShareConfig shareConfig = new ShareConfig(sharParams);
        shareConfig.wechat.setMomentsText(sharParams.getText());
        // Weibo text follows the same text, mention, label and URL layout as buildPageShare, using
        // the URL with the query already added.
        shareConfig.weibo.setText((sharParams == null ? "" : sharParams.getText()) + " @星途学驾宝 " + "链接：" + sharParams.getTargetUrl());
        return shareConfig;
    }

    /**
     * The description becomes the title. No text or image is set and no channel text is
     * overridden, so the ShareConfig defaults apply for those.
     */
    public static ShareConfig buildWebShare(Context context, String url, String description) {
        Analytics.trackEvent(context, "400_share", "其它网页分享");
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(description);
        shareParams.setTargetUrl(url);
        return new ShareConfig(shareParams);
    }


    /**
     * Same as buildWebShare, except desc is also stored as the secondary text.
     */
    public static ShareConfig buildWebShareWithDesc(Context context, String url, String description, String desc){
        Analytics.trackEvent(context, "400_share", "其它网页分享");
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(description);
        shareParams.setText(desc);
        shareParams.setTargetUrl(url);

        return new ShareConfig(shareParams);
    }

    /**
     * Shares a reply as its thread link. The image is the first attached image with a size suffix,
     * falling back to the icon address. The text combines the content with a marker for images and
     * a marker for voice. For example, content "hi" with one image and a media object gives "hi"
     * plus the image marker plus the voice marker. No title is set and no event is recorded.
     */
    public static ShareConfig buildReplyShare(ReplyToMeModel reply, UserInfo user) {
        ShareParams shareParams = new ShareParams();
        String img = "http://img.studyapp.example/kaojiazhao/public/icon/drivingTest_Icon-60@2x.png";
        // The image marker is added later under the same non-empty check, so the chosen image and
        // the marker always agree.
        if (reply.getImg() != null && reply.getImg().size() > 0) {
            ImageModel simgModel = reply.getImg().get(0);
            img = ImageUrlHelper.appendSizeSuffix(5, simgModel.getUrl());
        }
        // The thread id is passed through ValueUtils.emptyIfNull before being appended as the tid
        // query value.
        String shareUrl = ApiConfig.DRATETIA_BASE_URL + "web/byctime?app=APP_ID&tid=" + ValueUtils.emptyIfNull(reply.getTid());
        StringBuilder buffer = new StringBuilder();
        if (!TextUtils.isEmpty(reply.getContent())) {
            buffer.append(reply.getContent());
        }
        if (reply.getImg() != null && reply.getImg().size() > 0) {
            buffer.append("[图片]");
        }
        if (reply.getMedia() != null) {
            buffer.append("[语音]");
        }
        shareParams.setText(buffer.toString());
        shareParams.setImage(img);
        shareParams.setTargetUrl(shareUrl);
        ShareConfig tt = new ShareConfig(shareParams);

        tt.wechat.setMomentsText(shareParams.getText());

        return tt;
    }

    /**
     * The text embeds today's month and day, formatted from the current time in seconds, and the
     * target is always DOWNLOAD_URL whatever page produced the image.
     */
    public static ShareConfig buildStatShare(String shareImgUrl) {
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "统计分析");
        ShareParams shareParams = new ShareParams();
        shareParams.setImage(shareImgUrl);
        shareParams.setTargetUrl(DOWNLOAD_URL);
        shareParams.setText(String.format("【星途统计局%s 权威发布】 @星途学驾宝", TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "MM月dd日")));

        ShareConfig shareConfig = new ShareConfig(shareParams);

        // Weibo text adds a download label and DOWNLOAD_URL after the generic text.
        shareConfig.weibo.setText(shareParams.getText() + "下载链接：" + DOWNLOAD_URL);

        return shareConfig;
    }

    /**
     * Only the image is set. Title, text and target remain unset.
     */
    public static ShareConfig buildPlainShare(String imgUrl) {
        ShareParams shareParams = new ShareParams();
        shareParams.setImage(imgUrl);
        return new ShareConfig(shareParams);
    }

    /**
     * Tracks an event whose label names the subject. It is built from levelStr, which is empty
     * unless the level is Subject_1 or Subject_4. The returned config carries only imgUrl. user is
     * dereferenced only inside the logged-in checks, so a logged-out call never reads it.
     */
    public static ShareConfig buildExamResultShare(String imgUrl, int score, UserInfo user, SubjectLevel subjectLevel) {
        String levelStr = "";
        if (subjectLevel == SubjectLevel.Subject_1) {
            levelStr = "一";
        } else if (subjectLevel == SubjectLevel.Subject_4) {
            levelStr = "四";
        }
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "科目" + levelStr + "考试结果");

        // Score tiers: exactly 100, then 94 to 99, then 90 to 93, then anything lower. A score
        // above 100, such as 101, fails the equality test and falls into the 94 tier.
        if (score == 100) {
            if (PrefsProvider.getLoginPrefs().isLogin())
                String.format(RESULT_SHARE_FORMAT, TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "MM月dd日"), user.getNick(), levelStr, "驾考车神");
        } else if (score >= 94) {
            if (PrefsProvider.getLoginPrefs().isLogin())
                String.format(RESULT_SHARE_FORMAT, TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "MM月dd日"), user.getNick(), levelStr, "驾考达人");
        } else if (score >= 90) {
            if (PrefsProvider.getLoginPrefs().isLogin())
                String.format(RESULT_SHARE_FORMAT, TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "MM月dd日"), user.getNick(), levelStr, "驾考新秀");
        } else {
            if (PrefsProvider.getLoginPrefs().isLogin())
                String.format(RESULT_SHARE_FORMAT, TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "MM月dd日"), user.getNick(), levelStr, "马路杀手");
        }

        // The params hold only the image, so the result looks the same in every score tier.
        ShareParams shareParams = new ShareParams();
        shareParams.setImage(imgUrl);
        return new ShareConfig(shareParams);
    }

    /**
     * Shares a download link with a slogan picked uniformly from SHARE_TEXTS. nextInt(size) needs
     * a non-empty list. The static block adds 22 entries, and emptying the public list would make
     * nextInt throw IllegalArgumentException.
     */
    public static ShareConfig buildRandomShare(String from) {
        if (RANDOM == null) {
            RANDOM = new Random();
        }
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share_to_friends", from);

        ShareParams shareParams = new ShareParams();
        shareParams.setTitle("星途学驾宝");  // 主标题
        shareParams.setTargetUrl(DOWNLOAD_URL);
        shareParams.setText(SHARE_TEXTS.get(RANDOM.nextInt(SHARE_TEXTS.size())));
        shareParams.setImage(ICON_URL);
        ShareConfig shareConfig = new ShareConfig(shareParams);
        String weiboText = shareParams.getText();
        // For weibo, the bracketed app name is swapped for an @-mention and the download link is
        // appended. The friend text keeps the original, unmodified slogan.
        if (weiboText != null) {
            weiboText = weiboText.replaceAll("《星途学驾宝》", "@星途学驾宝 ");
            weiboText += "下载链接：" + shareParams.getTargetUrl();
        }
        shareConfig.weibo.setText(weiboText);
        shareConfig.wechat.setFriendText(shareParams.getText());
        return shareConfig;
    }

    /**
     * Same result as buildRandomShare, including the event it records.
     */
    public static ShareConfig createConfig(String from) {
        return buildRandomShare(from);
    }

    /**
     * Shares a local image. uri.getPath() must be a decodable file path, because the file is
     * decoded and re-compressed and the path BitmapUtils returns becomes the image. Text is never
     * set, so the friend text copies whatever ShareParams holds by default.
     */
    public static ShareConfig buildImageShare(String from, Uri uri) {
        if (RANDOM == null) {
            RANDOM = new Random();
        }
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share_to_friends", from);

        ShareParams shareParams = new ShareParams();
        String path = compressImage(uri.getPath());
        shareParams.setImage(path);
        ShareConfig shareConfig = new ShareConfig(shareParams);
        shareConfig.wechat.setFriendText(shareParams.getText());
        return shareConfig;
    }

    /**
     * BitmapFactory.decodeFile returns null when the file cannot be read or decoded, and that null
     * is handed to compressBitmap unchanged.
     */
    private static String compressImage(String path) {
        String newPath = null;

        Bitmap bm = BitmapFactory.decodeFile(path);
        newPath = BitmapUtils.compressBitmap(CustomApplication.getAppContext(), bm);

        return newPath;
    }

    /**
     * Alternates between two wordings through the "share_content" preference, which defaults to 1.
     * An even value picks one title and text pair, an odd value the other. The stored value is
     * then set to 2 only if it was exactly 1, otherwise to 1. So 1 leads to 2, and 2 leads back to
     * 1. A stray 3 (odd wording) or 4 (even wording) both reset to 1.
     */
    public static ShareConfig buildSidebarShare() {
        int caid = PrefsProvider.getCommonPrefs().getInt("share_content", 1);

        String weText;
        String smsText;
        if (caid % 2 == 0) {
            weText = "学车，我用星途学驾宝APP，权威题库";
            smsText = "超准嗒，分享给你哟～";
        } else {
            weText = "发现了个学车神器“星途学驾宝”";
            smsText = "分享给你呀～ ";
        }

        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share_to_friends", "侧边栏");
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(weText);  // 主标题
        shareParams.setTargetUrl(DOWNLOAD_URL);
        shareParams.setText(smsText);
        shareParams.setImage(ICON_URL);
        ShareConfig shareConfig = new ShareConfig(shareParams);
        // Weibo text is the short secondary text, after the same bracket-to-mention replacement
        // used by buildRandomShare, followed by the download label and link.
        String wbText = smsText;
        wbText = wbText.replaceAll("《星途学驾宝》", "@星途学驾宝 ");
        wbText += "下载链接：" + shareParams.getTargetUrl();
        shareConfig.weibo.setText(wbText);
        // The moments text joins the chosen title and text with a comma, picked by the same parity
        // as above, so it always matches the wording used for the other fields.
        shareConfig.wechat.setMomentsText(caid % 2 == 0 ? "学车，我用星途学驾宝APP，权威题库，超准嗒，分享给你哟～" : "发现了个学车神器“星途学驾宝”，分享给你呀～ ");
        // Runs after every text is built, so this call uses the old value and only the next call
        // sees the toggled one.
        if (caid == 1) {
            PrefsProvider.getCommonPrefs().putInt("share_content", 2);
        } else {
            PrefsProvider.getCommonPrefs().putInt("share_content", 1);
        }

        return shareConfig;
    }

    /**
     * Tracks a leaderboard share. "0".equals(pkType) means a null pkType takes the regional branch
     * rather than throwing. The wording depends on login state and a positive rank, but the
     * returned config carries only the image.
     */
    public static ShareConfig buildRankShare(String image, UserInfo mylineInfo, int rank, String pkType, String province, String area, String mycity) {
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "排行榜");

        if ("0".equals(pkType)) {
            // mylineInfo is read only when logged in with rank above zero, so it may be null
            // otherwise.
            if (PrefsProvider.getLoginPrefs().isLogin() && rank > 0) {
                String.format("【星途统计局%s 权威发布】%s在2017星途学驾宝学霸榜中的全国排名第%d @星途学驾宝 ", TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "MM月dd日"), mylineInfo.getNick(), rank);
            } else {
                String.format("【星途统计局%s 权威发布】2017星途学驾宝学霸榜新鲜出炉，你敢来挑战吗？@星途学驾宝 ", TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "MM月dd日"));
            }
        } else {
            if (PrefsProvider.getLoginPrefs().isLogin() && rank > 0) {
                String.format("【星途统计局%s 权威发布】%s在2017星途学驾宝学霸榜中的%s地区排名第%d @星途学驾宝 ", TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "MM月dd日"), mylineInfo.getNick(), province, rank);
            } else {
                String.format("【星途统计局%s 权威发布】2017星途学驾宝学霸榜新鲜出炉，你敢来挑战吗？@星途学驾宝 ", TimeUtils.formatTimestamp(System.currentTimeMillis() / 1000, "MM月dd日"));
            }
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setImage(image);
        return new ShareConfig(shareParams);
    }

    /**
     * Only the image is placed into the params.
     */
    public static ShareConfig buildLinkShare(String image, String url) {
        ShareParams shareParams = new ShareParams();
        shareParams.setImage(image);
        return new ShareConfig(shareParams);
    }

    /**
     * Records the PK result event, then returns a config holding only the image.
     */
    public static ShareConfig buildPkResultShare(String image, String percent, String optionName) {
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "PK结果页");
        ShareParams shareParams = new ShareParams();
        shareParams.setImage(image);
        return new ShareConfig(shareParams);
    }

    /**
     * Returns null for a null topic, so callers must check the result. The text is the content
     * plus a voice marker, and a placeholder is used when both are absent. Unlike buildReplyShare,
     * attached images add no marker, although the first one still becomes the image.
     */
    public static ShareConfig buildForumShare(ForumTopicModel topic) {
        if (topic == null) return null;
        String img = "http://img.studyapp.example/kaojiazhao/public/icon/drivingTest_Icon-60@2x.png";
        if (topic.getImg() != null && topic.getImg().size() != 0) {
            img = ImageUrlHelper.appendSizeSuffix(5, topic.getImg().get(0).getUrl());
        }
        String shareUrl = ApiConfig.DRATETIA_BASE_URL + "web/byctime?app=APP_ID&tid=" + ValueUtils.emptyIfNull(topic.getTid());
        StringBuilder buffer = new StringBuilder();
        if (!TextUtils.isEmpty(topic.getContent())) {
            buffer.append(topic.getContent());
        }
        if (topic.getMedia() != null) {
            buffer.append("[语音]");
        }
        // For example, a topic with images but no content and no media gets only the placeholder
        // as text.
        if (buffer.length() == 0) {
            buffer.append("[如题]");
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setImage(img);
        shareParams.setText(buffer.toString());
        shareParams.setTargetUrl(shareUrl);
        shareParams.setTitle(topic.getTitle());
        ShareConfig sc = new ShareConfig(shareParams);
        // With a title, weibo gets the title and link. Without one, it gets the text shortened by
        // TextHelper.truncateToWidth with 15, then the link.
        if (!TextUtils.isEmpty(shareParams.getTitle())) {
            sc.weibo.setText(shareParams.getTitle() + " " + shareParams.getTargetUrl());
        } else {
            sc.weibo.setText(TextHelper.truncateToWidth(shareParams.getText(), 15) + " " + shareParams.getTargetUrl());
        }
        return sc;
    }

    /**
     * The link comes from INFORMATION_URL with the info tid. The image is the first entry of
     * getImgs (a list of URL strings) with a size suffix, else the icon address. The text is a
     * fixed placeholder, and weibo gets title plus link. item is used without a null check.
     */
    public static ShareConfig buildInformationShare(Information item) {
        String shareUrl = String.format(INFORMATION_URL, item.getInfo_tid());
        String img = "http://img.studyapp.example/kaojiazhao/public/icon/drivingTest_Icon-60@2x.png";
        if (item.getImgs() != null && item.getImgs().size() != 0) {
            img = ImageUrlHelper.appendSizeSuffix(5, item.getImgs().get(0));
        }
        ShareParams shareParams = new ShareParams();
        shareParams.setImage(img);
        shareParams.setTitle(item.getTitle());
        shareParams.setText("[如题]");
        shareParams.setTargetUrl(shareUrl);
        ShareConfig sc = new ShareConfig(shareParams);
        sc.weibo.setText(shareParams.getTitle() + " " + shareParams.getTargetUrl());
        return sc;
    }

    public static ShareConfig buildExamRecordShare(String imageUrl, SubjectLevel subjectLevel) {
        if (RANDOM == null) {
            RANDOM = new Random();
        }
        String levelStr = "";
        if (subjectLevel == SubjectLevel.Subject_1) {
            levelStr = "一";
        } else if (subjectLevel == SubjectLevel.Subject_4) {
            levelStr = "四";
        }
        // For any level other than Subject_1 or Subject_4, such as Subject_2, levelStr is empty
        // and the label has no subject prefix.
        String trackEvent = TextUtils.isEmpty(levelStr) ? "考试记录" : "科目" + levelStr + "考试记录";
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", trackEvent);

        ShareParams shareParams = new ShareParams();
        shareParams.setImage(imageUrl);
        // Draws from SHARE_TEXTS just as buildRandomShare does. No target URL is set, so only the
        // weibo text carries DOWNLOAD_URL.
        shareParams.setText(SHARE_TEXTS.get(RANDOM.nextInt(SHARE_TEXTS.size())));
        ShareConfig shareConfig = new ShareConfig(shareParams);
        shareConfig.weibo.setText(shareParams.getText() + "下载链接：" + DOWNLOAD_URL);
        return shareConfig;
    }

    /**
     * All fields are fixed. Weibo text appends a mention and DOWNLOAD_URL to the secondary text.
     */
    public static ShareConfig buildAppointmentShare() {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle("我在星途学驾宝App里预约驾照考试了");
        shareParams.setImage(ICON_URL);
        shareParams.setText("考驾照的童鞋快来下载，免费领取价值40元的VIP保过卡哦");
        shareParams.setTargetUrl(DOWNLOAD_URL);
        ShareConfig shareConfig = new ShareConfig(shareParams);
        shareConfig.weibo.setText(shareParams.getText() + "@星途学驾宝 链接：" + DOWNLOAD_URL);
        return shareConfig;
    }

    /**
     * First builds a summary. It adds one star per whole star, since the (int) cast truncates, so
     * 4.7 gives 4 stars and 0 or less gives none. Then come the enrollment count, a space, and the
     * training field name or, failing that, the address. If school tags join into a non-empty
     * string, the second setText replaces that summary with a recommendation sentence listing the
     * tags.
     */
    public static ShareConfig buildSchoolShare(School school) {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(school.getName());
        shareParams.setImage(school.getIcon());
        StringBuilder buffer = new StringBuilder();
        for (int i = 1;i <= (int) school.getStars();i++) buffer.append("★");
        buffer.append(String.format("累计已报名%s人", school.getEnrolls()));
        buffer.append(" ");
        if (school.getFieldInfo() != null) {
            buffer.append(school.getFieldInfo().getName());
        } else {
            buffer.append(school.getAddress());
        }
        shareParams.setText(buffer.toString());
        String desc = buffer.toString();
        if (school.getSchoolTags() != null && school.getSchoolTags().size() > 0) {
            // Tags are joined with the Chinese enumeration comma. For example, tags A and B give
            // "A、B".
            String qwestStr = TextUtils.join("、", school.getSchoolTags().toArray());
            if (!TextUtils.isEmpty(qwestStr)) {
                desc = TextHelper.joinStrings("给你推荐个不错的驾校,", qwestStr);
            }
        }
        shareParams.setText(desc);
        shareParams.setTargetUrl("http://studyapp.example/url/epi2W3?school_id="+school.getId());
        return new ShareConfig(shareParams);
    }

    /**
     * The title falls back to a fixed school name when the name is empty. The description starts
     * as a fixed list of selling points and is replaced by the school's own tags when any exist.
     */
    public static ShareConfig buildSchoolRecommendShare(School school) {
        ShareParams shareParams = new ShareParams();
        String title = "星途互联网驾校";
        if (school != null && !TextUtils.isEmpty(school.getName())) {
            title = school.getName();
        }
        shareParams.setTitle(title);
        shareParams.setImage(school.getIcon());
        String desc = TextHelper.joinStrings("给你推荐个不错的驾校,", "价格透明、自主约车、训练充足、限量招生、专属顾问");
        if (school.getSchoolTags() != null && school.getSchoolTags().size() > 0) {
            String qwestStr = TextUtils.join("、", school.getSchoolTags().toArray());
            if (!TextUtils.isEmpty(qwestStr)) {
                desc = TextHelper.joinStrings("给你推荐个不错的驾校,", qwestStr);
            }
        }
        shareParams.setText(desc);
        shareParams.setTargetUrl("http://studyapp.example/url/epi2W3?school_id="+school.getId());
        return new ShareConfig(shareParams);
    }

    /**
     * Text choice: a live stream gets an invitation naming the school. A recorded video gets a
     * fixed sentence when getIsOfficial() is positive, otherwise a sentence naming the school. The
     * link is always DOWNLOAD_URL and the image always ICON_URL.
     */
    public static ShareConfig buildVideoShare(PlayItem item, boolean isLive) {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(item.getTitle());
        shareParams.setImage(ICON_URL);
        StringBuilder desc = new StringBuilder();
        if (!isLive) {
            if (item.getIsOfficial() > 0) {
                desc.append("星途互联网驾校的学车视频，看了这个视频我只想说“我要报名学车”");
            } else {
                desc.append(String.format("%s的学车视频，看了这个视频我只想说太精辟了。", item.getSchoolName()));
            }
        } else {
            desc.append(String.format("%s邀请你观看学车直播，瞧一瞧菜鸟如何变成老司机。", item.getSchoolName()));
        }
        shareParams.setText(desc.toString());
        shareParams.setTargetUrl(DOWNLOAD_URL);
        return new ShareConfig(shareParams);
    }

    /**
     * The title is the class name, plus the school name in parentheses when a school is attached,
     * and only then is an image set. The first text is price, original price when positive, a
     * newline and the description. Class tags, when present, replace it with a recommendation
     * sentence through the second setText.
     */
    public static ShareConfig buildClassShare(ClassInfo info) {
        ShareParams shareParams = new ShareParams();
        String title = info.getName();
        if (info.getSchool() != null) {
            title += "(" + info.getSchool().getName() + ")";
            shareParams.setImage(info.getSchool().getIcon());
        }
        shareParams.setTitle(title);
        StringBuilder desc = new StringBuilder();
        // "0.#" keeps at most one decimal and drops a trailing zero. For example, 3200.0 prints
        // "3200", 3299.5 prints "3299.5", and 12.34 prints "12.3".
        DecimalFormat df = new DecimalFormat("0.#");
        desc.append("￥" + df.format(info.getPrice()));
        if (info.getOrigPrice() > 0) {
            desc.append(" 市场价￥" + df.format(info.getOrigPrice()));
        }
        desc.append("\n");
        desc.append(info.getDescription());
        shareParams.setText(desc.toString());
        String desc2 = desc.toString();
        if (info != null && info.getClassTags() != null && info.getClassTags().size() > 0) {
            desc2 = TextHelper.joinStrings("给你推荐个不错的班型,", TextUtils.join("、", info.getClassTags()));
        }
        shareParams.setText(desc2);
        shareParams.setTargetUrl("http://studyapp.example/url/AjE2Wg?class_id=" + info.getId());
        return new ShareConfig(shareParams);
    }

    /**
     * Mirrors buildSchoolRecommendShare for a class. The fallback title and fixed selling points
     * are used unless the class has a name or tags, and the school icon is used when a school
     * exists.
     */
    public static ShareConfig buildClassRecommendShare(ClassInfo info) {
        ShareParams shareParams = new ShareParams();
        if (info.getSchool() != null) shareParams.setImage(info.getSchool().getIcon());
        String title = "星途互联网驾校";
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            title = info.getName();
        }
        shareParams.setTitle(title);
        String desc = "价格透明、自主约车、训练充足、限量招生、专属顾问";
        if (info != null && info.getClassTags() != null && info.getClassTags().size() > 0) {
            desc = TextHelper.joinStrings("给你推荐个不错的班型,", TextUtils.join("、", info.getClassTags()));
        }
        shareParams.setText(desc);
        shareParams.setTargetUrl("http://studyapp.example/url/AjE2Wg?class_id="+info.getId());
        return new ShareConfig(shareParams);
    }

    /**
     * All fields are fixed, including a dedicated sign-up target URL, and the event records the
     * HTML sign-up page.
     */
    public static ShareConfig buildSignupShare() {
        Analytics.trackEvent(CustomApplication.getAppContext(), "400_share", "报名学车HTML");
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle("星途学驾宝，学车特轻松");
        shareParams.setText("学车的兄弟姐妹们都来看看，推荐给你~");
        shareParams.setImage(ICON_URL);
        shareParams.setTargetUrl("http://studyapp.example/url/fR62WW");
        return new ShareConfig(shareParams);
    }

    /**
     * The link argument is stored as the image, and the text is explicitly set to null.
     */
    public static ShareConfig buildLinkOnlyShare(String link) {
        ShareParams tt = new ShareParams();
        tt.setText(null);
        tt.setImage(link);
        return new ShareConfig(tt);
    }

    /**
     * Exactly 4 selects the subject-four wording, and any other course value selects subject one.
     * The same sentence serves as both title and text.
     */
    public static ShareConfig buildCoachShare(String url, int course) {
        String title = "分享一个" + (course == 4 ? "科目四" : "科目一") + "考前冲刺服务包给你，拿去不谢  >>星途学驾宝";
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(title);
        shareParams.setTargetUrl(url);
        shareParams.setText(title);
        shareParams.setImage(ICON_URL);
        return new ShareConfig(shareParams);
    }

    /**
     * Builds a three-line text: the room password, then who invites whom to which test, then
     * DOWNLOAD_URL with instructions to open the app. Only the text is set.
     */
    public static ShareConfig buildPkInviteShare(String password, String user, String test) {
        String url = DOWNLOAD_URL;
        ShareParams shareParams = new ShareParams();
        shareParams.setText("房间密码：" + password + "\n"
                + user + "邀你来挑战：" + test + "\n"
                + "点此下载或打开APP " + url + " 也可复制本信息，打开<星途学驾宝>进入PK赛");
        return new ShareConfig(shareParams);
    }
    /**
     * A win puts a fixed slogan in the title and the name in the text. A loss uses the name as the
     * title with a short dare as the text. Both link to DOWNLOAD_URL.
     */
    public static ShareConfig buildPkChallengeShare(boolean win, String name) {
        String url = DOWNLOAD_URL;
        ShareParams shareParams = new ShareParams();
        if (win) {
            shareParams.setTitle("[赢了PK赛 输了世界又如何]");
            shareParams.setText(name + "欢迎来挑战～");
        } else {
            shareParams.setTitle(name);
            shareParams.setText("够胆你就来");
        }
        shareParams.setTargetUrl(url);
        return new ShareConfig(shareParams);
    }

    /**
     * The link carries the current uid as from_uid, read from the login prefs at call time.
     */
    public static ShareConfig buildCouponShare(String name) {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle(name + "送你一张5元抵用券");
        shareParams.setImage(ICON_URL);
        shareParams.setText("你问我考驾照不挂科的秘密? 点这儿揭晓谜底~");
        shareParams.setTargetUrl(SECRET_URL + "?from_uid=" + PrefsProvider.getLoginPrefs().getUid());
        return new ShareConfig(shareParams);
    }

    /**
     * All fields are fixed, including a dedicated target URL.
     */
    public static ShareConfig buildFreeCardShare() {
        ShareParams shareParams = new ShareParams();
        shareParams.setTitle("［驾考无忧］100元保过卡，拿去不谢！");
        shareParams.setImage(ICON_URL);
        shareParams.setText("你问我考驾照不挂科的秘密？点这儿揭晓谜底~");
        shareParams.setTargetUrl("http://studyapp.example/url/eDMXfU");
        return new ShareConfig(shareParams);
    }


    /**
     * Static fields and the static block run in textual order, so this list exists before the
     * block below fills it. It is public and mutable, and both random pickers read its current
     * size on every call.
     */
    public static List<String> SHARE_TEXTS = new ArrayList<String>();
    /**
     * Four %s slots in order: month-day stamp, nickname, subject level and earned title.
     */
    public static String RESULT_SHARE_FORMAT = "【星途统计局%s权威发布】%s在2015科目%s模拟考试中获得「%s」称号 @星途学驾宝 ";

    /**
     * All of these sit under PICTURE_BASE_URL + "jiazhao", so buildPageShare gives them the
     * jiazhao main title and keeps the caller's title.
     */
    public final static String LINGJIAZHAO_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/lingjiazhao.html";
    public final static String NIANSHEN_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/nianshen.html";
    public final static String YISHI_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/yishi.html";
    public final static String HUANZHENG_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/huanzheng.html";
    public final static String SLQZYSX_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/slqzysx.html";
    public final static String XSSZYSX_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/xsszysx.html";
    public final static String TCSZYSX_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/tcszysx.html";

    /**
     * The shiyongjiqiao pages are also under the jiazhao folder and share that same branch.
     */
    public final static String KAICHE_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/shiyongjiqiao/kaiche.html";
    public final static String CHELIANG_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/shiyongjiqiao/cheliang.html";
    public final static String WANMEI_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/shiyongjiqiao/wanmei.html";
    public final static String XINGCHE_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/shiyongjiqiao/xingche.html";
    public final static String TESHU_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/shiyongjiqiao/teshu.html";
    public final static String RUHE_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/shiyongjiqiao/ruhe.html";
    public final static String FASHENG_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/shiyongjiqiao/fasheng.html";
    public final static String XINSHOU_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/shiyongjiqiao/xinshou.html";
    public final static String ZCWHYJC_URL = "http://img.studyapp.example/kaojiazhao/400/jiazhao/shiyongjiqiao/zcwhyjc.html";

    /**
     * Does not start with PICTURE_BASE_URL, so buildPageShare treats it as unrecognised.
     */
    public static final String KJZAPP_URL = "http://www.studyapp.example/chanpin/kjzapp";

    /**
     * All under "course1/dtjq", which buildPageShare maps to the answer-tips template filled in by
     * subject level.
     */
    public static String JIAOGUI_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/jiaogui.html";
    public static String BAZHONG_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/bazhong.html";
    public static String CHUFA_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/chufa.html";
    public static String FAKUAN_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/fakuan.html";
    public static String ZUIDI_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/zuidi.html";
    public static String ANQUAN_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/anquan.html";
    public static String RIQI_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/riqi.html";
    public static String YIHUN_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/yihun.html";
    public static String YEAR_2015_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/2015.html";
    public static String JIUJIA_URL = "http://img.studyapp.example/kaojiazhao/400/course1/dtjq/jiujia.html";

    static{
        // The insertion order is the index that RANDOM.nextInt picks from. Several entries wrap
        // the app name in book-title brackets, which buildRandomShare rewrites into an @-mention
        // for weibo.
        SHARE_TEXTS.add("2015最新最全题库，全国驾校大力推荐，千万用户口碑积累，学员必备驾考神器《星途学驾宝》 ");
        SHARE_TEXTS.add("有种爱，爱在心口难开；有种情，情系千万考友。驾照不难考，《星途学驾宝》来帮你！");
        SHARE_TEXTS.add("曾经有一份真挚的感情摆在我面前我没有珍惜，等挂科时才追悔莫及，人间最痛苦的事莫过于此。《星途学驾宝》包你不挂科！");
        SHARE_TEXTS.add("如果上天能给我再来一次的机会，我会对《星途学驾宝》说三个字：我爱你，如果非要在这份爱上加一个期限，我希望是一万年！");
        SHARE_TEXTS.add("最新题库最全解析，用星途学驾宝so easy~妈妈再也不担心我的驾照了！ ");
        SHARE_TEXTS.add("《星途学驾宝》指示：不以拿驾照的练习和考试都是耍流氓！");
        SHARE_TEXTS.add("科目一满分考！我不是学霸，实在是《星途学驾宝》太给力，考驾照的小伙伴快来！");
        SHARE_TEXTS.add("偷偷告诉你，《星途学驾宝》有开通了VIP保过哦，关系好才告诉你滴！");
        SHARE_TEXTS.add("自从用了《星途学驾宝》，心不慌，头不疼，也不挨骂了！");
        SHARE_TEXTS.add("从小到大考试经常不及格，但是考驾照却拿了满分，哇咔咔……我是不会告诉你我用了《星途学驾宝》的。");
        SHARE_TEXTS.add("《星途学驾宝》，每三名驾校学员中就有两人在使用，累计帮助超过5千万用户顺利拿到驾照。");
        SHARE_TEXTS.add("驾校虐我千百遍，我待驾照如初恋，谁让《星途学驾宝》有好多驾考女神！");
        SHARE_TEXTS.add("《星途学驾宝》累计帮助5千万人顺利拿到驾照。");
        SHARE_TEXTS.add("最麻辣的用户点评，最逗逼的答题规则，全民驾考，尽在《星途学驾宝》。");
        SHARE_TEXTS.add("每天练习30分钟，快速拿本真轻松《星途学驾宝》 ");
        SHARE_TEXTS.add("开车容易，驾考不易，《星途学驾宝》一路相伴，且行且珍惜！");
        SHARE_TEXTS.add("《星途学驾宝》随时随地都能学，手机电脑和iPad，想用哪个用哪个！ ");
        SHARE_TEXTS.add("你的月亮我的心，你的驾照我关心。最给力的神器，分享给最爱的你们。《星途学驾宝》，你值得拥有！ ");
        SHARE_TEXTS.add("想学车，想拿证，驾考新规在眼前！要驾考，要拿证，《星途学驾宝》有绝招！ ");
        SHARE_TEXTS.add("有些事经历过了才知道，有些话不说就没机会了。全新的驾考圈给你苦逼的驾考生活留下一点色彩。《星途学驾宝》");
        SHARE_TEXTS.add("谁跟你在同一个城市，谁跟你在同一个驾校，《星途学驾宝》全新驾考圈拉近你我他。");
        SHARE_TEXTS.add("《星途学驾宝》平均能提升2.75倍学车速度，不信你试试！");
    }

}
