/*
 * Hosts one Page per activity. The page class travels in the launching Intent, is built by
 * reflection in onCreate, and then receives the forwarded lifecycle, key, back and result events.
 * Each page stays registered with PageLauncher until onDestroy, so finishAll can reach it.
 */
package com.dratetia.libraries.clui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dratetia.libraries.clui.BaseActivity;

public class PageActivity extends BaseActivity {

    private Page page;

    @Override
    public void onBackPressed() {
        if (page.handleBackPress()) {
            return;
        }
        page.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The page is created before super.onCreate so onPreCreate can run ahead of the
            // activity's own creation, for example to set a theme.
            initPage();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        page.onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        page.onCreate(savedInstanceState);
    }

    private void initPage() throws Exception {
        Intent intent = this.getIntent();
        Class<?> clazz = (Class<?>) intent.getSerializableExtra(PageConstants.KEY_PAGE);
        // An Intent without a page class opens the default page.
        if (clazz == null) clazz = PageConstants.DEFAULT_PAGE;
        // Any reflection failure, such as a missing public constructor taking an Activity,
        // surfaces from onCreate as a RuntimeException.
        page = (Page) clazz.getConstructor(Activity.class).newInstance(this);
        PageLauncher.register(page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != page) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        page.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        page.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestroy();
        PageLauncher.unregister(page);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (page.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
