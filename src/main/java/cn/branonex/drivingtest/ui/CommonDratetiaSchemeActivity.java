/*
 * Turns deep-link URIs into screen launches. onCreate requires a logged-in user and a URI with at
 * least one path segment, routes the URI, then finishes in every case. handleDeepLink applies the
 * same routing, returns whether it started anything, also works with no path segments, and also
 * accepts the kaojiazhao scheme for the apply target. On the dratetia scheme, the topic host uses
 * the last segment as the post id. The user host uses the first segment to choose the person
 * center (center or detail, with the last segment as the user id) or the points shop web page.
 */
package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.branonex.drivingtest.app.AppConstants;
import cn.branonex.drivingtest.prefs.PrefsProvider;
import cn.branonex.drivingtest.ui.bbs.forum.ForumSingleActivity;
import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;
import cn.branonex.drivingtest.utils.LoginChecker;
import cn.branonex.drivingtest.utils.PackageUtils;

import java.util.List;

/**
 * 主要用于处理全局的Scheme
 * <p/>
 * 如：
 * <p/>
 * 话题详情 : dratetia://topic/[话题ID]
 * <p/>
 * 个人主页 :
 * <p/>
 * dratetia://user/center/[用户ID]
 * <p/>
 * dratetia://user/detail/[用户ID]
 * <p/>
 * dratetia://user/point/ 跳到积分商城
 * <p/>
 * driving://apply/main/
 */
public class CommonDratetiaSchemeActivity extends DeepLinkActivity {

    private static final String USER_HOST = "user";

    private static final String TOPIC_HOST = "topic";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the login check fails, the activity closes without routing anything.
        if (!LoginChecker.checkLoginOrRedirect(this)) {
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent == null || intent.getData() == null || intent.getData().getPathSegments().size() <= 0) {
            finish();
            return;
        }
        Uri uri = intent.getData();
        String scheme = uri.getScheme();
        String host = uri.getHost();
        List<String> paths = uri.getPathSegments();
        String first = paths.get(0);
        String last = paths.get(paths.size() - 1);

        // The scheme comparison ignores case, but the TOPIC_HOST and USER_HOST comparisons are
        // case-sensitive.
        if ("dratetia".equalsIgnoreCase(scheme)) {

            if (TOPIC_HOST.equals(host)) {
                if (!TextUtils.isEmpty(last)) {
                    Intent topicIntent = new Intent(this, ForumSingleActivity.class);
                    topicIntent.putExtra("tag_tiezi_id", last);
                    startActivity(topicIntent);
                }
            } else if (USER_HOST.equals(host)) {
                if ("center".equals(first)) {
                    PersonCenterActivity.launch(this, last);
                } else if ("detail".equals(first)) {
                    PersonCenterActivity.launch(this, last);
                } else if ("point".equals(first)) {
                    Intent intent1 = new Intent(this, WebActivity.class);
                    // The user's access token is added as the ac_token query parameter, so the
                    // shop page opens for the signed-in account.
                    intent1.putExtra("url", AppConstants.SHOP_INDEX_URL + "?ac_token=" + PrefsProvider.getUserPrefs().getAcToken());
                    startActivity(intent1);
                }
            } else {
                // Any dratetia host other than topic or user falls through to the generic prompt.
                PackageUtils.enterDratetiaWithTip(this, "聆听更多车友声音，尽在车轮！", null);
            }

        } else if ("driving".equalsIgnoreCase(scheme)) {
            // The host and the first segment are both compared without regard to case; any other
            // driving link only closes this activity.
            if ("apply".equalsIgnoreCase(host) && "main".equalsIgnoreCase(first)) {
                Intent mainIntent = new Intent(this, SlidingMainActivity.class);
                mainIntent.putExtra("destination_tab", "destination_sign");
                startActivity(mainIntent);
            }
        }

        // Reached on every routed or unmatched path, so this activity never stays on screen.
        finish();
    }

    @Override
    protected boolean handleDeepLink(Uri uri) {
        // A null URI is reported as not handled instead of throwing.
        if (uri == null) {
            return false;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        List<String> paths = uri.getPathSegments();
        // the first segment selects the user and apply targets
        String first = "";
        if (paths.size() > 0) {
            first = paths.get(0);
        }

        String last = "";
        // last is set whenever there is at least one segment; with a single segment it equals
        // first.
        if (paths.size() > 0) {
            last = paths.get(paths.size() - 1);
        }

        if ("dratetia".equalsIgnoreCase(scheme)) {

            if (TOPIC_HOST.equals(host)) {
                // An empty last segment on the topic host falls through to return false.
                if (!TextUtils.isEmpty(last)) {
                    Intent topicIntent = new Intent(this, ForumSingleActivity.class);
                    topicIntent.putExtra("tag_tiezi_id", last);
                    startActivity(topicIntent);
                    return true;
                }
            } else if (USER_HOST.equals(host)) {
                if ("center".equals(first)) {
                    PersonCenterActivity.launch(this, last);
                    return true;
                } else if ("detail".equals(first)) {
                    PersonCenterActivity.launch(this, last);
                    return true;
                } else if ("point".equals(first)) {
                    Intent intent1 = new Intent(this, WebActivity.class);
                    intent1.putExtra("url", AppConstants.SHOP_INDEX_URL + "?ac_token=" + PrefsProvider.getUserPrefs().getAcToken());
                    startActivity(intent1);
                    return true;
                }
            } else {
                // Any dratetia host other than topic or user counts as handled.
                PackageUtils.enterDratetiaWithTip(this, "聆听更多车友声音，尽在车轮！", null);
                return true;
            }

        } else if ("driving".equalsIgnoreCase(scheme) || "kaojiazhao".equalsIgnoreCase(scheme)) {
            if ("apply".equalsIgnoreCase(host) && "main".equalsIgnoreCase(first)) {
                Intent mainIntent = new Intent(this, SlidingMainActivity.class);
                mainIntent.putExtra("destination_tab", "destination_sign");
                startActivity(mainIntent);
                return true;
            }
        }

        return false;
    }
}
