/*
 * Displays forum text with emoji images, links, highlighted keywords and icon tags. setText copies
 * any non-empty text and runs emoji spans, then link spans, then keyword highlights over it; the
 * prepend methods instead call TextView's setText directly, so a tag placeholder like "[图]" goes
 * in front of the shown text without another spanning pass, and tags stack with the latest first.
 * Attributes read in the constructor pick the touch handling: mode 1 installs the platform
 * LinkMovementMethod, mode 2 a custom one that onTouchEvent drives itself. Keyword and emoji
 * settings only affect text set after them.
 */
package cn.branonex.drivingtest.widget.text;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.branonex.drivingtest.R;
import cn.branonex.drivingtest.ui.WebActivity;
import cn.branonex.drivingtest.widget.text.link.LinkSpanMovementMethod;
import cn.branonex.drivingtest.widget.text.spans.CachedImageSpan;
import cn.branonex.drivingtest.widget.text.spans.TextImageSpan;

import java.util.HashSet;
import java.util.Set;

public class ForumTextView extends TextView {
	public static final int MODE_NONE = 0;
	public static final int MODE_LINK = 1;
	@SuppressWarnings("WeakerAccess") public static final int MODE_CUSTOM = 2;
	private static final Object LOCK = new Object();
	private int textLevel = -1;
	/**
	 * When true, every touch goes to TextView's own handling, even in custom mode.
	 */
	private boolean useDefaultTouch;
	private int movementMode;
	private Set<String> highlightKeywords;
	private int highlightColor;
	/**
	 * Set only in MODE_CUSTOM; in other modes it stays null and onTouchEvent falls back to
	 * TextView.
	 */
	private MovementMethod movementMethod;
	/**
	 * Emoji image size in pixels, first taken from the line height at construction time.
	 */
	private int emojiconSize;
	/**
	 * Intrinsic size of the link background drawable, handed to LinkSpanner.addLinks with each
	 * setText.
	 */
	private int drawableWidth;
	private int drawableHeight;
	private LinkSpanner.LinkListener linkListener;

	public ForumTextView(Context context) {
		this(context, null);
	}

