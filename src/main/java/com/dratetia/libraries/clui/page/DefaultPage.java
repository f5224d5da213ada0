package com.dratetia.libraries.clui.page;

import android.app.Activity;

import com.dratetia.libraries.clui.R;

/**
 * The page PageActivity shows when its intent names none: an empty container.
 */
public class DefaultPage extends AbstractPage {

    public DefaultPage(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.clui_page_default;
    }

    @Override
    public void initView() {
    }
}
