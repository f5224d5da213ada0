/*
 * A ClickableSpan that draws a mention in the text's link colour without an underline, and hands
 * clicks to a listener along with the user data set on it.
 */
package com.dratetia.libraries.clui.text.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable mention of a user in shown text.
 */
public class MentionSpan extends ClickableSpan {

    public interface OnMentionClickListener {
        void onMentionClick(View widget, MentionSpan span);
    }

    private String displayName;
    private String nickName;
    private String userId;
    private OnMentionClickListener listener;

    @Override
    public void onClick(View widget) {
        // Without a listener a click does nothing; the span passes itself so the listener can read
        // getUserId.
        if (listener != null) {
            listener.onMentionClick(widget, this);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // linkColor is the link colour of the TextView being drawn.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOnMentionClickListener(OnMentionClickListener listener) {
        this.listener = listener;
    }
}
