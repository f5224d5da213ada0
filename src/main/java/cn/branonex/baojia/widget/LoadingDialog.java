/*
 * Shows a modal spinner dialog that an outside tap does not close.
 */
package cn.branonex.baojia.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中对话框：一个转圈的进度条。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));
    }
}
