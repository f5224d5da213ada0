package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dratetia.libraries.clui.text.span.AtSpan;
import com.dratetia.libraries.clui.text.span.TextTagSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * A TextView for rich text: marks the @mentions named by setAtSpan in the text it is given, and
 * can put a coloured label in front of its text (setLabel).
 */
public class RichTextView extends TextView {

    private Map<String, String> atFriends;

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The users mentioned in the text set next (user id to nickname); each "@nickname" is marked.
     * Null clears them.
     */
    public void setAtSpan(Map<String, String> atFriends) {
        this.atFriends = atFriends == null ? null : new HashMap<>(atFriends);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (atFriends != null && !atFriends.isEmpty() && !TextUtils.isEmpty(text)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            markMentions(ssb, atFriends, getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : getCurrentTextColor());
            super.setText(ssb, BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * Puts a label drawn as a tag (text colour on background colour) in front of the text. An
     * empty label changes nothing.
     */
    public void setLabel(String label, int bgColor, int textColor) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        SpannableStringBuilder ssb = new SpannableStringBuilder(label);
        ssb.append(getText());
        ssb.setSpan(new TextTagSpan(label, textColor, bgColor, getTextSize() * 0.85f, 3 * density, 3 * density),
                0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(ssb, BufferType.SPANNABLE);
    }

    /**
     * Marks every "@nickname" of the map's users with an AtSpan.
     */
    static void markMentions(SpannableStringBuilder text, Map<String, String> atFriends, int color) {
        String plain = text.toString();
        for (Map.Entry<String, String> friend : atFriends.entrySet()) {
            if (TextUtils.isEmpty(friend.getValue())) {
                continue;
            }
            String mention = "@" + friend.getValue();
            int from = plain.indexOf(mention);
            while (from >= 0) {
                text.setSpan(new AtSpan(color, friend.getKey(), friend.getValue()), from, from + mention.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = plain.indexOf(mention, from + mention.length());
            }
        }
    }
}
