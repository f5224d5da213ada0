package com.dratetia.libraries.clui.text.span;

/**
 * An @mention of a user in rich text being edited.
 */
public class AtSpan extends RichTextSpan {

    private final String userId;
    private final String nickName;

    public AtSpan(int color, String userId, String nickName) {
        super(color);
        this.userId = userId;
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }
}
