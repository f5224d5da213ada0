package cn.branonex.drivingtest.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page's requests to the app: a page of the app's own hosts asks to bind a phone and the
 * code screen opens in its bind mode.
 */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    @Test
    public void pageAsksToBindAPhone() {
        Intent open = new Intent().putExtra(WebActivity.EXTRA_URL, "http://m.carclub.example/user/center");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
        WebView view = web.webFragment.webView;
        assertTrue(shadowOf(view).getWebViewClient()
                .shouldOverrideUrlLoading(view, "dratetiaJSBridge://ui/bindPhone?bindCallBackName=onBound#cb1"));

        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginWithCodeActivity.class.getName(), next.getComponent().getClassName());
        LoginWithCodeActivity bind = Robolectric.buildActivity(LoginWithCodeActivity.class, next).setup().get();
        // bind mode: the submit button confirms the number instead of logging in
        assertEquals(bind.getString(R.string.ok), ((TextView) bind.findViewById(R.id.login_submit)).getText().toString());
    }
}
