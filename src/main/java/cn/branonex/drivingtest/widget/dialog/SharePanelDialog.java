/*
 * Shows a centred panel of three text actions at two thirds of the screen width and reports each
 * tap to an OnPanelClickListener as the tapped view plus one of the ITEM_ constants. It never
 * dismisses itself, so closing is left to the listener or to cancelling the dialog.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branonex.drivingtest.R;

public class SharePanelDialog extends Dialog implements View.OnClickListener {

	/**
	 * Values 1 to 3 identify the action, not a position in the layout.
	 */
	public static final int ITEM_COPY = 1;
	public static final int ITEM_SHARE = 2;
	public static final int ITEM_REPORT = 3;
	

	public interface OnPanelClickListener {
		public void onClickIndex(View target, int index);
	}

	private TextView copyView;
	private TextView shareView;
	private TextView reportView;

	/**
	 * May be null, and then taps do nothing.
	 */
	private OnPanelClickListener mListener;

	public SharePanelDialog(Context context) {
		super(context, R.style.LoadingDialogStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		setContentView(R.layout.widget_panel_crop_dialog);
		copyView = (TextView) findViewById(R.id.copy);
		shareView = (TextView) findViewById(R.id.share);
		reportView = (TextView) findViewById(R.id.jubao);
		
		copyView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		reportView.setOnClickListener(this);
		
		// Integer two thirds of the screen width; for example, 1080 px gives 720 px.
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = width * 2 / 3;
        window.setAttributes(lp);
	}

	public void setOnPanelClickListener(OnPanelClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the three stored fields, so any other view passed
		// in is ignored.
		if(copyView == v) {
			if(mListener != null) {
				mListener.onClickIndex(v, ITEM_COPY);
			}
		} else if(shareView == v) {
			if(mListener != null) {
				mListener.onClickIndex(v, ITEM_SHARE);
			}
		}else if(reportView == v) {
			if(mListener != null) {
				mListener.onClickIndex(v, ITEM_REPORT);
			}
		}
	}
}
