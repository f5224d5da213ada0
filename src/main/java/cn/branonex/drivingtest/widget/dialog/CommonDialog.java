/*
 * Dialog whose constructor always passes R.style.DialogTheme to Dialog; nothing else is
 * overridden, so all other behaviour comes from Dialog.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.branonex.drivingtest.R;

/**
 * 通用对话框：无标题、透明背景的DialogTheme。
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, R.style.DialogTheme);
    }
}
