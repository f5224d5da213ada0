/*
 * Pull-to-refresh frame from the in.srain cube library that installs a PtrClassicDefaultHeader in
 * every constructor.
 */
package com.dratetia.libraries.clwelfare.widgets.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新，使用默认的文字头部
 */
public class ClwelfarePtrRefresh extends PtrFrameLayout {

    public ClwelfarePtrRefresh(Context context) {
        super(context);
        initHeader();
    }

    public ClwelfarePtrRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public ClwelfarePtrRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        // The header is also registered as a UI handler so it receives the pull and refresh state
        // changes that update its text. Setting it as the header view alone only places it.
        addPtrUIHandler(header);
    }
}
