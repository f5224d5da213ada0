/*
 * A plain Dialog built on the loading layout, whose text can be changed through setTitle; touches
 * outside the window do not close it.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

/**
 * 自定义Loading Dialog
 */
public class LoadingDialog extends Dialog {
	TextView titleView;

	public LoadingDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		// The view is inflated with no parent and kept so titleView can be found before it becomes
		// the content view.
		View loadingDialogView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_loading, null);
		titleView = (TextView) loadingDialogView.findViewById(R.id.dialog_loading_title);
		setContentView(loadingDialogView);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Writes into the layout's text view instead of the window title, so the text shows inside the
	 * loading content.
	 */
	@Override
	public void setTitle(CharSequence title) {
		this.titleView.setText(title);
	}
}
