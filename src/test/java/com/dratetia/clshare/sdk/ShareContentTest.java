/*
 * Configures the ShareEnvironment singleton with QQ and WeChat keys before each test, then checks
 * ShareParams rules, the WeChat message built from params, and doShare outcomes. A ShareListener
 * records each result in events. waitFor and startedShare poll while idling the main looper,
 * because doShare reports errors and starts share screens asynchronously. qqTakes registers a fake
 * QQ activity so a QQ send intent resolves, and the test hands QQ's result back through
 * onActivityResult.
 */
package com.dratetia.clshare.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;

import com.dratetia.clshare.core.ShareConfig;
import com.dratetia.clshare.core.ShareEnvironment;
import com.dratetia.clshare.core.ShareListener;
import com.dratetia.clshare.model.ShareErrorCode;
import com.dratetia.clshare.model.ShareParams;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 分享内容：ShareParams 的取值规则，按通道生成的分享内容，以及分享结果的回调
 */
@RunWith(RobolectricTestRunner.class)
public class ShareContentTest {

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    private final ShareListener listener = new ShareListener() {
        @Override
        public void onComplete(Bundle bundle) {
            events.add("complete");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onError(int code, String message) {
            events.add("error:" + code);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The environment is a single shared instance, so it is initialized again before each test
        // with the same keys.
        ShareEnvironment.getInstance().init(new ShareConfig.Builder(activity)
                .setQq("qq-app", "qq-key")
                .setWechat("wx-app", "wx-key")
                .build());
    }

    private static ShareParams params(String title, String text, String url) {
        ShareParams params = new ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setTargetUrl(url);
        return params;
    }

    /**
     * Polls for up to 20 s, idling the main looper, until at least count results have arrived.
     */
    private void waitFor(int count) throws InterruptedException {
        for (int i = 0; i < 1000 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Registers an activity in the QQ package for ACTION_SEND with this MIME type; without it the
     * package manager resolves no QQ activity.
     */
    private void qqTakes(String type) {
        Intent send = new Intent(Intent.ACTION_SEND).setType(type).setPackage("com.tencent.mobileqq");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mobileqq";
        info.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, info);
    }

    /**
     * Returns the first activity started for result, polling for up to 1000 rounds of 20 ms; the
     * test fails if none starts.
     */
    private ShadowActivity.IntentForResult startedShare() throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 1000 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void paramsKeepOnlyWhatWasGiven() {
        ShareParams params = new ShareParams();
        assertTrue(params.isEmpty());
        StringBuilder longTitle = new StringBuilder();
        // A 120-character title is kept at 100 characters, and the following empty title leaves it
        // as it was, so empty values do not overwrite.
        for (int i = 0; i < 120; i++) longTitle.append('字');
        params.setTitle(longTitle.toString());
        params.setTitle("");
        assertEquals(100, params.getTitle().length());

        params.setImage("https://img.example/a.png");
        assertEquals(ShareParams.IMAGE_SOURCE_TYPE_URL, params.getImageSourceType());
        // A path to a file that does not exist still counts as an image and leaves the source type
        // at URL.
        params.setImage("/no/such/file.png");
        assertTrue(params.hasImage());
        assertEquals(ShareParams.IMAGE_SOURCE_TYPE_URL, params.getImageSourceType());
        assertFalse(params.isEmpty());
    }

    @Test
    public void wechatMessageIsWebPageWhenThereIsALink() {
        // With a target URL the message is a web page carrying title and description; with only
        // text it becomes a plain text object.
        WXMediaMessage page = WechatShareTask.buildMessage(activity, params("标题", "正文", "https://m.example/t/1"));
        assertTrue(page.mediaObject instanceof WXWebpageObject);
        assertEquals("https://m.example/t/1", ((WXWebpageObject) page.mediaObject).webpageUrl);
        assertEquals("标题", page.title);
        assertEquals("正文", page.description);

        WXMediaMessage text = WechatShareTask.buildMessage(activity, params(null, "只有文字", null));
        assertEquals("只有文字", ((WXTextObject) text.mediaObject).text);
    }

    @Test
    public void shareNeedsConfiguredChannelDataAndClient() throws InterruptedException {
        ShareEnvironment env = ShareEnvironment.getInstance();
        // The results are read in call order: the first call fails on configuration, and the empty
        // params fail with NOSHAREDATA.
        env.doShare(activity, 2, params("t", "x", null), listener);
        env.doShare(activity, 4, new ShareParams(), listener);
        env.doShare(activity, 4, params("t", "x", null), listener);
        waitFor(3);
        assertEquals("error:" + ShareErrorCode.NOINITCONFIG.getCode(), events.get(0));
        assertEquals("error:" + ShareErrorCode.NOSHAREDATA.getCode(), events.get(1));
        // WeChat is not installed here
        assertEquals("error:" + ShareErrorCode.NOCLIENT.getCode(), events.get(2));
    }

    @Test
    public void qqShareHandsTextToQqAndReportsItsResult() throws InterruptedException {
        qqTakes("text/plain");

        ShareEnvironment env = ShareEnvironment.getInstance();
        env.doShare(activity, 1, params("驾考", "我在练题", "https://m.example/share"), listener);
        ShadowActivity.IntentForResult started = startedShare();
        assertEquals("com.tencent.mobileqq", started.intent.getPackage());
        // The text extra joins title, text and link, each on its own line.
        assertEquals("驾考\n我在练题\nhttps://m.example/share", started.intent.getStringExtra(Intent.EXTRA_TEXT));

        // Feeding RESULT_OK back reports complete and clears the stored listener.
        env.onActivityResult(started.requestCode, Activity.RESULT_OK, null);
        assertEquals("complete", events.get(0));
        assertEquals(null, env.getListener());
    }

    @Test
    public void qqShareHandsALocalImageAsAContentUri() throws Exception {
        // as on a device for an app that targets API 24 or higher: a file:// URI leaving the app throws;
        // the policy is static and outlives the test, so it is put back for the tests after this one
        StrictMode.VmPolicy policy = StrictMode.getVmPolicy();
        StrictMode.enableDeathOnFileUriExposure();
        try {
            File dir = new File(activity.getCacheDir(), "images");
            dir.mkdirs();
            File image = new File(dir, "shot.jpg");
            FileOutputStream out = new FileOutputStream(image);
            // A real 40 × 30 JPEG in the cache's images folder, which is the folder the expected
            // content URI maps as cache_images.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            qqTakes("image/*");

            ShareParams params = new ShareParams();
            params.setImage(image.getAbsolutePath());
            ShareEnvironment.getInstance().doShare(activity, 1, params, listener);
            ShadowActivity.IntentForResult started = startedShare();
            Uri stream = started.intent.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content://cn.branonex.drivingtest.fileprovider/cache_images/shot.jpg", stream.toString());
            // The intent grants read permission on the URI; no result has been reported yet, so
            // events stays empty.
            assertTrue((started.intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertTrue(events.isEmpty());
        } finally {
            StrictMode.setVmPolicy(policy);
        }
    }
}
