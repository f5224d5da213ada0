/*
 * Brief toast-like dialog showing an icon and a message. The layout is inflated once in the
 * constructor. Each showTip call sets the icon and text, shows the dialog and posts a message to a
 * new Handler that dismisses it one second later.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class TipsDialog extends Dialog {

	private View contentView;
	private TextView messageView;
	private ImageView iconView;

	public TipsDialog(Context context) {
		super(context, R.style.dialogTipsTheme);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater
				.inflate(R.layout.widget_alert_dialog, null);
		messageView = (TextView) contentView
				.findViewById(R.id.question_tips_text);

		iconView = (ImageView) contentView.findViewById(R.id.tips_img);
		setContentView(contentView);
	}

	public void showTip(int iconId, String msg) {

		iconView.setImageResource(iconId);
		messageView.setText(msg);
		// A new Handler per call binds to the calling thread's looper. A second call within a
		// second still has the first timer pending, which can close the newer tip early.
		new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					dismiss();
				} catch (Exception e) {

					// Dismiss failures are logged rather than thrown from the delayed callback.
					e.printStackTrace();
				}
			}
		}
				// the delay of time is 1 second
				.sendEmptyMessageDelayed(1, 1000);
		show();
	}

}
