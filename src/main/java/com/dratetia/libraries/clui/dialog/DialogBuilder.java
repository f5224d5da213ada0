/*
 * AlertDialog.Builder whose setters return DialogBuilder, so a chain keeps its type through to
 * build().
 */
package com.dratetia.libraries.clui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds an alert dialog: DialogBuilder.with(context).setTitle(..).setMessage(..)
 * .setPositiveButton(..).build().show().
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }

    /**
     * Each call makes a new builder; nothing is shared between dialogs.
     */
    public static DialogBuilder with(Context context) {
        return new DialogBuilder(context);
    }

    /**
     * Same as with(context).
     */
    public static DialogBuilder create(Context context) {
        return with(context);
    }

    /**
     * Overridden only to narrow the return type; the base builder does the work.
     */
    @Override
    public DialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public DialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    /**
     * Same as create().
     */
    public AlertDialog build() {
        return create();
    }
}
