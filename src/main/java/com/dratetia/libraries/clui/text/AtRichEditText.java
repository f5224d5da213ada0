package com.dratetia.libraries.clui.text;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import com.dratetia.libraries.clui.text.span.AtSpan;

import java.util.HashMap;
import java.util.Map;

/**
 * A RichEditText that also holds @mentions: the users mentioned (user id to nickname), each
 * shown as a marked "@nickname" in the text.
 */
public class AtRichEditText extends RichEditText {

    private final Map<String, String> atFriends = new HashMap<>();

    public AtRichEditText(Context context) {
        super(context);
    }

    public AtRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtRichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the users to the mentioned ones and marks their "@nickname" in the text.
     */
    public void setAtFriend(Map<String, String> friends) {
        if (friends == null) {
            return;
        }
        atFriends.putAll(friends);
        Editable text = getText();
        if (text == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        RichTextView.markMentions(ssb, atFriends, getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : getCurrentTextColor());
        int selection = getSelectionEnd();
        setText(ssb);
        setSelection(Math.max(0, Math.min(selection, ssb.length())));
    }

    /**
     * The mentioned users whose "@nickname" is still in the text.
     */
    public Map<String, String> getAtFriend() {
        Map<String, String> result = new HashMap<>();
        Editable text = getText();
        if (text == null) {
            return result;
        }
        for (AtSpan span : text.getSpans(0, text.length(), AtSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            if (start < 0 || end < start
                    || !text.subSequence(start, end).toString().startsWith("@" + span.getNickName())) {
                continue;
            }
            result.put(span.getUserId(), span.getNickName());
        }
        return result;
    }

    /**
     * Forgets the mentioned users.
     */
    public void release() {
        atFriends.clear();
    }
}
