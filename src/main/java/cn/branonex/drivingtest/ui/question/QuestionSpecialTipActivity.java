/*
 * Shows a topic's memory tips in a dialog-style window anchored to the top of the screen. The
 * "title" extra is looked up in a fixed table, and the matching type value is appended to the
 * query string of a bundled HTML page loaded in the web view. Touching the top view or outside the
 * window closes it.
 */
package cn.branonex.drivingtest.ui.question;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.BaseActivity;

import com.dratetia.support.clwebview.CLWebView;

import java.util.HashMap;
import java.util.Map;

public class QuestionSpecialTipActivity extends BaseActivity {
    /**
     * Keys are the titles callers pass in the bundle; each value is what the bundled page receives
     * as its type parameter.
     */
    public final static Map tipNameMap = new HashMap() {
        {
            put("时间", "shijian");
            put("距离", "juli");
            put("罚款", "chufa");
            put("速度", "sudu");
            put("标线", "biaoxian");
            put("标志", "biaozhi");
            put("记分", "jifen");
            put("手势", "shoushi");
            put("信号灯", "xinhaodeng");
            put("酒驾", "jiujia");
            put("灯光", "dengguang");
            put("仪表", "yibiao");
            put("装置", "zhuangzhi");
            put("路况", "lukuang");
        }
    };
    @Bind(R.id.top_view)
    View topView;
    @Bind(R.id.webview)
    CLWebView webview;
    @Bind(R.id.title_view)
    TextView titleView;
    @Bind(R.id.tip_layout)
    LinearLayout tipLayout;
    String tipType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_question_special_tip);
        setFinishOnTouchOutside(true);
        // Binding must follow setContentView so the generated binder can find the views in the
        // inflated layout.
        ButterKnife.bind(this);
        getWindow().setGravity(Gravity.TOP);
        // Window height is the screen height minus the status bar, e.g. 1920 - 72 = 1848 pixels,
        // so the top-gravity window fills the area below the status bar.
        int height = getResources().getDisplayMetrics().heightPixels-getStatusBarHeight(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);

        String title = getStringFromBundle("title");
        if (!tipNameMap.containsKey(title)) {
            finish();
        }
        tipType = (String) tipNameMap.get(title);

        // The title is shown with a fixed suffix; the type value only feeds the URL.
        titleView.setText(title + "题记忆点");

        final String url = "file:///android_asset/memory/question_tip.html?type=" + tipType;

        WebSettings settings = webview.getSettings();
        settings.setUseWideViewPort(true);

        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @OnClick({R.id.top_view})
    public void onClick() {
        finish();
    }
}
