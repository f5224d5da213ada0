/*
 * Activity base for the welfare screens: onCreate sets the subclass's layout, looks up the toolbar
 * and only then calls setupContent, so the toolbar field is ready inside setupContent. A subclass
 * must call initToolbar itself to wire the back button. onResume and onPause report the page to
 * the MobclickAgent analytics.
 */
package com.dratetia.libraries.clwelfare.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libraries.clwelfare.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 福利模块页面的基类：加载布局，找到标题栏（id 为 clwelfare_navigationbar，可以没有），再由子类填充内容
 */
public abstract class BaseWelfareActivity extends AppCompatActivity implements View.OnClickListener {

    protected ClToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        toolbar = (ClToolbar) findViewById(R.id.clwelfare_navigationbar);
        setupContent();
    }

    protected abstract int getLayoutId();

    protected abstract void setupContent();

    /** 标题栏的返回按钮关闭页面 */
    protected void initToolbar() {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through onBackPressed, so an override of back handling also applies to
                    // the toolbar button.
                    onBackPressed();
                }
            });
        }
    }

    public ClToolbar getToolbar() {
        return toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
