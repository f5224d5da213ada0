/*
 * Shows a screen whose body is a WebFragment loaded from a URL passed in as an intent extra. start
 * packs the URL under EXTRA_URL. onCreate binds views, sets up the toolbar, reads the URL back and
 * calls launchWeChat. launchWeChat either puts the fragment into contentView or hides that
 * container.
 */
package cn.branonex.drivingtest.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.branonex.drivingtest.R;

public class CostDetailActivity extends DeepLinkActivity {
    static final String EXTRA_URL = "url";
    private boolean loaded = false;
    private String url;
    @Bind(R.id.content_view)
    View contentView;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CostDetailActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_costdetail);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.abs_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("费用明细");
        // Null if the extra is absent, in which case launchWeChat hides the content area.
        url = getIntent().getStringExtra(EXTRA_URL);
        launchWeChat();
    }

    public void launchWeChat() {
        // Both a null and an empty URL take the else branch, so no fragment is created.
        if (!TextUtils.isEmpty(url)) {
            WebFragment fragment = WebFragment.newInstanceWrapContent(url, true, true);
            // commitAllowingStateLoss lets the replace run even after the activity state has been
            // saved, at the cost of that change not being restored.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_view, fragment, "web fragment").commitAllowingStateLoss();
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound contentView reference after the activity is torn down.
        ButterKnife.unbind(this);
    }
}
