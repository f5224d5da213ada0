/*
 * Fixed-content dialog that closes itself: show displays the voice alert layout and posts a
 * message to a new Handler that dismisses it 1.5 seconds later.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import cn.branonex.drivingtest.R;

public class VoiceAlertDialog extends Dialog {

	private View contentView;

	public VoiceAlertDialog(Context context) {
		super(context, R.style.dialogTipsTheme);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater
				.inflate(R.layout.widget_voice_alert_dialog, null);
		setContentView(contentView);
	}

	@Override
	public void show() {
		super.show();
		// Each show posts its own timer, so showing again within 1.5 s can be cut short by the
		// earlier timer.
		new Handler(){

			@Override
			public void handleMessage(Message msg) {
				try {
					dismiss();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}
				// the delay of time is 1.5 seconds
				.sendEmptyMessageDelayed(1, 1500);
	}

}
