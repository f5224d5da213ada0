/*
 * ProgressDialog that swaps its default content for a custom loading layout. If the (Context,
 * String) constructor supplied a message, it is shown in that layout's text view once onCreate
 * runs.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class TextProgressDialog extends ProgressDialog {

	public View contentView;
	private TextView messageView;
	private String message;

	public TextProgressDialog(Context context, int theme) {
		super(context, theme);

	}

	public TextProgressDialog(Context context) {
		super(context);
	}

	public TextProgressDialog(Context context, String text) {
		this(context);
		message = text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Called after super.onCreate, so the custom layout replaces the content ProgressDialog
		// set up.
		setContentView(R.layout.widget_loading_dialog);

		messageView = (TextView) findViewById(R.id.text);
		// Without a message the layout keeps its own text.
		if (message != null) {
			messageView.setText(message);
		}
	}
}
