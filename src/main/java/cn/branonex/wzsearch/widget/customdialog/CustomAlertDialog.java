/*
 * Shows a dialog with a title, a content text and two buttons, built from a layout in init() when
 * the dialog is constructed. The chained setters fill or hide each view depending on whether the
 * given text is empty.
 */
package cn.branonex.wzsearch.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

/**
 * 自定义alert Dialog
 */
public class CustomAlertDialog extends Dialog {
	private TextView mTitle, mContent;
	private Button mCancel, mOk;

	private OnActionListener linstener;

	private String title;

	public CustomAlertDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		init();
	}

	/**
	 * The title is stored before init() runs, because init() applies it to the title view.
	 */
	public CustomAlertDialog(Context context, String title) {
		super(context, R.style.LoadingDialogStyle);
		this.title = title;
		init();
	}

	private void init() {
		setContentView(R.layout.widget_custom_alert_dialog);
		mTitle = (TextView) findViewById(R.id.dialog_common_title);
		mContent = (TextView) findViewById(R.id.dialog_common_content);
		mCancel = (Button) findViewById(R.id.dialog_common_confirm_cancel);
		mOk = (Button) findViewById(R.id.dialog_common_confirm_ok);

		// With no title, the title view keeps whatever text the layout gives it.
		if (!TextUtils.isEmpty(title)) {
			mTitle.setText(title);
		}
	}

	public interface OnActionListener {
		void onCancel();

		void onOK();
	}

	public void setOnActionListener(OnActionListener l) {
		linstener = l;
	}

	/**
	 * 对话框 标题
	 */
	public CustomAlertDialog setTitle(String text) {
		// Passing null or an empty string hides the title view instead of clearing it.
		handleTextViewWithStr(mTitle, text);
		return this;
	}

	/**
	 * 对话框 内容
	 */
	public CustomAlertDialog setContent(String text) {
		handleTextViewWithStr(mContent, text);
		return this;
	}

	/**
	 * 对话框 确定 按钮
	 */
	public CustomAlertDialog setPositiveButton(String text, android.view.View.OnClickListener l) {
		// The listener is attached even when the text is empty and the button ends up hidden.
		mOk.setOnClickListener(l);
		handleTextViewWithStr(mOk, text);
		return this;
	}

	/**
	 * 对话框 取消 按钮
	 */
	public CustomAlertDialog setNegativeButton(String text, android.view.View.OnClickListener l) {
		mCancel.setOnClickListener(l);
		handleTextViewWithStr(mCancel, text);
		return this;
	}

	/**
	 * Works for both labels and buttons because Button is a TextView. A non-empty text sets
	 * VISIBLE again, so a view hidden by an earlier empty call reappears.
	 */
	void handleTextViewWithStr(TextView tv, String text) {
		if (TextUtils.isEmpty(text)) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText(text);
		}
	}
}
