/*
 * Shows a LoadingView that cannot be cancelled by a touch outside, and closes in two steps:
 * dismiss only hides the view, and the dialog closes when the view calls dismissAfterAnimation.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.widget.LoadingView;

public class LoadingDialog2 extends Dialog implements LoadingView.OnGoneEndListener {
	
	LoadingView loadingView;
	public LoadingDialog2(Context context) {
		super(context, R.style.LoadingDialogStyle);
		loadingView = new LoadingView(context);
		setContentView(loadingView);
		setCanceledOnTouchOutside(false);
		loadingView.setGoneEndListener(this);
	}
	
	@Override
	public void show() {
		loadingView.setVisibility(View.VISIBLE);
		super.show();
	}

	@Override
	public void dismiss() {
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Gone-end callback from the loading view; this is the only place super.dismiss runs.
	 */
	@Override
	public void dismissAfterAnimation() {
		super.dismiss();
	}
	
}
