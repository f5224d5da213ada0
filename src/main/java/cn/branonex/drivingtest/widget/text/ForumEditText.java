/*
 * EditText that turns emoji text into image spans as it changes: each insertion runs EmojiSpanner
 * over just the inserted range, at emojiconSize pixels, which starts as the line height.
 */
package cn.branonex.drivingtest.widget.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class ForumEditText extends EditText {
	private int emojiconSize;
	private boolean useSystemDefault = false;

	public ForumEditText(Context context) {
		super(context);
		initEmojiSize(context);
	}

	public ForumEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEmojiSize(context);
	}

	public ForumEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initEmojiSize(context);
	}

	private void initEmojiSize(Context context) {
		emojiconSize = getLineHeight();
		// Setting the current text again runs onTextChanged with the line-height size; during the
		// EditText constructor it ran with a size of 0.
		setText(getText());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		// Deletions add no text to span.
		if (lengthAfter > 0) {
			applyEmojis(start, lengthAfter);
		}
	}

	private void applyEmojis(int start, int count) {
		if (!TextUtils.isEmpty(getText())) {
			EmojiSpanner.spanEmojis(getContext(), getText(), emojiconSize, start, count, useSystemDefault);
		}
	}

	public CharSequence getOriginalText() {
		return getText();
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		// Re-runs EmojiSpanner from offset 0 with count -1; otherwise the new size would reach
		// only text typed later.
		applyEmojis(0, -1);
	}

	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}

}
