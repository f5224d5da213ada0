/*
 * Shows a full-screen dialog with an introduction text and a download button. The constructor
 * inflates the layout, stretches the window to the display's size and wires two click handlers. A
 * tap on the inflated root view dismisses the dialog. The button first passes a fixed page address
 * to PackageUtils.downloadApp and then dismisses.
 */
package cn.branonex.drivingtest.ui.bbs.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.PackageUtils;

public class DownloadDialog extends Dialog {
	private Activity activity;
	private TextView introText;
	private Button downloadBtn;
	public DownloadDialog(Activity activity, String title) {
		super(activity, R.style.transparent_dialog);
		this.activity = activity;
		initView(title);
	}

	private void initView(String title) {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_dratetia, null);
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		addContentView(v, params);

		Window window = getWindow();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		// The window is sized to the default display's pixel width and height, so the dialog
		// covers the screen instead of wrapping its content.
		Display display = activity.getWindowManager().getDefaultDisplay();

		lp.width = display.getWidth();
		lp.height = display.getHeight();
		window.setAttributes(lp);
		
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Dialog.findViewById only finds these views because addContentView has already attached
		// the layout; looking them up earlier would return null and setText would fail.
		introText = (TextView) findViewById(R.id.introduce);
		
		downloadBtn = (Button) findViewById(R.id.download_dratetia_btn);
		
		introText.setText(title);
		
		downloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url ="http://www.app-download.example/m/cl/index.html";
				// The download is requested before dismiss(), while getContext() is still the
				// activity-backed context the dialog was created with.
				PackageUtils.downloadApp(getContext(), url);
				
				dismiss();
			}
		});
	}
}
