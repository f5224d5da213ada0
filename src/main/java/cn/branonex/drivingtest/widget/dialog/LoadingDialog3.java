/*
 * Builds a fixed loading dialog: the constructor applies the loading style, inflates the simple
 * loading layout and stops touches outside it from closing it.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import cn.branonex.drivingtest.R;

public class LoadingDialog3 extends Dialog {

    public LoadingDialog3(Context context) {
        super(context, R.style.LoadingDialogStyle);
        setContentView(LayoutInflater.from(context).inflate(R.layout.widget_simple_dialog_loading, null));
        setCanceledOnTouchOutside(false);
    }
}
