/*
 * Confirmation dialog with a title, a message, and cancel and call buttons, built in the
 * constructor from a fixed layout and sized to 80% of the screen width. Callers chain setContent
 * and setButtonTexts, set a KefuListener and call show. Each button notifies the listener, if one
 * is set, and then dismisses. setContent hides the title, divider and message depending on which
 * strings are empty.
 */
package cn.branonex.drivingtest.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.utils.ValueUtils;

public class KefuDialog extends Dialog {

	TextView titleView;
	TextView contentView;
	TextView secondContentView;
	TextView cancelButton;
	TextView callButton;
	View dividerView;

	KefuListener listener;

	public KefuDialog(Context context) {
		this(context, R.style.common_dialog);
	}

	public KefuDialog(Context context, int theme) {
		super(context, theme);
		initViews();
	}

	private void initViews() {
		// An empty platform title keeps the dialog's own title area blank; the visible title lives
		// in the layout.
		setTitle("");
		setContentView(R.layout.widget_custom_kefu_dialog);

		titleView = (TextView) findViewById(R.id.dialog_title);
		contentView = (TextView) findViewById(R.id.dialog_content);
		secondContentView = (TextView) findViewById(R.id.dialog_second_content);
		cancelButton = (TextView) findViewById(R.id.cance_btn);
		callButton = (TextView) findViewById(R.id.call_phone_btn);
		dividerView = findViewById(R.id.divider_line);

		Resources resources = getContext().getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// The width is 80% of the screen, so a 1080-pixel-wide display gives 864 px.
		int w = dm.widthPixels * 4 / 5;
		getWindow().setLayout(w, WindowManager.LayoutParams.WRAP_CONTENT);

		// The listener runs before dismiss, so it sees the dialog while it is still showing.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancelClick(v);
				}
				dismiss();
			}
		});
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCallClick(v);
				}
				dismiss();
			}
		});
	}

	/**
	 * With both strings set, title, divider and content all show. Title only hides divider and
	 * content, content only hides divider and title, and both empty hides all three. The divider
	 * appears only when both are present.
	 */
	public KefuDialog setContent(String title, String content) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
			dividerView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(title)) {
			titleView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(content)) {
			contentView.setVisibility(View.VISIBLE);
			dividerView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		} else {
			contentView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
		}

		// A null title becomes empty text. The content is set as given, and the second content
		// line is cleared on every call.
		titleView.setText(ValueUtils.emptyIfNull(title));
		contentView.setText(content);
		secondContentView.setText("");
		return this;
	}

	/**
	 * Null labels become empty text rather than being passed through.
	 */
	public KefuDialog setButtonTexts(String cancelBtn, String callBtn) {
		cancelButton.setText(ValueUtils.emptyIfNull(cancelBtn));
		callButton.setText(ValueUtils.emptyIfNull(callBtn));
		return this;
	}

	@Override
	public void show() {
		super.show();
	}

	public interface KefuListener {
		public void onCancelClick(View v);

		public void onCallClick(View v);
	}

	public KefuListener getListener() {
		return listener;
	}

	public void setListener(KefuListener listener) {
		this.listener = listener;
	}
}
