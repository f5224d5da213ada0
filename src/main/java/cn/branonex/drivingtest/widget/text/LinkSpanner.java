/*
 * Applies spans to forum text in two static passes: addLinks finds each Patterns.WEB_URL match and
 * colours it, making it clickable when a listener and a clickable mode are given, and
 * addHighlights colours every case-insensitive occurrence of each keyword. MentionClickListener is
 * separate and opens the profile of the user behind a MentionSpan.
 */
package cn.branonex.drivingtest.widget.text;

import android.graphics.Color;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;

import cn.branonex.drivingtest.ui.bbs.user.PersonCenterActivity;

import com.dratetia.libraries.clui.text.span.MentionSpan;

import java.util.Set;
import java.util.regex.Matcher;

/**
 * 论坛文字里的网址与关键字：网址变成可点的链接（交给LinkListener），关键字着色。
 */
public final class LinkSpanner {

    /**
     * Shared by coloured-only and clickable links.
     */
    private static final int LINK_COLOR = Color.parseColor("#1F8FFF");

    /** 点击网址 */
    public interface LinkListener {
        void onLinkClick(String url);
    }

    /** 点击@某人时打开他的个人主页 */
    public static class MentionClickListener implements MentionSpan.OnMentionClickListener {
        @Override
        public void onMentionClick(View widget, MentionSpan span) {
            // A mention with an empty or null user id does nothing when tapped.
            if (!TextUtils.isEmpty(span.getUserId())) {
                PersonCenterActivity.start(widget.getContext(), span.getUserId());
            }
        }
    }

    private LinkSpanner() {
    }

    /**
     * 给文字里的每个网址加上链接；movementMode为ForumTextView.MODE_NONE时只着色不响应点击。
     * drawableHeight/drawableWidth是链接背景图的尺寸，链接文字保持原样，不用它们替换。
     */
    public static void addLinks(Spannable text, final LinkListener listener, int drawableHeight, int drawableWidth,
                                int movementMode) {
        if (text == null) {
            return;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            // Captured per match, so each span's click reports its own URL.
            final String url = matcher.group();
            // A null listener also gets colour only, so no click can reach a missing listener.
            if (movementMode == ForumTextView.MODE_NONE || listener == null) {
                text.setSpan(new ForegroundColorSpan(LINK_COLOR), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.onLinkClick(url);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(LINK_COLOR);
                        // Same colour as a plain link, with the underline a ClickableSpan would
                        // normally draw turned off.
                        ds.setUnderlineText(false);
                    }
                }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 每个关键字的每次出现都着色color（不区分大小写）。
     */
    public static void addHighlights(Spannable text, Set<String> keywords, int color) {
        if (text == null || keywords == null || keywords.isEmpty()) {
            return;
        }
        // The text and each keyword are lowercased, and positions found in the lowercase copy are
        // used as positions in the original text.
        String lower = text.toString().toLowerCase();
        for (String keyword : keywords) {
            // Null or empty keywords are skipped.
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            String key = keyword.toLowerCase();
            int index = lower.indexOf(key);
            while (index >= 0) {
                text.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the whole match, so overlapping occurrences are not
                // coloured: "aa" in "aaa" colours only the first two letters.
                index = lower.indexOf(key, index + key.length());
            }
        }
    }
}
