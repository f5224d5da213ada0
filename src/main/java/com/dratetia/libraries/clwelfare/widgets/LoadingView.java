/*
 * Placeholder view that shows a progress bar, an error icon with a message, or nothing, and turns
 * a tap on itself into a retry callback. The show and hide methods switch the three child views
 * and the enabled flag together, and the view is its own click listener.
 */
package com.dratetia.libraries.clwelfare.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dratetia.libraries.clwelfare.R;

/**
 * 加载视图
 */
public class LoadingView extends LinearLayout implements View.OnClickListener {

	/**
	 * Implemented by the owner to reload when the user taps the error state.
	 */
	public interface RetryListener {
		public void onRetry();
	}

	private View rootView;
	private ProgressBar progressBar;
	private ImageView tipImage;
	private TextView tipText;
	private RetryListener listener;

	public LoadingView(Context context) {
		super(context);
		initViews();
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	@TargetApi(21)
	public LoadingView(Context context, AttributeSet attrs, int defStyleAttr,
					   int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	private void initViews() {
		rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.clwelfare_widget_loading_view, this, true);
		// The whole area is the tap target for retry.
		setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.clwelfare_loading_view_progressbar);
		tipImage = (ImageView) findViewById(R.id.clwelfare_loading_view_tip_img);
		tipText = (TextView) findViewById(R.id.clwelfare_loading_view_tip_text);
	}

	public void showErrorMessage(String msg) {
		// Enabled only in the error states. While loading or hidden the view is disabled, and a
		// disabled view does not perform clicks, so retry fires only from an error.
		setEnabled(true);
		progressBar.setVisibility(View.GONE);
		tipImage.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);

		tipImage.setImageResource(R.drawable.clwelfare_icon_alert_error_network);
		tipText.setText(msg);
	}

	/**
	 * Same as showErrorMessage but with an image resource chosen by the caller.
	 */
	public void showErrorWithIcon(int imgId, String msg) {
		setEnabled(true);
		progressBar.setVisibility(View.GONE);
		tipImage.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);

		tipImage.setImageResource(imgId);
		tipText.setText(msg);
	}

	public void showLoading() {
		setEnabled(false);
		progressBar.setVisibility(View.VISIBLE);
		tipImage.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
	}

	public void hideAll() {
		setEnabled(false);
		progressBar.setVisibility(View.GONE);
		tipImage.setVisibility(View.GONE);
		tipText.setVisibility(View.GONE);
	}

	public void setListener(RetryListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Without a listener a tap does nothing.
		if (listener != null)
			listener.onRetry();
	}

}