	public ForumTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.style.TextAppearance);
	}

	public ForumTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	public void setTextLevel(int level){
		textLevel = level;
		// 手动触发样式更新
		setTextSize(TypedValue.COMPLEX_UNIT_PX,getTextSize());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (useDefaultTouch) {
			return super.onTouchEvent(event);
		} else if (movementMethod != null) {
			// Custom mode hands the current text, as a SpannableString, to the movement method
			// instead of TextView's own handling.
			return movementMethod.onTouchEvent(this, SpannableString.valueOf(getText()), event);
		} else {
			return super.onTouchEvent(event);
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		emojiconSize = getLineHeight();
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ForumText);
		// Indices are positions in the ForumText styleable array; unset entries default to -1,
		// false and MODE_NONE.
		textLevel = a.getInteger(4, -1);
		useDefaultTouch = a.getBoolean(6, false);
		movementMode = a.getInteger(3, MODE_NONE);
		a.recycle();

		// Any other value, MODE_NONE included, installs no movement method.
		switch (movementMode) {
			case MODE_LINK:
				setMovementMethod(LinkMovementMethod.getInstance());
				break;
			case MODE_CUSTOM:
				movementMethod = LinkSpanMovementMethod.getInstance();
				setMovementMethod(movementMethod);
				break;
		}

		// 计算TAG View宽度高度
		Resources res = getResources();
		Drawable icon = res.getDrawable(R.drawable.generic_forumtext_link_bg);
		drawableWidth = icon.getIntrinsicWidth();
		drawableHeight = icon.getIntrinsicHeight();
	}

	public LinkSpanner.LinkListener getLinkListener() {
		// Built lazily on the first setText with text; a listener given to setLinkListener before
		// that means this default, which opens WebActivity with the url extra, is never made.
		if (linkListener == null) {
			synchronized (LOCK) {
				if (linkListener == null) {
					linkListener = new LinkSpanner.LinkListener() {
						@Override
						public void onLinkClick(String url) {
							Intent i = new Intent(getContext(), WebActivity.class);
							i.putExtra("url", url);
							getContext().startActivity(i);
						}
					};
				}
			}
		}
		return linkListener;
	}

	public void setLinkListener(LinkSpanner.LinkListener linkListener) {
		this.linkListener = linkListener;
	}

	public void setmEmojiconSize(int emojiconSize) {
		// The current text is not re-spanned; the size applies from the next setText.
		this.emojiconSize = emojiconSize;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// TextView's constructor already calls setText, before readAttributes runs, so text from
		// XML gets a zero emoji size and mode 0 here. Null or empty text skips all spanning.
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(text);
			EmojiSpanner.spanEmojis(getContext(), ssb, emojiconSize, false);
			LinkSpanner.addLinks(ssb, getLinkListener(), drawableHeight, drawableWidth, movementMode);
			LinkSpanner.addHighlights(ssb, highlightKeywords, highlightColor);
			text = ssb;
		}
		super.setText(text, type);
	}

	public void setFlags(String flags, int textSize) {
		applyFlags(flags, textSize);
	}

	/**
	 * Topic type flags as setFlags reads them, plus the excellent icon for a best answer (1).
	 */
	public void showTopicFlags(String type, int bestAnswer) {
		applyFlags(type, 0);
		// Applied after the flags, so the excellent icon ends up in front of any vote or essence
		// tag.
		if (bestAnswer == 1) {
			prependExcellent();
		}
	}

	public void setTopicType(String type, int goodAnswer) {
		showTopicFlags(type, goodAnswer);
	}

	public void showTag(String color, String tag) {
		prependColoredTag(color, tag);
	}

	/**
	 * The style of type bit 8, the essence icon.
	 */
	public void showHintStyle() {
		prependEssence();
	}

	@Override
	public void setHighlightColor(int color) {
		// Only stores the keyword highlight color; super is not called, so TextView's own
		// selection highlight color stays as it was.
		this.highlightColor = color;
	}

	public void setHighlightKeyword(String keyword) {
		// Empty keywords are ignored. Every add also replaces the single shared color, so all
		// keywords take the last color given.
		if (!TextUtils.isEmpty(keyword)) {
			addHighlightKeyword(keyword, 0xFF008D31);
		}
	}

	public void addHighlightKeyword(String keyword, int color) {
		if (highlightKeywords == null) {
			highlightKeywords = new HashSet<>();
		}
		highlightKeywords.add(keyword);
		this.highlightColor = color;
	}

	public void setHighlightKeyword(Set<String> keywords) {
		addHighlightKeywords(keywords, 0xFF008D31);
	}

	public void addHighlightKeywords(Set<String> keywords, int color) {
		if (this.highlightKeywords == null) {
			// The first set is kept, not copied, so later adds also change the caller's set.
			this.highlightKeywords = keywords;
		} else {
			this.highlightKeywords.addAll(keywords);
		}
		this.highlightColor = color;
	}

	private void applyFlags(String flagStr, int drawHeight) {
		// With no text, no old tags are removed and none added.
		if (!TextUtils.isEmpty(getText())) {
			SpannableStringBuilder s = new SpannableStringBuilder(getText());
			// Old icon spans and their placeholders are removed only within the first 15
			// characters, where prepended tags sit.
			removeIcons(s, CachedImageSpan.class);
			// The stripped text is shown first, since each prepend reads getText().
			super.setText(s, BufferType.SPANNABLE);
			int flag = 0;
			try {
				// Null or non-numeric flags leave 0, which adds no tag.
				flag = Integer.parseInt(flagStr);
			} catch (Exception e) {
			}

			// Bits are tested separately: flags "72" (64 + 8) prepend the vote tag, then essence,
			// so the essence icon shows first.
			if ((flag & 64) == 64) {
				prependVote();
			}

			if ((flag & 8) == 8) {
				prependEssence();
			}
		}
	}

	public void prependTop() {
		// Each prepend joins its placeholder to the shown text with TextUtils.concat, which keeps
		// existing spans, and covers it with an image span so the icon draws in its place; any
		// exception leaves the text as it was.
		try {
			String top = "[顶]";
			Drawable icon = ForumIconCache.getInstance().getAssetDrawable("community_iocn_top_normal");
			setBounds(icon);

			CharSequence text = TextUtils.concat(top, getText());
			Spannable span = SpannableString.valueOf(text);
			span.setSpan(new CachedImageSpan(icon, top), 0, top.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			super.setText(span, BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}

	public void prependColoredTag(String color, String tag){
		// A null tag does nothing. The color is hex without "#", e.g. "FF0000"; a value
		// Color.parseColor rejects keeps the default. The tag text itself is the placeholder,
		// drawn by TextImageSpan with the icon at the current text size.
		if(tag !=null) {
			int colorInt = 0xFF12CF69;
			try {
				colorInt = Color.parseColor("#" + color);
			} catch (Exception ignored) {
			}


			String top = tag;
			Drawable icon = ForumIconCache.getInstance().getAssetDrawable("community_iocn_top_normal");
			setBounds(icon);

			try {
				CharSequence text = TextUtils.concat(top, getText());
				Spannable span = SpannableString.valueOf(text);
				span.setSpan(new TextImageSpan(icon, top,colorInt,getTextSize()), 0, top.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				super.setText(span, BufferType.SPANNABLE);
			} catch (Exception ignore) {
			}
		}
	}

	public void prependEssence() {
		try {
			String top = "[精]";
			Drawable icon = ForumIconCache.getInstance().getAssetDrawable("community_iocn_essence_normal");
			setBounds(icon);

			CharSequence text = TextUtils.concat(top, getText());
			Spannable span = SpannableString.valueOf(text);
			span.setSpan(new CachedImageSpan(icon, top), 0, top.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			super.setText(span, BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}


	public void prependExcellent() {
		try {
			// "[精] " has length 4 and the span covers 0 to 3, so the space stays outside the icon
			// as a gap before the title.
			String top = "[精] ";
			Drawable icon = ForumIconCache.getInstance().getAssetDrawable("anwmod_icon_excellent_normal");
			setBounds(icon);

			CharSequence text = TextUtils.concat(top, getText());
			Spannable span = SpannableString.valueOf(text);
			span.setSpan(new CachedImageSpan(icon, top), 0, top.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			super.setText(span, BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}

	private void prependVote() {
		try {
			String vote = "[投票]";
			Drawable voteIcon = ForumIconCache.getInstance().getAssetDrawable("generic_toupiao_icon");
			setBounds(voteIcon);

			CharSequence text = TextUtils.concat(vote, getText());
			Spannable span = SpannableString.valueOf(text);
			span.setSpan(new CachedImageSpan(voteIcon, vote), 0, vote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			super.setText(span, BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}

	public void prependSingleChoice() {
		try {
			String vote = "[单选]";
			Drawable voteIcon = ForumIconCache.getInstance().getAssetDrawable("generic_single_option_icon");
			setBounds(voteIcon);

			CharSequence text = TextUtils.concat(vote, getText());
			Spannable span = SpannableString.valueOf(text);
			span.setSpan(new CachedImageSpan(voteIcon, vote), 0, vote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			super.setText(span, BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}

	public void prependMultiChoice() {
		try {
			String vote = "[多选]";
			Drawable voteIcon = ForumIconCache.getInstance().getAssetDrawable("generic_mutil_option_icon");
			setBounds(voteIcon);

			CharSequence text = TextUtils.concat(vote, getText());
			Spannable span = SpannableString.valueOf(text);
			span.setSpan(new CachedImageSpan(voteIcon, vote), 0, vote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			super.setText(span, BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}

	public void prependPicture() {
		try {
			String top = "[图]";
			Drawable icon = ForumIconCache.getInstance().getAssetDrawable("community_iocn_picture_normal");
			setBounds(icon);

			CharSequence text = TextUtils.concat(top, getText());
			Spannable span = SpannableString.valueOf(text);
			span.setSpan(new CachedImageSpan(icon, top), 0, top.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			super.setText(span, BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}

	/**
	 * Unlike applyFlags, this also strips the TextImageSpan tags that prependColoredTag adds.
	 */
	public void clearIcons() {
		try {
			SpannableStringBuilder span = new SpannableStringBuilder(getText());
			removeIcons(span, CachedImageSpan.class);
			removeIcons(span, TextImageSpan.class);
			super.setText(span, BufferType.SPANNABLE);
		} catch (Exception e) {
		}
	}

	private static void removeIcons(SpannableStringBuilder s, Class<? extends ImageSpan> type) {
		// Spans are looked up once, but each start and end is read after earlier deletions, so
		// offsets stay current.
		ImageSpan[] spans = s.getSpans(0, Math.min(s.length(), 15), type);
		for (ImageSpan span : spans) {
			int start = s.getSpanStart(span);
			int end = s.getSpanEnd(span);
			s.removeSpan(span);
			// The placeholder is the span's source, which can run past the span, as the
			// excellent icon's trailing space does.
			if (start >= 0 && span.getSource() != null && s.toString().startsWith(span.getSource(), start)) {
				end = start + span.getSource().length();
			}
			// A span lacking a valid position or covering nothing is removed without deleting
			// text.
			if (start >= 0 && end > start) {
				s.delete(start, end);
			}
		}
	}

	private void setBounds(Drawable drawable) {
		if (drawable != null) {
			// Icons are scaled to the font ascent, keeping aspect ratio: an ascent of -32.3 gives
			// h 32, and an icon 48 wide and 64 high then gets w floor(32 / 64 * 48) = 24.
			int h = Math.abs(Math.round(getPaint().getFontMetrics().ascent));
			int w = (int) Math.floor(1.0f * h / drawable.getIntrinsicHeight()
					* drawable.getIntrinsicWidth());
			drawable.setBounds(0, 0, w, h);
		}
	}
}
